// Stand-in for xUtils 2's ResponseInfo: the answer of an HttpUtils request (body text or downloaded file).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
