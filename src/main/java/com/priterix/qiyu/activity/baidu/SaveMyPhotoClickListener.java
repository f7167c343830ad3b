/*
 * Routes every click on the photo-saving screen to the owning SaveMyPhotoActivity, reading and
 * writing that activity's fields directly. The first four buttons leave the screen, delete the
 * photo file and leave, save the record, or open the share popup. The five platform buttons inside
 * that popup each store their platform in sharePlatform, dismiss sharePopup and pass the share
 * text, photo path and a new ShareResultListener to CommonUtils.showShare. Because those five
 * cases call sharePopup.dismiss(), the popup must already exist when they fire.
 */
package com.priterix.qiyu.activity.baidu;

import android.view.View;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.priterix.qiyu.R;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.common.ShareResultListener;

/**
 * SaveMyPhotoActivity内部类，设置OnClickListener用
 */
class SaveMyPhotoClickListener implements View.OnClickListener {
	/**
	 * The owning activity. Every value this listener reads or changes lives there.
	 */
	private final SaveMyPhotoActivity activity;

	SaveMyPhotoClickListener(SaveMyPhotoActivity savePhotoActivity) {
		activity = savePhotoActivity;
	}

	@Override
	public void onClick(View v) {
		// Falls back to a fixed text when the activity has no address, so shareText is never null.
		String shareText = activity.address == null ? "\u9a91\u9047" : activity.address;
		switch (v.getId()) {
		// 返回拍照
		case R.id.save_my_photo_take_photo:
			activity.finish();
			break;
		// 删除并退出按钮
		case R.id.save_my_photo_back:
			// Deletes the photo file before finishing. The take-photo case above finishes without
			// deleting it.
			cn.com.shdb.android.util.FileUtil.deleteFile(activity.photoPath);
			activity.finish();
			break;
		// 保存按钮
		case R.id.save_my_photo_save:
			activity.savePhotoRecord();
			break;
		// 分享按钮
		case R.id.save_my_photo_share:
			// Opens the popup whose five buttons are handled by the share cases below.
			activity.showSharePopup(activity.confirmButton);
			break;
		// Each share case stores the platform name in sharePlatform and dismisses the popup. It then
		// shares shareText and the photo to that platform. The five cases differ only in the
		// platform constant.
		case R.id.share_wechat_friend_btn:
			// Setting sharePlatform before dismissing the popup means the activity already knows
			// the chosen platform when showShare runs.
			activity.sharePlatform = Wechat.NAME;
			activity.sharePopup.dismiss();
			// 显示分享菜单
			CommonUtils.showShare(activity.sharePlatform, activity, shareText,
					activity.photoPath, new ShareResultListener(null, activity.geoHandler));
			break;
		case R.id.share_wechat_circle_btn:
			activity.sharePlatform = WechatMoments.NAME;
			activity.sharePopup.dismiss();
			// 显示分享菜单
			CommonUtils.showShare(activity.sharePlatform, activity, shareText,
					activity.photoPath, new ShareResultListener(null, activity.geoHandler));
			break;
		case R.id.share_qq_friend_btn:
			activity.sharePlatform = QQ.NAME;
			activity.sharePopup.dismiss();
			// 显示分享菜单
			CommonUtils.showShare(activity.sharePlatform, activity, shareText,
					activity.photoPath, new ShareResultListener(null, activity.geoHandler));
			break;
		case R.id.share_qq_qzone_btn:
			activity.sharePlatform = QZone.NAME;
			activity.sharePopup.dismiss();
			// 显示分享菜单
			CommonUtils.showShare(activity.sharePlatform, activity, shareText,
					activity.photoPath, new ShareResultListener(null, activity.geoHandler));
			break;
		case R.id.share_wechat_weibo_btn:
			activity.sharePlatform = SinaWeibo.NAME;
			activity.sharePopup.dismiss();
			// 显示分享菜单
			CommonUtils.showShare(activity.sharePlatform, activity, shareText,
					activity.photoPath, new ShareResultListener(null, activity.geoHandler));
			break;
		}
	}
}
