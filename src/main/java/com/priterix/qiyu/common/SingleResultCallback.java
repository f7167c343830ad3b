/*
 * Callback taking one int result; the head portrait download passes 1 whether or not it worked.
 */
package com.priterix.qiyu.common;

public interface SingleResultCallback
{
	void retResult(int result);
}
