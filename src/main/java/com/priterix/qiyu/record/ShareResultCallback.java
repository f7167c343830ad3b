/*
 * Receives the outcome of the bitmap request for a clicked share item. It always closes the
 * progress dialog and the action popup and records a use of the share module. On success it maps
 * the clicked view id to a ShareSDK platform name, stores that name on the activity and starts the
 * share with the activity's image path; otherwise it shows a failure toast.
 */
package com.priterix.qiyu.record;

import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.priterix.qiyu.R;
import com.priterix.qiyu.aboutapp.ModuleType;
import com.priterix.qiyu.aboutapp.ModuleUseRepository;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.common.DoubleResultCallback;
import com.priterix.qiyu.common.ShareResultListener;

class ShareResultCallback implements DoubleResultCallback {

	final ShareClickListener holder;
	final int viewId;
	
	ShareResultCallback(ShareClickListener holder, int viewId) {
		this.holder = holder;
		this.viewId = viewId;
	}
	
	/**
	 * Only result is read; the second argument is ignored.
	 */
	@Override
	public void retResult(int result, int second) {
		
		holder.activity.progressDialog.dismiss();
		holder.activity.actionPopup.dismiss();
		
		// Recorded for every result, failures included.
		ModuleUseRepository.save(holder.activity, ModuleType.fenxiangmokuai);
		
		// Only result 1 starts a share. Any other result shows the failure toast.
		if (result == 1) {
			// 根据点击的分享项选择分享平台
			switch (viewId) {
			case R.id.share_popup_item_wechat_friend:
				holder.activity.sharePlatform = Wechat.NAME;
				break;
			case R.id.share_popup_item_wechat_pengyouquan:
				holder.activity.sharePlatform = WechatMoments.NAME;
				break;
			case R.id.share_popup_item_qq_friend:
				holder.activity.sharePlatform = QQ.NAME;
				break;
			case R.id.share_popup_item_qq_space:
				holder.activity.sharePlatform = QZone.NAME;
				break;
			case R.id.share_popup_item_weibo:
				holder.activity.sharePlatform = SinaWeibo.NAME;
				break;
			}
			
	        // If viewId matched none of the five cases, sharePlatform keeps whatever value the
	        // activity already held. The listener is given the activity's progress dialog and
	        // handler.
	        ShareResultListener shareResultListener = new ShareResultListener(holder.activity.progressDialog, holder.activity.handler);
	        
	        String shareText = holder.activity.getString(R.string.share_text);
	        
	        CommonUtils.showShare(holder.activity.sharePlatform, holder.activity, shareText, holder.activity.shareImagePath, shareResultListener);
        } 
        else {
            Toast.makeText(holder.activity.getApplicationContext(), R.string.ERROR_public_fenxiang_failed, Toast.LENGTH_SHORT).show();
        }
	}

}
