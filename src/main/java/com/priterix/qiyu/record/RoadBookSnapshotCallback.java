/*
 * Runs when the Baidu map delivers its snapshot for a RecordDetailMapActivity. A non-null snapshot
 * is written as PNG under the given file name in FileUtil's directory, and its path goes into the
 * activity's detailImgPath. saveRoadBook is then always called with the ride's name, even when the
 * snapshot is null or writing fails; detailImgPath then keeps its earlier value.
 */
package com.priterix.qiyu.record;

import android.graphics.Bitmap;

import cn.com.shdb.android.util.FileUtil;
import cn.com.shdb.android.util.LogUtils;

import com.baidu.mapapi.map.BaiduMap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves the map snapshot as the road book picture (detailImgPath), then saves the shown ride as a
 * road book under the ride's name.
 */
class RoadBookSnapshotCallback implements BaiduMap.SnapshotReadyCallback {

	final RecordDetailMapActivity activity;
	/**
	 * The caller picks the name, so a repeated name overwrites the earlier picture in the same
	 * directory.
	 */
	final String fileName;

	RoadBookSnapshotCallback(RecordDetailMapActivity activity, String fileName) {
		this.activity = activity;
		this.fileName = fileName;
	}

	@Override
	public void onSnapshotReady(Bitmap snapshot) {
		if (snapshot != null) {
			File file = new File(FileUtil.getPath(activity), fileName);
			try {
				FileOutputStream out = new FileOutputStream(file);
				// PNG is lossless, so the quality value of 100 has no effect on the output.
				snapshot.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				activity.detailImgPath = file.getAbsolutePath();
			} catch (Exception e) {
				LogUtils.e(RecordDetailMapActivity.class.getSimpleName(), e.getMessage(), e);
			}
		}
		// This runs even when no picture was written, so the road book is saved with or without a
		// new image.
		activity.saveRoadBook(activity.recordDetailDto.getActivityCyclingRecord().getName());
	}
}
