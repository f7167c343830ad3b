/*
 * Broadcast receiver for SetWheelActivity that shows the outcome of a wheel-setting request. The
 * success action updates the title with the selected tire's ETRTO value and toasts the result,
 * while the failure action only toasts. Each action reads its GeneralRspDto from its own extra
 * key.
 */
package com.priterix.qiyu.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.priterix.qiyu.device.dto.rsp.GeneralRspDto;

import cn.com.shdb.android.util.LogUtils;

class WheelResultReceiver extends BroadcastReceiver {
    final SetWheelActivity activity;
    WheelResultReceiver(final SetWheelActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        // Any other action is ignored; the extra must be present, because toString is called on it
        // directly.
        if ("SET_WHEEL_REQ_INTENTFILTER".equals(action)) {
            final GeneralRspDto result =
                (GeneralRspDto) intent
                .getSerializableExtra("REQ_INTENTFILTER_DATA_OK");
            LogUtils.e(SetWheelActivity.TAG, result.toString());
            // The title comes from the activity's currently selected tire, not from the response.
            this.activity.showTitle(String.valueOf(this.activity
                .getSelectedTire().getEtrto()));
            Toast.makeText(this.activity, result.toString(),
                Toast.LENGTH_SHORT).show();
        } else if ("SET_WHEEL_REQ_INTENTFILTER_FAIL".equals(action)) {
            final GeneralRspDto result =
                (GeneralRspDto) intent
                .getSerializableExtra("REQ_INTENTFILTER_DATA_FAIL");
            LogUtils.e(SetWheelActivity.TAG, result.toString());
            Toast.makeText(this.activity, result.toString(),
                Toast.LENGTH_SHORT).show();
        }
    }
}
