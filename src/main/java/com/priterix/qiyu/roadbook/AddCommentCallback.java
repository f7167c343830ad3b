/*
 * Handles the server's answer to a posted comment on the road book detail screen. Either way it
 * closes the progress dialog and shows a toast; on success it also clears the input, bumps the
 * shown appraise count and reloads the comments from page 1.
 */
package com.priterix.qiyu.roadbook;

import android.widget.Toast;

import cn.com.shdb.android.util.LogUtils;

import com.priterix.qiyu.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class AddCommentCallback extends RequestCallBack<String> {

	final RoadBookDetailActivity activity;

	AddCommentCallback(RoadBookDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	  public void onFailure(HttpException error, String msg) {
		LogUtils.e("TAG ", "onFailure:=========" + error.getMessage());
		activity.disMissDialog();
		Toast.makeText(activity, R.string.comment_failure,
				Toast.LENGTH_LONG).show();
	  }

	@Override
	  public void onSuccess(ResponseInfo<String> responseInfo) {
		LogUtils.e(RoadBookDetailActivity.TAG, "addComment onSuccess==");
		activity.commentInput.setText("");
		activity.disMissDialog();
		Toast.makeText(activity, R.string.comment_success,
				Toast.LENGTH_LONG).show();
		// The count is raised locally rather than reread from the server, so showAppraiseCount
		// shows one more than before.
		activity.appraiseCount++;
		activity.showAppraiseCount();
		activity.LoadingData(1);

	}

}
