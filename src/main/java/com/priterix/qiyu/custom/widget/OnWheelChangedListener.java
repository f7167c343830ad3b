/*
 * WheelView calls onChanged after its current item changes, with the old and new index.
 */
package com.priterix.qiyu.custom.widget;

/**
 * 滚轮当前项改变监听
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
