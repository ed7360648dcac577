/*
 * Plain holder for one purchase, with a getter and a setter for each field and no checks.
 * PurchaseManager.pay reads it to build the 3003 order request. Unset String fields are null and
 * unset int fields are 0.
 */
package com.solvivik.union.sdk.service_manager.module_purchase.model;

/**
 * 一次购买：游戏请求的内容(金额单位为分)及订单补充的信息
 */
public class PayInfo {
    /**
     * roleId, roleName and serverId go into the order request under those same names.
     */
    private String roleId;
    private String roleName;
    /**
     * roleLevel, serverName and buyNum are carried here but are not among the fields that pay
     * sends.
     */
    private int roleLevel;
    private String serverId;
    private String serverName;
    private int buyNum;
    /**
     * billNo is sent as billNo in the order request.
     */
    private String billNo;
    /**
     * ratio is not sent by PurchaseManager.pay.
     */
    private int ratio;
    /**
     * Kept as a String and passed to the server unchanged as the money field, so the caller must
     * format it. In the unit above, 6 yuan is "600".
     */
    private String money;
    private String productName;
    private String productId;
    private String productDesc;
    /**
     * extraInfo is forwarded without parsing.
     */
    private String extraInfo;
    /**
     * unionOrderNo and payParm are not part of the order request and stay null until their setters
     * are called.
     */
    private String unionOrderNo;
    /**
     * payFlag is sent with the order request under the same name.
     */
    private String payFlag;
    private String payParm;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getUnionOrderNo() {
        return unionOrderNo;
    }

    public void setUnionOrderNo(String unionOrderNo) {
        this.unionOrderNo = unionOrderNo;
    }

    public String getPayFlag() {
        return payFlag;
    }

    public void setPayFlag(String payFlag) {
        this.payFlag = payFlag;
    }

    public String getPayParm() {
        return payParm;
    }

    public void setPayParm(String payParm) {
        this.payParm = payParm;
    }
}
