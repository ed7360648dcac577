/*
 * Collects one role report and serializes it with toJsonString. Only dataType can be read back on
 * its own; the other fields leave the object only as JSON.
 */
package com.solvivik.union.sdk.service_manager.module_account.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 角色上报：dataType 1进入游戏，2创建角色，3升级
 */
public class UserExtraData {
    /**
     * Not checked against the values listed above, so any int is written as is.
     */
    private int dataType;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String serverID;
    private String serverName;
    /**
     * Primitive fields default to 0 and are always written, so an unset moneyNum or time reads as
     * 0 on the other side.
     */
    private int moneyNum;
    private long roleCreateTime;
    private long roleLevelUpTime;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public String toJsonString() {
        try {
            // org.json drops a key whose value is null, so a String field that was never set is
            // missing from the output rather than written as null.
            return new JSONObject().put("dataType", dataType).put("roleID", roleID).put("roleName", roleName)
                    .put("roleLevel", roleLevel).put("serverID", serverID).put("serverName", serverName)
                    .put("moneyNum", moneyNum).put("roleCreateTime", roleCreateTime)
                    .put("roleLevelUpTime", roleLevelUpTime).toString();
        } catch (JSONException e) {
            // On a serialization failure callers get an empty object instead of an exception.
            return "{}";
        }
    }
}
