/*
 * Callback taking two int results; LoginResultCallback passes 1 or 0 first and 0 second.
 */
package com.priterix.qiyu.common;

public interface DoubleResultCallback
{
	void retResult(int result,int second);
}
