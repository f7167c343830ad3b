/*
 * Holds the outcome of one device command: the command it answers, an error code and a message.
 * The constructor fixes all three, and there are no setters.
 */
package com.priterix.qiyu.device.dto.rsp;

import java.io.Serializable;

/**
 * 通用应答：200 成功 / 201 失败 (带错误码)
 */
public class GeneralRspDto implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 被应答的指令 */
	private int cmd;
	private int errCode;
	private String errMsg;

	public GeneralRspDto(int cmd, int errCode, String errMsg) {
		this.cmd = cmd;
		this.errCode = errCode;
		this.errMsg = errMsg;
	}

	public int getCmd() {
		return cmd;
	}

	public int getErrCode() {
		return errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	/** 提示给用户的文字 */
	@Override
	public String toString() {
		// Returns errMsg unchanged, so a null message makes toString return null rather than the
		// text "null".
		return errMsg;
	}
}
