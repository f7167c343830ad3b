/*
 * Deletes the photo now shown on the detail screen: it removes the database record, then the image
 * file, then finishes with RESULT_OK.
 */
package com.priterix.qiyu.activity.user;

import android.app.Activity;
import android.view.View;

import com.priterix.qiyu.R;
import com.lidroid.xutils.exception.DbException;

import cn.com.shdb.android.util.FileUtil;
import cn.com.shdb.android.util.ToastUtils;

class DeleteAlbumClickListener implements View.OnClickListener {
	final MyAlbumDetailActivity activity;

	DeleteAlbumClickListener(MyAlbumDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * 删除相册
	 */
	@Override
	public void onClick(View v) {
		try {
			// A DbException here skips the file deletion and the finish, leaving the screen open
			// with a failure toast.
			activity.dbUtils.delete(MyAlbumDetailActivity.myAlbums.get(activity.index));
			// 删除本地图片
			FileUtil.deleteFile(MyAlbumDetailActivity.myAlbums.get(activity.index).getPath());
			ToastUtils.showShortToast(activity, R.string.delete_success);
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} catch (DbException e) {
			e.printStackTrace();
			ToastUtils.showShortToast(activity, R.string.delete_fail);
		}
	}
}
