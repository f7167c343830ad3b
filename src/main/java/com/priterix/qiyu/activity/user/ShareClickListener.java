/*
 * Shares the current photo. It records the photo-share module use, closes the share popup and maps
 * the tapped button's id to a platform name. It then sends the current image path and address
 * through the common share helper, and results go to the detail screen's handler.
 */
package com.priterix.qiyu.activity.user;

import android.view.View;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.priterix.qiyu.R;
import com.priterix.qiyu.aboutapp.ModuleType;
import com.priterix.qiyu.aboutapp.ModuleUseRepository;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.common.ShareResultListener;

// 分享功能
class ShareClickListener implements View.OnClickListener {
	final MyAlbumDetailActivity activity;

	ShareClickListener(MyAlbumDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ModuleUseRepository.save(activity,ModuleType.fenxiangzhaopian);
		activity.sharePop.dismiss();
		switch (v.getId()) {
		case R.id.share_share_wx:
			activity.title = Wechat.NAME;
			break;
		case R.id.share_share_friends:
			activity.title = WechatMoments.NAME;
			break;
		case R.id.share_share_qq:
			activity.title = QQ.NAME;
			break;
		case R.id.share_share_zone:
			activity.title = QZone.NAME;
			break;
		case R.id.share_share_weibo:
			activity.title = SinaWeibo.NAME;
			break;
		// An unknown id leaves the previous platform name in place.
		default:
			break;
		}
		// A null address falls back to the app's default text, while an empty string is sent as it
		// is.
		String text = activity.address == null ? "骑遇" : activity.address;

		ShareResultListener shareResultListener = new ShareResultListener(null, activity.handler);
		CommonUtils.showShare(activity.title,
				activity, text,
				activity.imagePath,shareResultListener);

	}
}
