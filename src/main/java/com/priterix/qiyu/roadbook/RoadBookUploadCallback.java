/*
 * Handles the response to RoadBookMineDetialActivity's upload. A failure is logged only when
 * CommonUtils.isCommonErr returns true. A success shows a toast and sets the caller's DTO to
 * shared. It then saves a RoadBook entity built from that DTO, flagged as uploaded and shared and
 * tied to the login id, and relabels the share button. A database error is only logged, so the
 * screen still shows the book as shared.
 */
package com.priterix.qiyu.roadbook;

import android.widget.Toast;

import cn.com.shdb.android.util.LogUtils;

import com.priterix.qiyu.R;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.db.RoadBook;
import com.priterix.qiyu.dto.json.receive.RoadBookRspDto;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class RoadBookUploadCallback extends RequestCallBack<String> {
	final RoadBookMineDetialActivity caller;

	RoadBookUploadCallback(RoadBookMineDetialActivity caller) {
		super();
		this.caller = caller;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (CommonUtils.isCommonErr(error, caller)) {
			LogUtils.e(RoadBookMineDetialActivity.TAG, "server CommonErr===" + error.getExceptionCode());
		}
		

	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {

		Toast.makeText(caller, R.string.common_server_invalid_requset_share,
				Toast.LENGTH_LONG).show();
		//上传成功后，修改上传成功标志 ，分享标志，刷新列表
		caller.roadBook.setShareMark(true);

		// The whole entity is rebuilt from the DTO, so the update writes every mapped field, not
		// just the two flags.
		final   RoadBook rb=RoadBookRspDto.dtoToRbEntity(caller.roadBook);
		rb.setUploadServer(true);
		rb.setShareMark(true);
		//by userId
		rb.setUserId(CommonUtils.getLoginId(caller));
		caller.shareButton.setText(R.string.roadbookdetailactivity_btn_share_truetext);
		
		//更新数据
		try {
			caller.dbUtils.update(rb);
		} catch (DbException e) {
            LogUtils.e(RoadBookMineDetialActivity.TAG, e.getMessage(), e);
		}
		

	}
}
