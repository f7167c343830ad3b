/*
 * Makes the share picture for a RecordDetailActivity. It copies the drawing cache of the
 * activity's contentView and draws the map snapshot onto it at getPointHeight(). The result is
 * written as record_share.png, its path is stored in shareImagePath, and retResult(1, 0) follows.
 * A missing page, or a failed write, reports retResult(0, 0) instead. The second result value is
 * always 0.
 */
package com.priterix.qiyu.record;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import cn.com.shdb.android.util.FileUtil;
import cn.com.shdb.android.util.LogUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.priterix.qiyu.common.DoubleResultCallback;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Lays the map snapshot over the drawn detail page at getPointHeight(), saves the picture as the
 * share image (shareImagePath) and reports 1, or 0 when no picture could be made.
 */
class SnapshotCallback implements BaiduMap.SnapshotReadyCallback {

	final RecordDetailActivity activity;
	final DoubleResultCallback callback;

	SnapshotCallback(RecordDetailActivity activity, DoubleResultCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onSnapshotReady(Bitmap snapshot) {
		// getDrawingCache returns null when the view's cache has not been enabled or built, and
		// the share then fails at once.
		Bitmap page = activity.contentView.getDrawingCache();
		if (page == null) {
			callback.retResult(0, 0);
			return;
		}
		// A mutable copy is needed because Canvas can draw only into a mutable bitmap, and the
		// cache itself belongs to the view.
		Bitmap picture = page.copy(Bitmap.Config.ARGB_8888, true);
		if (snapshot != null) {
			// The map is placed at x 0 and y getPointHeight(). A null snapshot leaves the page
			// without the map, but it is still saved.
			new Canvas(picture).drawBitmap(snapshot, 0, activity.getPointHeight(), null);
		}
		// The fixed name means each share overwrites the previous picture.
		File file = new File(FileUtil.getPath(activity), "record_share.png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			activity.shareImagePath = file.getAbsolutePath();
			callback.retResult(1, 0);
		} catch (Exception e) {
			LogUtils.e(RecordDetailActivity.TAG, e.getMessage(), e);
			callback.retResult(0, 0);
		}
	}
}
