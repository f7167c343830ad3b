/*
 * Handler for RecordDetailActivity that acts only on message code 605, showing a short toast with
 * the share-to-friend string; every other code is ignored.
 */
package com.priterix.qiyu.record;

import android.os.Handler;
import android.os.Message;

import cn.com.shdb.android.util.ToastUtils;

import com.priterix.qiyu.R;

class ToastHandler extends Handler {

	final RecordDetailActivity activity;
	
	ToastHandler(RecordDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
        switch (msg.what) {
        case 605:
            String info = activity.getResources().getString(R.string.text_share_to_friend);
            ToastUtils.showShortToast(activity, info);
            break;
        }
	}

}
