/*
 * Runs on the manager's handler and dispatches the messages posted by ShareActionListener. A
 * message with what 1 and a payload finishes the third-party step: it reads the auth result from
 * the platform, refreshes the device info and requests the server login. Any other message is a
 * status message. Only code 100 among those shows a toast, and every status message reports
 * retResult(0, 1) to the manager's callback.
 */
package com.priterix.qiyu.activity.user;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;

import com.priterix.qiyu.R;

import cn.com.shdb.android.util.ToastUtils;

class ShareHandlerCallback implements Handler.Callback {
    final ShareSdkLoginManager owner;
    ShareHandlerCallback(final ShareSdkLoginManager owner) {
        this.owner = owner;
    }
    @Override
    public boolean handleMessage(final Message msg) {
        String text;
        switch (msg.what) {
        case 1: {
            // 第三方返回用户信息后进行登录
            if (msg.obj != null) {
                // The platform is looked up again by name, because this message's obj holds the
                // JSON text rather than the Platform.
                final Platform plat =
                    this.owner.getPlatform(this.owner.platformName);
                ShareSdkLoginManager.deliverAuthResult(this.owner, plat);
                this.owner.initSysInfo();
                this.owner.requestThirdPartyLogin(this.owner.userId,
                    this.owner.loginType);
            }
            break;
        }
        default: {
            final Platform plat = (Platform) msg.obj;
            final String action = ShareSdkLoginManager.actionToString(msg.arg2);
            switch (msg.arg1) {
            case 1: {
                text = plat.getName() + " completed at " + action;
                break;
            }
            case 2: {
                text = plat.getName() + " caught error at " + action;
                break;
            }
            case 3: {
                text = plat.getName() + " canceled at " + action;
                break;
            }
            case 100: {
                text = owner.context.getResources().getString(R.string.share_wechat_client_inavailable);
                ToastUtils.showShortToast(owner.context, text);
                break;
            }
            }
            // Every status message, completion included, reports (0, 1) here; a successful server
            // login is reported separately as (1, 0) by ThirdPartyLoginCallback.
            owner.callback.retResult(0, 1);
            break;
        }
        }
        // Returning false lets the Handler's own handleMessage run too; the Handler is a plain
        // instance, so that adds nothing.
        return false;
    }
}
