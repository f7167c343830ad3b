/*
 * Holds only the message text from an error body, which stays null when none is set.
 */
package com.priterix.qiyu.dto.json.receive;

/**
 * Error body of a failed backend request.
 */
public class ResponseErrorDto
{
	private String message;

	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
}
