/*
 * Pairs a wheel type index with a circumference in one Serializable object, and the same class
 * serves both for sending a setting and for holding a read result.
 */
package com.priterix.qiyu.device.dto.req;

import java.io.Serializable;

/**
 * 轮径设置 (cmd 41) 与读取结果 (140)；周长单位mm
 */
public class WheelInfoDto implements Serializable {
	private static final long serialVersionUID = 1L;

	private int typeIndex;
	private int circumference;

	public int getTypeIndex() {
		return typeIndex;
	}

	public void setTypeIndex(int typeIndex) {
		this.typeIndex = typeIndex;
	}

	public int getCircumference() {
		return circumference;
	}

	public void setCircumference(int circumference) {
		this.circumference = circumference;
	}

	/**
	 * Prints both numbers for logs; for example, typeIndex 3 and circumference 2096 give
	 * "WheelInfoDto [typeIndex=3, circumference=2096]".
	 */
	@Override
	public String toString() {
		return "WheelInfoDto [typeIndex=" + typeIndex + ", circumference=" + circumference + "]";
	}
}
