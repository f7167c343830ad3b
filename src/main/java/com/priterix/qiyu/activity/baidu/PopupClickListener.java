/*
 * Maps the clicked item's id to a ShareSDK platform name, closes the popup, shows progress and
 * asks the activity for the combined picture. When MapSnapshotCallback reports 1,
 * CommonUtils.showShare posts the saved file, and ShareResultListener handles the outcome through
 * the activity's handler.
 */
package com.priterix.qiyu.activity.baidu;

import android.view.View;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.priterix.qiyu.R;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.common.DoubleResultCallback;
import com.priterix.qiyu.common.ShareResultListener;

/**
 * A share item of the result popup: takes the picture of the result (screen plus map) and shares
 * it on the platform of the item.
 */
class PopupClickListener implements View.OnClickListener {

	final StartRidingResultActivity activity;

	PopupClickListener(StartRidingResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		String platform = null;
		switch (view.getId()) {
		case R.id.share_popup_item_wechat_friend:
			platform = Wechat.NAME;
			break;
		case R.id.share_popup_item_wechat_pengyouquan:
			platform = WechatMoments.NAME;
			break;
		case R.id.share_popup_item_qq_friend:
			platform = QQ.NAME;
			break;
		case R.id.share_popup_item_qq_space:
			platform = QZone.NAME;
			break;
		case R.id.share_popup_item_weibo:
			platform = SinaWeibo.NAME;
			break;
		}
		// The popup closes on every click, including ids that match no platform.
		activity.popupWindow.dismiss();
		if (platform == null) {
			// Unknown ids stop here, before the progress dialog is ever shown.
			return;
		}
		// Copied into a final local so the anonymous callback can capture it.
		final String sharePlatform = platform;
		activity.progressDialog.show();
		activity.getViewBitMap(new DoubleResultCallback() {
			@Override
			public void retResult(int result, int second) {
				// A result other than 1 means no picture was saved. The dialog is closed here
				// because showShare will not be reached.
				if (result != 1) {
					activity.progressDialog.dismiss();
					Toast.makeText(activity.getApplicationContext(), R.string.share_failed, Toast.LENGTH_SHORT).show();
					return;
				}
				// The progress dialog stays open here; ShareResultListener receives it so it can
				// close it later.
				CommonUtils.showShare(sharePlatform, activity, activity.getString(R.string.riding_share_route_content_1),
						MapSnapshotCallback.imagePath(activity), new ShareResultListener(activity.progressDialog, activity.handler));
			}
		});
	}
}
