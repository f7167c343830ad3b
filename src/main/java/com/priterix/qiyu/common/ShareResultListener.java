/*
 * Share listener that closes a progress dialog when a share is cancelled, completes or fails. On
 * completion it logs the result map and passes it to the OnekeyShare parent before closing the
 * dialog. On a failure caused by a missing WeChat client, it also sends message 605 to the given
 * handler.
 */
package com.priterix.qiyu.common;

import android.app.ProgressDialog;
import android.os.Handler;

import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.ObjectUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import java.util.HashMap;

public class ShareResultListener extends OnekeyShare implements PlatformActionListener {

    /**
     * May be absent; every callback checks it before dismissing.
     */
    private ProgressDialog progressDialog;

    private Handler handler;

    public ShareResultListener(ProgressDialog progressDialog, Handler handler) {
        this.progressDialog = progressDialog;
        this.handler = handler;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // The dialog and the handler may each be absent, so each is checked before use.
        if(ObjectUtil.isNotEmpty(progressDialog)){
            progressDialog.dismiss();
        }

    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        LogUtils.d(getClass().getSimpleName(), res.toString());
        // The parent's handling runs before the dialog closes.
        super.onComplete(plat, action, res);
        if(ObjectUtil.isNotEmpty(progressDialog)){
            progressDialog.dismiss();
        }

    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        if(ObjectUtil.isNotEmpty(progressDialog)){
            progressDialog.dismiss();
        }

        // 未安装微信客户端时通知界面去安装
        if(throwable instanceof WechatClientNotExistException){
            if(ObjectUtil.isNotEmpty(handler)){
                // Only an empty message with this code is sent; the handler's owner decides what
                // to show.
                handler.sendEmptyMessage(605);
            }
        }

    }
}
