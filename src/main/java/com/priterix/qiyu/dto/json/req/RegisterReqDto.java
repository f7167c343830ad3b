/*
 * Holds a registration request: the login name, password, device code and email as plain Strings.
 */
package com.priterix.qiyu.dto.json.req;

/**
 * Registration request.
 */
public class RegisterReqDto
{
	private String loginName;
	/**
	 * No hashing happens here; the class holds and returns the password exactly as set.
	 */
	private String password;
	/**
	 * The same deviceCode field that LoginRequestDto sends.
	 */
	private String deviceCode;
	private String email;

	public String getLoginName() { return loginName; }
	public void setLoginName(String loginName) { this.loginName = loginName; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public String getDeviceCode() { return deviceCode; }
	public void setDeviceCode(String deviceCode) { this.deviceCode = deviceCode; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
}
