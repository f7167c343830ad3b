/*
 * Holds the two integers an owner command carries, the owner id and the security code; both
 * default to 0 until their setters are called.
 */
package com.priterix.qiyu.device.dto.req;

import java.io.Serializable;

/**
 * 添加主人/主人联入/更换主人 (cmd 2/4/42)
 */
public class AddOwnerDto implements Serializable {
	private static final long serialVersionUID = 1L;

	private int ownerId;
	private int securityCode;

	public int getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(int ownerId) {
		this.ownerId = ownerId;
	}

	public int getSecurityCode() {
		return securityCode;
	}

	public void setSecurityCode(int securityCode) {
		this.securityCode = securityCode;
	}
}
