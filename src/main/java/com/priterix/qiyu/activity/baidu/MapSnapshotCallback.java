/*
 * Lays the requested map snapshot over a mutable copy of the screenshot and saves the result to
 * one fixed file. It reports 1 or 0 in the callback's first argument; the second is always 0.
 * PopupClickListener reads the same path, so each share overwrites the previous picture.
 */
package com.priterix.qiyu.activity.baidu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import cn.com.shdb.android.util.FileUtil;
import cn.com.shdb.android.util.ImageUtil;
import cn.com.shdb.android.util.LogUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.priterix.qiyu.common.DoubleResultCallback;

/**
 * The map cannot be captured with the screen, so its snapshot is drawn into the screenshot with its
 * bottom at getPointHeight(). The picture is saved to imagePath(); the callback then gets 1, or 0
 * when nothing could be saved.
 */
class MapSnapshotCallback implements BaiduMap.SnapshotReadyCallback {

	final StartRidingResultActivity activity;
	final Bitmap screenShot;
	final DoubleResultCallback callback;

	MapSnapshotCallback(StartRidingResultActivity activity, Bitmap screenShot, DoubleResultCallback callback) {
		this.activity = activity;
		this.screenShot = screenShot;
		this.callback = callback;
	}

	/** Where the shared picture of a ride result is kept. */
	static String imagePath(Context context) {
		return FileUtil.getPath(context) + "/riding_result_share.jpg";
	}

	@Override
	public void onSnapshotReady(Bitmap mapBitmap) {
		// With no screenshot, the map snapshot alone is saved; if both are null, nothing is saved.
		Bitmap result = mapBitmap;
		if (screenShot != null) {
			// The copy is mutable so a Canvas can draw on it, and the original screenshot stays
			// unchanged.
			result = screenShot.copy(Bitmap.Config.ARGB_8888, true);
			if (mapBitmap != null) {
				// Example: with getPointHeight 1200 and a map 800 pixels high, the map is drawn
				// from top 400; a map taller than that point is clamped to 0.
				int top = Math.max(0, activity.getPointHeight() - mapBitmap.getHeight());
				new Canvas(result).drawBitmap(mapBitmap, 0, top, null);
			}
		}
		int saved = 0;
		if (result != null) {
			try {
				ImageUtil.saveBitmap2file(result, imagePath(activity));
				saved = 1;
			} catch (Exception e) {
				LogUtils.e(StartRidingResultActivity.TAG, "error : " + e.getMessage());
			}
		}
		// Reached on every path, so the caller always hears back and can close its progress
		// dialog.
		callback.retResult(saved, 0);
	}
}
