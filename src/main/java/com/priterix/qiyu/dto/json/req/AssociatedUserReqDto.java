/*
 * Holds the fields that link an outside login to a phone account: the phone number, a code, a
 * password, and the outside account's uuid and type.
 */
package com.priterix.qiyu.dto.json.req;

/**
 * Links a third-party account to a phone number.
 */
public class AssociatedUserReqDto
{
	private String phone;
	private String code;
	private String password;
	/**
	 * typeUuid and type identify the outside account; both are free text that this class never
	 * checks.
	 */
	private String typeUuid;
	private String type;

	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public String getTypeUuid() { return typeUuid; }
	public void setTypeUuid(String typeUuid) { this.typeUuid = typeUuid; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
}
