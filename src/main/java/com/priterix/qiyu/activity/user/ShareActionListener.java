/*
 * Turns ShareSDK platform callbacks into Messages posted to the owning ShareSdkLoginManager's
 * handler, where ShareHandlerCallback acts on them. Status messages leave what at 0 and carry a
 * code in arg1 (1 complete, 2 error, 3 cancel, 100 client missing), the action in arg2 and the
 * platform in obj.
 */
package com.priterix.qiyu.activity.user;

import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import java.util.HashMap;

import cn.com.shdb.android.util.LogUtils;

class ShareActionListener implements PlatformActionListener {
    final ShareSdkLoginManager owner;
    ShareActionListener(final ShareSdkLoginManager owner) {
        this.owner = owner;
    }
    @Override
    public void onCancel(final Platform plat, final int action) {
        final Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = plat;
        this.owner.handler.sendMessage(msg);
    }
    @Override
    public void onComplete(final Platform plat, final int action,
        final HashMap<String, Object> res) {
        final Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;
        this.owner.handler.sendMessage(msg);
        // 解析第三方的返回值
        final Message userInfoMsg = new Message();
        // A second message with what 1 follows a completion and carries the result map as a JSON
        // string; ShareHandlerCallback treats what 1 as the trigger for the server login.
        userInfoMsg.what = 1;
        final String userInfo = ShareSdkLoginManager.fromHashMap(res);
        LogUtils.e(ShareSdkLoginManager.TAG, " 第三方返回json" + userInfo);
        userInfoMsg.obj = userInfo;
        this.owner.handler.sendMessage(userInfoMsg);
    }
    @Override
    public void onError(final Platform plat, final int action,
        final Throwable t) {
        // 失败的时候返回错误码
        final Message msg = new Message();
        // The missing-client error gets its own code, 100, so the handler can show a dedicated
        // toast instead of treating it as a generic error.
        if (t instanceof WechatClientNotExistException) {
            // 微信客户端不存在
            msg.arg1 = 100;
        } else {
            msg.arg1 = 2;
        }
        msg.arg2 = action;
        msg.obj = plat;
        this.owner.handler.sendMessage(msg);
    }
}
