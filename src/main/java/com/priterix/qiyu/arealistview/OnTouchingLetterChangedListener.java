/*
 * Callback interface with one method that receives a string argument.
 */
package com.priterix.qiyu.arealistview;

//接口
public interface OnTouchingLetterChangedListener {
	public void onTouchingLetterChanged(String s);
}
