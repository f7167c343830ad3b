/*
 * Holds the key-lock settings as one byte for the open position and the password as a String.
 */
package com.priterix.qiyu.device.dto.req;

import java.io.Serializable;

/**
 * 密码锁设置 (cmd 34)：开锁位置与6位密码(每位1-4)
 */
public class KeylockInfoDto implements Serializable {
	private static final long serialVersionUID = 1L;

	private byte openPosition;
	/**
	 * Nothing here checks the length or the digit range, so any String, or null, is kept exactly
	 * as given.
	 */
	private String lockPwd;

	public byte getOpenPosition() {
		return openPosition;
	}

	public void setOpenPosition(byte openPosition) {
		this.openPosition = openPosition;
	}

	public String getLockPwd() {
		return lockPwd;
	}

	public void setLockPwd(String lockPwd) {
		this.lockPwd = lockPwd;
	}
}
