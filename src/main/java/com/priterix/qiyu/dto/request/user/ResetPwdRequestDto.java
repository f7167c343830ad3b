/*
 * Carries the three values of a forgotten-password reset: the login name, the code from the SMS
 * and the new password. It only stores them and checks none of them.
 */
package com.priterix.qiyu.dto.request.user;

/**
 * Reset of a forgotten password with the code sent by SMS.
 */
public class ResetPwdRequestDto
{
	private String loginName;
	private String code;
	/**
	 * This is the new password to set, not the old one.
	 */
	private String password;

	public String getLoginName() { return loginName; }
	public void setLoginName(String loginName) { this.loginName = loginName; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
}
