/*
 * Main-thread handler for SaveMyPhotoActivity. Code 501 stores the address from the message bundle
 * in the activity, code 605 shows the not-connected-equipment toast, and any other code is
 * ignored.
 */
package com.priterix.qiyu.activity.baidu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.ToastUtils;

import com.priterix.qiyu.R;

//拍照的处理handle
class SavePhotoHandler extends Handler{
    
    final SaveMyPhotoActivity activity;
    
    SavePhotoHandler(SaveMyPhotoActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // 地址
        case 501:
            Bundle bundle501 = msg.getData();
            // The address is read under the "ADDRESS" key and is null if the sender left that key
            // out.
            activity.address = bundle501.getString("ADDRESS");
            LogUtils.e("SaveMyPhotoActivity", "获取地址" + activity.address);
            break;
        // 设备未连接
        case 605:
            String notConnect = activity.getResources().getString(R.string.not_connect_equipment);
            ToastUtils.showShortToast(activity, notConnect);
            break;
        }
    }
}
