/*
 * Close-button handler for ScanActivity; any click finishes the activity.
 */
package com.priterix.qiyu.activity.device;

import android.view.View;

/**
 * 关闭按钮监听
 *
 */
class ScanCloseListener implements View.OnClickListener {

    final ScanActivity activity;

    ScanCloseListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
