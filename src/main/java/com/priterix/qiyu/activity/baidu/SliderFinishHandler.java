/*
 * Belongs to the layer screen and closes it when a message's what equals the slider's finish code.
 * Every message is logged and any other code is ignored.
 */
package com.priterix.qiyu.activity.baidu;

import android.os.Handler;
import android.os.Message;

import cn.com.shdb.android.util.LogUtils;

import com.priterix.qiyu.custom.SliderRelativeLayout;

/**
 * 接收滑动返回的信号，并关闭界面.
 */
class SliderFinishHandler extends Handler {
    final ShowLayerActivity activity;

    SliderFinishHandler(ShowLayerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        LogUtils.i(ShowLayerActivity.lockTag, "handleMessage :  #### ");

        if (SliderRelativeLayout.MSG_FINISH == msg.what) {

            activity.finish();

        }
    }
}
