// Stand-in for xUtils 2's HttpException: the HTTP status (0 when there was no answer) and the
// raw answer (error body in result, null when there was no answer) of a failed HttpUtils request.
package com.lidroid.xutils.exception;

import com.lidroid.xutils.http.ResponseInfo;

public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	private final int exceptionCode;
	private final transient ResponseInfo<?> responseInfo;

	public HttpException(int exceptionCode, String message, ResponseInfo<?> responseInfo) {
		super(message);
		this.exceptionCode = exceptionCode;
		this.responseInfo = responseInfo;
	}

	public HttpException(Throwable cause) {
		super(cause.getMessage(), cause);
		this.exceptionCode = 0;
		this.responseInfo = null;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}

	public ResponseInfo<?> getResponseInfo() {
		return responseInfo;
	}
}
