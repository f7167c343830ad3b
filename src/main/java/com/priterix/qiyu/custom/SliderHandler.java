/*
 * Handler bound to a SliderRelativeLayout; handleMessage only logs each Message, while Runnables
 * posted to a Handler run directly and never reach it.
 */
package com.priterix.qiyu.custom;

import android.os.Handler;
import android.os.Message;

import cn.com.shdb.android.util.LogUtils;

class SliderHandler extends Handler {

	final SliderRelativeLayout layout;

	SliderHandler(SliderRelativeLayout sliderRelativeLayout) {
		layout = sliderRelativeLayout;
	}

	@Override
	public void handleMessage(Message msg) {
		LogUtils.i(SliderRelativeLayout.TAG, "handleMessage :  #### ");
	}
}
