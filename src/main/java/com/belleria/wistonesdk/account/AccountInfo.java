package com.belleria.wistonesdk.account;

import java.io.Serializable;

/**
* @ClassName: AccountInfo
* @Description: 帐号信息返回结果
* @PackageName com.belleria.wistonesdk.net.account
 */
public class AccountInfo extends ApiResult implements Serializable {

	/**
	 * Fixed serialVersionUID. Changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -5186320860507651480L;

	/**
	 * Plain data holder that also carries ApiResult's fields. Every field has a getter and a
	 * setter that stores the value without checks.
	 */
	private String deviceId;
	private String email;
	private String flowExecutionKey;
	private String iosBelleriaId;
	private String isBindAccount;
	/**
	 * Stored as an int, while IS_MULTI_ACCOUNT and IS_NOT_MULTIA_COUNT are the Strings "1" and
	 * "0". Comparisons need a conversion on one side.
	 */
	private int isMultiAccount;	// 是否有多帐号
	private String loginTicket;
	private String loginType;
	private String macId;
	private String phone;
	private String service;
	private String udid;
	private String username;
	private String belleriaId;
	/**
	 * Starts as "", so getSessionId returns "" until a value is set. The other String fields start
	 * as null.
	 */
	private String sessionId="";

	public static final String IS_NOT_MULTIA_COUNT = "0";// 没多账号
	public static final String IS_MULTI_ACCOUNT = "1";  // 有多账号

	/**
	 * 返回deviceId值
	* @Title: getDeviceId
	* @return String 返回类型
	 */
	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * 返回email值
	* @Title: getEmail
	* @return String 返回类型
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * 返回flowExecutionKey值
	* @Title: getFlowExecutionKey
	* @return String 返回类型
	 */
	public String getFlowExecutionKey() {
		return flowExecutionKey;
	}

	/**
	 * 返回iosBelleriaId值
	* @Title: getIosBelleriaId
	* @return String 返回类型
	 */
	public String getIosBelleriaId() {
		return iosBelleriaId;
	}

	
	/**
	 * 返回是否绑定帐号
	* @Title: getIsBindAccount
	* @return String 返回类型
	 */
	public String getIsBindAccount() {
		return isBindAccount;
	}

	
	/**
	 * 返回多帐号信息
	* @Title: getIsMultiAccount
	* @return int 返回类型
	 */
	public int getIsMultiAccount() {
		return isMultiAccount;
	}

	/**
	 * 返回登录接口凭证 
	* @Title: getLoginTicket
	* @return String 返回类型
	 */
	public String getLoginTicket() {
		return loginTicket;
	}

	/**
	 * 返回登录类型
	* @Title: getLoginType
	* @return String 返回类型
	 */
	public String getLoginType() {
		return loginType;
	}
	
	/**
	 * 硬件地址
	* @Title: getMacId
	* @return String 返回类型
	 */
	public String getMacId() {
		return macId;
	}

	/**
	 * 返回电话
	* @Title: getPhone
	* @return String 返回类型
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 * 返回service
	* @Title: getService
	* @return String 返回类型
	 */
	public String getService() {
		return service;
	}

	/**
	 * 返回sessionId
	* @Title: getSessionId
	* @return String 返回类型
	 */
	public String getSessionId() {
		return sessionId;
	}
	
	/**
	 * 返回设备id
	* @Title: getUdid
	* @return String 返回类型
	 */
	public String getUdid() {
		return udid;
	}

	/**
	 * 返回用户名
	* @Title: getUsername
	* @return String 返回类型
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * 返回wistoneId
	* @Title: getBelleriaId
	* @return String 返回类型
	 */
	public String getBelleriaId() {
		return belleriaId;
	}

	/**
	 * 设置deviceId
	* @Title: setDeviceId
	* @return void 返回类型
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * 设置邮件
	* @Title: setEmail
	* @return void 返回类型
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * 设置flowExecutionKey
	* @Title: setFlowExecutionKey
	* @param flowExecutionKey void 返回类型
	 */
	public void setFlowExecutionKey(String flowExecutionKey) {
		this.flowExecutionKey = flowExecutionKey;
	}

	/**
	 * 设置iosBelleriaId
	* @Title: setIosBelleriaId
	* @param iosBelleriaId void 返回类型
	 */
	public void setIosBelleriaId(String iosBelleriaId) {
		this.iosBelleriaId = iosBelleriaId;
	}

	/**
	 * 设置 是否绑定帐号
	* @Title: setIsBindAccount
	* @param isBindAccount void 返回类型
	 */
	public void setIsBindAccount(String isBindAccount) {
		this.isBindAccount = isBindAccount;
	}

	/**
	 * 设置是否有多帐号
	* @Title: setIsMultiAccount
	* @param isMultiAccount void 返回类型
	 */
	public void setIsMultiAccount(int isMultiAccount) {
		this.isMultiAccount = isMultiAccount;
	}

	/**
	 * 设置登录接口凭证
	* @Title: setLoginTicket
	* @param loginTicket void 返回类型
	* @throws
	 */
	public void setLoginTicket(String loginTicket) {
		this.loginTicket = loginTicket;
	}

	/**
	 * 设置登录类型
	* @Title: setLoginType
	* @param loginType void 返回类型
	* @throws
	 */
	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	/**
	 * 设置硬件地址
	* @Title: setMacId
	* @param macId void 返回类型
	* @throws
	 */
	public void setMacId(String macId) {
		this.macId = macId;
	}

	/**
	 * 设置电话
	* @Title: setPhone
	* @param phone void 返回类型
	* @throws
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}


	/**
	 * 设置service
	* @Title: setService
	* @param service void 返回类型
	* @throws
	 */
	public void setService(String service) {
		this.service = service;
	}

	/**
	 * 设置sessionId
	* @Title: setSessionId
	* @param sessionId void 返回类型
	* @throws
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * 设置设备id
	* @Title: setUdid
	* @param udid void 返回类型
	* @throws
	 */
	public void setUdid(String udid) {
		this.udid = udid;
	}
	
	/**
	 * 设置用户名
	* @Title: setUsername
	* @param username void 返回类型
	* @throws
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * 设置wistoneId
	* @Title: setBelleriaId
	* @param belleriaId void 返回类型
	* @throws
	 */
	public void setBelleriaId(String belleriaId) {
		this.belleriaId = belleriaId;
	}

}
