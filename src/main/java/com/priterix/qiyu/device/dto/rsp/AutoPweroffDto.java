/*
 * Holds the auto power-off switch and its delay, with the same shape for the read answer and for
 * the setting.
 */
package com.priterix.qiyu.device.dto.rsp;

import java.io.Serializable;

/**
 * 自动关机：读取应答 (154) 与设置 (cmd 55)
 */
public class AutoPweroffDto implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 1: 开, 0: 关 */
	private byte switchVal;
	/** 延时 (秒) */
	private short delayed;

	public byte getSwitchVal() {
		return switchVal;
	}

	public void setSwitchVal(byte switchVal) {
		this.switchVal = switchVal;
	}

	public short getDelayed() {
		return delayed;
	}

	public void setDelayed(short delayed) {
		this.delayed = delayed;
	}
}
