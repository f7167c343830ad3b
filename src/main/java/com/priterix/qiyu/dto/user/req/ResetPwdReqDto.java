/*
 * Holds the current password (orgPassword) and its replacement for a logged-in user's password
 * change, and checks neither of them.
 */
package com.priterix.qiyu.dto.user.req;

/**
 * Change of password by a logged-in user.
 */
public class ResetPwdReqDto
{
	private String orgPassword;
	private String newPassword;

	public String getOrgPassword() { return orgPassword; }
	public void setOrgPassword(String orgPassword) { this.orgPassword = orgPassword; }
	public String getNewPassword() { return newPassword; }
	public void setNewPassword(String newPassword) { this.newPassword = newPassword; }
}
