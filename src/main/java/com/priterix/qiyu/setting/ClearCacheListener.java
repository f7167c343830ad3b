/*
 * Confirm handler for the clear-cache dialog. It clears every cache through CacheUtils, measures
 * the size again into SettingActivity's shared cacheSize field and its label, and then reports the
 * size that was freed.
 */
package com.priterix.qiyu.setting;

import android.content.DialogInterface;

import cn.com.shdb.android.util.CacheUtils;
import cn.com.shdb.android.util.MessageUtils;

import com.priterix.qiyu.R;

class ClearCacheListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;
	
	ClearCacheListener(SettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CacheUtils.clearAllCache(activity.getApplicationContext());
        // The old size is kept before measuring again, because the success message is formatted
        // with the size from before the clear.
        String oldCacheSize = activity.cacheSize;
        activity.cacheSize = CacheUtils.getTotalCacheSize(activity.getApplicationContext());
        activity.cacheSizeText.setText(activity.cacheSize);
        String message = String.format(activity.getString(R.string.clear_cache_success), oldCacheSize);
        MessageUtils.show(activity, message);
	}
}
