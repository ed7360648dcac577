/*
 * Plain data holders and JSON converters for messages exchanged with the script layer. They fall
 * into integer code groups, result types serialized to JSON strings, and input types parsed from
 * JSON strings. Serializers catch any exception, log it and return "". Parsers catch JSONException
 * and return the object with whatever fields were set before the failure, leaving the rest at
 * their defaults. Strict parsers call getX in order, so one missing key stops every later field;
 * lenient parsers check has() first and skip absent keys. PlayerInfo is the one type merged in
 * place across calls rather than built fresh.
 */
package com.zalrilin.lib;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKModelEntity {
	/**
	 * Fixed integer codes 0 to 2. TrackingEventInfo.trackingEvent is parsed as a plain int, and
	 * nothing here checks it against these values.
	 */
	public static class SDKTrackingEvent {
		
		//角色创建
		public static final int CreateRole = 0;
		//角色升级
		public static final int LevelUp = 1;
		//角色登陆
		public static final int LoginDay = 2;

	}
	
	/**
	 * Social is 0, which is also RedPointResult.redPointEvent's default, so an unset result reads
	 * as this event.
	 */
	public static class RedPointEvent {
		
		//社交红点
		public static final int Social = 0;

	}
	
	
	/**
	 * FaceBook is 0, which is also the value ShareParam, InviteParam and GiveLikeParam keep when
	 * their platform key is absent.
	 */
	public static class SharePlatform {
			
			//FaceBook
			public static final int FaceBook = 0;
			//Kakao
			public static final int Kakao = 1;

		}
	
	//SDK登录结果数据
	public static class LoginResult {
		
		/**
		 * Stays -1 unless the caller sets it, so -1 in the output means no status was assigned.
		 */
		public int statusCode = -1;
		
		public int user_type;
		
		public String openid;
		
		public String key;
		
		public String timestamp;
		
		public String des;
		
		/**
		 * Copies six fields into a JSONObject. org.json's put with a null value removes the key,
		 * so a null openid, key, timestamp or des is left out of the string entirely. A null
		 * loginResult throws NullPointerException, which the catch turns into "".
		 */
		public static String convertLoginResultToJsonStr(LoginResult loginResult) {
			String jsonStr = "";
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("statusCode", loginResult.statusCode);
				jsonObject.put("user_type", loginResult.user_type);
				jsonObject.put("openid", loginResult.openid);
				jsonObject.put("key", loginResult.key);
				jsonObject.put("timestamp", loginResult.timestamp);
				jsonObject.put("des", loginResult.des);
				jsonStr = jsonObject.toString();
			} catch (Exception e) {
				Log.e("JSON PARSER ERROR:", e.toString());
			}		
			return jsonStr;
		}
	}
	
	//SDK支付结果数据
	public static class TmdddResult {
		
		/**
		 * Defaults are chosen so every key is always present in the output: -1, 1 and empty
		 * strings rather than null.
		 */
		public int statusCode = -1;
		
		public int category = 1;
		
		public String tmdddRUL = "";
		
		public String validStr = "";
		
		public String des = "";
		
		/**
		 * Same pattern as the LoginResult converter: the five fields go into a JSONObject, and any
		 * exception is logged and yields "".
		 */
		public static String convertTmdddResultToJsonStr(TmdddResult tmdddResult) {
			String jsonStr = "";
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("statusCode", tmdddResult.statusCode);
				jsonObject.put("category", tmdddResult.category);
				jsonObject.put("tmdddRUL", tmdddResult.tmdddRUL);
				jsonObject.put("validStr", tmdddResult.validStr);
				jsonObject.put("des", tmdddResult.des);
				jsonStr = jsonObject.toString();
			} catch (Exception e) {
				Log.e("JSON PARSER ERROR:", e.toString());
			}
			return jsonStr;
		}
	}
	
	//JS请求支付接口时传入的JSON转化为数据
	public static class TmdddInputParam {
		//玩家账号ID
		public String openId;
		
		//服务器ID
		public int serverID;
		
		//服务器名字
		public String serverName;
		
		//玩家身份ID
		public int roleID;
		
		//玩家职业ID
		public int roleSPI;
		
		//玩家身份等级
		public int roleLevel;
		
		//商品名称
		public String productName;
		
		//商品价格
		public double tmdddMoney;
		
		//研发商品关联ID
		public String productLinkId;
		
		//扩展信息
		public String privateParam;
		
		//后台返回的通知地址
		public String gameCenterUrl;
		
		//玩家身份名称
		public String roleName;
		
		//角色元宝数
		public double curGoldNum;
		
		//商品类型
		public int buyType;
		
		//商品id
		public int productId;
		
		//购买钻石数
		public double buyGoldNum;
		
		//额外返钻
		public double extra_rebate;
		
		//元宝兑换比例
		public double exchange;
		
		//orderIdFromServer
		public String orderIdFromServer;
		
		//orderKeyFromServer
		public String orderKeyFromServer;
		
		//category
		public int tmdddType;
		
		/**
		 * Strict parse: keys are read in this exact order, and the first missing or uncoercible
		 * key throws. The catch then leaves every later field at its default of null or 0. For
		 * example, without "productName" the fields openId through roleLevel are set and
		 * productName onward stay unset. getInt accepts numeric strings such as "12" and truncates
		 * 3.7 to 3, and getString turns numbers into their text form.
		 */
		public static TmdddInputParam convertJsonStrToTmdddInputParam(String jsonStr) {
			TmdddInputParam tmdddInputParam=new TmdddInputParam();
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				tmdddInputParam.openId = jsonObject.getString("openId");
				tmdddInputParam.serverID = jsonObject.getInt("serverID");
				tmdddInputParam.serverName = jsonObject.getString("serverName");
				tmdddInputParam.roleID = jsonObject.getInt("roleID");
				tmdddInputParam.roleSPI = jsonObject.getInt("roleSPI");
				tmdddInputParam.roleLevel = jsonObject.getInt("roleLevel");
				tmdddInputParam.productName = jsonObject.getString("productName");
				tmdddInputParam.tmdddMoney = jsonObject.getDouble("tmdddMoney");
				tmdddInputParam.productLinkId = jsonObject.getString("productLinkId");
				tmdddInputParam.privateParam = jsonObject.getString("privateParam");
				tmdddInputParam.gameCenterUrl = jsonObject.getString("gameCenterUrl");
				tmdddInputParam.roleName = jsonObject.getString("roleName");
				tmdddInputParam.curGoldNum = jsonObject.getDouble("curGoldNum");
				tmdddInputParam.buyType = jsonObject.getInt("buyType");
				tmdddInputParam.productId = jsonObject.getInt("productId");
				tmdddInputParam.buyGoldNum = jsonObject.getDouble("buyGoldNum");
				tmdddInputParam.extra_rebate = jsonObject.getDouble("extra_rebate");
				tmdddInputParam.exchange = jsonObject.getDouble("exchange");
				tmdddInputParam.orderIdFromServer = jsonObject.getString("orderIdFromServer");
				tmdddInputParam.orderKeyFromServer = jsonObject.getString("orderKeyFromServer");
				tmdddInputParam.tmdddType = jsonObject.getInt("tmdddType");
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
			return tmdddInputParam;
		}
	}
	
	//JS请求支付完成接收BR结果需要保存的数据
	public static class ReceiveRechargeResult {
		
		//支付ID
		public String orderId;
		
		//支付类型
		public String tmdddType;
		
		//支付价格
		public double money;
		
		/**
		 * Strict like the other input parsers: a missing orderId leaves all three fields unset.
		 * Here tmdddType is read as a String, while TmdddInputParam reads its tmdddType as an int.
		 */
		public static ReceiveRechargeResult convertJsonStrToRechargeResult(String jsonStr) {
			ReceiveRechargeResult receiveRechargeResult = new ReceiveRechargeResult();
			try {
				JSONObject obj = new JSONObject(jsonStr);
				receiveRechargeResult.orderId = obj.getString("orderId");
				receiveRechargeResult.tmdddType = obj.getString("tmdddType");
				receiveRechargeResult.money = obj.getDouble("money");
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
			return receiveRechargeResult;
		}
	}
	
	//角色信息(角色信息在不断更新,SDK跟踪数据需要的)
	public static class PlayerInfo {
		
		public String openId;
		
		public String userType;
		
		public String roleID;
		
		public String roleName;
		
		public String roleLevel;
		
		public String serverID;
		
		public String serverName;
		
		public String createRoleTime;
		
		public String roleLevelupTime;
		
		public String roleVipLevel;
		
		/**
		 * Merges into the existing fields, overwriting each one only when its value is a non-empty
		 * string; an empty string keeps the old value. Every one of the ten keys must still be
		 * present, because getString on a missing key throws and skips the rest. For example,
		 * {"roleLevel":"12"} alone changes nothing, since "openId" is read first and throws.
		 * Numeric values are accepted and stored as their text.
		 */
		public void updateInfo(String jsonStr) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				
				if(!jsonObject.getString("openId").isEmpty()) {
					openId = jsonObject.getString("openId");
				}
				if(!jsonObject.getString("userType").isEmpty()) {
					userType = jsonObject.getString("userType");
				}				
				if(!jsonObject.getString("roleID").isEmpty()) {
					roleID = jsonObject.getString("roleID");
				}
				if(!jsonObject.getString("roleName").isEmpty()) {
					roleName = jsonObject.getString("roleName");
				}			
				if(!jsonObject.getString("roleLevel").isEmpty()) {
					roleLevel = jsonObject.getString("roleLevel");
				}				
				if(!jsonObject.getString("serverID").isEmpty()) {
					serverID = jsonObject.getString("serverID");
				}				
				if(!jsonObject.getString("serverName").isEmpty()) {
					serverName = jsonObject.getString("serverName");
				}
				if(!jsonObject.getString("createRoleTime").isEmpty()) {
					createRoleTime = jsonObject.getString("createRoleTime");
				}
				if(!jsonObject.getString("roleLevelupTime").isEmpty()) {
					roleLevelupTime = jsonObject.getString("roleLevelupTime");
				}
				if(!jsonObject.getString("roleVipLevel").isEmpty()) {
					roleVipLevel = jsonObject.getString("roleVipLevel");
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	
	public static class EnterGameParam {
		
		public int enterType;
		
		public String openId;
		
		public int userType;
		
		public int roleID;
		
		public String roleName;
		
		public int roleLevel;
		
		public int serverID;
		
		public String serverName;
		
		public String loginData;
		
		public String createRoleTime;
		
		
		/**
		 * Strict parse in field order; the first missing key leaves it and all later fields at
		 * null or 0.
		 */
		public static EnterGameParam convertJsonStrToEnterGameParam(String jsonStr) {
			EnterGameParam enterGameParam=new EnterGameParam();
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				enterGameParam.enterType = jsonObject.getInt("enterType");
				enterGameParam.openId = jsonObject.getString("openId");
				enterGameParam.userType = jsonObject.getInt("userType");
				enterGameParam.roleID = jsonObject.getInt("roleID");
				enterGameParam.roleName = jsonObject.getString("roleName");
				enterGameParam.roleLevel = jsonObject.getInt("roleLevel");
				enterGameParam.serverID = jsonObject.getInt("serverID");
				enterGameParam.serverName = jsonObject.getString("serverName");
				enterGameParam.loginData = jsonObject.getString("loginData");
				enterGameParam.createRoleTime = jsonObject.getString("createRoleTime");
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
			return enterGameParam;
		}
	}

	
	public static class LevelupParam {
		
		public String roleLevelupTime;
		
		public int roleLevel;
		
		/**
		 * roleLevel is read first, so if it is missing, roleLevelupTime is never read either.
		 */
		public static LevelupParam convertJsonStrToLevelupParam(String jsonStr) {
			LevelupParam levelupInfo=new LevelupParam();
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);				
				levelupInfo.roleLevel = jsonObject.getInt("roleLevel");
				levelupInfo.roleLevelupTime = jsonObject.getString("roleLevelupTime");
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
			return levelupInfo;
		}
	}
	
	
	public static class PushParam {
		
		public int id;
		
		/**
		 * Lenient: id stays 0 when the key is absent or jsonStr is not valid JSON, so callers
		 * cannot tell 0 from missing.
		 */
		public static PushParam convertJsonStrToPushParam(String jsonStr) {
			
			PushParam pushInfo=new PushParam();
			
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);				
				if(jsonObject.has("id")) {
					pushInfo.id = jsonObject.getInt("id");
				}		
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
			return pushInfo;
		}
	}
	
	public static class InviteParam {
		
		public int platform;
		
		/**
		 * platform stays 0 when absent or unparsable, which matches SharePlatform.FaceBook.
		 */
		public static InviteParam convertJsonStrToInviteParam(String jsonStr) {
			
			InviteParam platformInfo = new InviteParam();
			
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);				
				if(jsonObject.has("platform")) {
					platformInfo.platform = jsonObject.getInt("platform");
				}		
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
			return platformInfo;
		}
	}
	
	public static class GiveLikeParam {
		
		public int platform;
		
		/**
		 * Same rule as InviteParam: a missing or bad platform gives 0.
		 */
		public static GiveLikeParam convertJsonStrToGiveLikeParam(String jsonStr) {
			
			GiveLikeParam platformInfo = new GiveLikeParam();
			
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);				
				if(jsonObject.has("platform")) {
					platformInfo.platform = jsonObject.getInt("platform");
				}		
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
			return platformInfo;
		}
	}
	
	public static class ShareParam {
		
		public int sharePlatform;
		
		public String shareLinkUrl = "";
		
		public String sharePictureUrl = "";
		
		public String shareCaption = "";
		
		public String shareDescription = "";
		
		public String shareLinkName = "";
		
		/**
		 * Each key is optional and the string fields default to "" rather than null. A key that is
		 * present but has the wrong type, such as "sharePlatform":"abc", throws and stops every
		 * key after it.
		 */
		public static ShareParam convertJsonStrToShareParam(String jsonStr) {
			
			ShareParam shareInfo=new ShareParam();
			
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);				
				if(jsonObject.has("sharePlatform")) {
					shareInfo.sharePlatform = jsonObject.getInt("sharePlatform");
				}
				if(jsonObject.has("shareLinkUrl")) {
					shareInfo.shareLinkUrl = jsonObject.getString("shareLinkUrl");
				}
				if(jsonObject.has("sharePictureUrl")) {
					shareInfo.sharePictureUrl = jsonObject.getString("sharePictureUrl");
				}
				if(jsonObject.has("shareCaption")) {
					shareInfo.shareCaption = jsonObject.getString("shareCaption");
				}
				if(jsonObject.has("shareDescription")) {
					shareInfo.shareDescription = jsonObject.getString("shareDescription");
				}
				if(jsonObject.has("shareLinkName")) {
					shareInfo.shareLinkName = jsonObject.getString("shareLinkName");
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
			return shareInfo;
		}
	}
	
	//红点结果数据
	public static class RedPointResult {
		
		public int redPointEvent = 0;
		
		public boolean result = false;
		
		/**
		 * With the defaults this yields {"redPointEvent":0,"result":false}.
		 */
		public static String convertRedPointResultToJsonStr(RedPointResult redPointResult) {
			String jsonStr = "";
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("redPointEvent", redPointResult.redPointEvent);
				jsonObject.put("result", redPointResult.result);
				jsonStr = jsonObject.toString();
			} catch (Exception e) {
				Log.e("JSON PARSER ERROR:", e.toString());
			}		
			return jsonStr;
		}
	}
	
	public static class TrackingEventInfo {
		
		public int trackingEvent;
		
		public String extraData;
		
		/**
		 * Both keys are optional. extraData stays null when absent, and trackingEvent stays 0, the
		 * CreateRole code.
		 */
		public static TrackingEventInfo convertJsonStrToTrackingEventInfo(String jsonStr) {
			TrackingEventInfo trackingEventInfo = new TrackingEventInfo();
			
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);				
				if(jsonObject.has("trackingEvent")) {
					trackingEventInfo.trackingEvent = jsonObject.getInt("trackingEvent");
				}
				if(jsonObject.has("extraData")) {
					trackingEventInfo.extraData = jsonObject.getString("extraData");
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
			
			return trackingEventInfo;
		}
	}
	
	public static class RealNameResult {
		
		public int code = -1;		
		public String msg = "";
		
		/**
		 * An untouched result serializes as {"code":-1,"msg":""}.
		 */
		public static String convertRealNameResultToJsonStr(RealNameResult realNameResult) {
			String jsonStr = "";
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("code", realNameResult.code);
				jsonObject.put("msg", realNameResult.msg);
				jsonStr = jsonObject.toString();
			} catch (Exception e) {
				Log.e("JSON PARSER ERROR:", e.toString());
			}		
			return jsonStr;
		}
	}
}
