/*
 * Feedback form. On submit it rejects empty text and text that KeywordUtils flags as containing
 * keywords. Otherwise it posts a FeedbackRequest to ApiUrls.feedback through getHeadHttpUtils with
 * FeedbackCallback, which shows and dismisses submitDialog and finishes the screen on success.
 */
package com.priterix.qiyu.setting;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.shdb.android.util.DialogUtils;
import cn.com.shdb.android.util.KeywordUtils;
import cn.com.shdb.android.util.StringUtils;
import cn.com.shdb.android.util.ToastUtils;

import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.BaseActivity;
import com.priterix.qiyu.constant.ApiUrls;
import com.priterix.qiyu.dto.json.req.FeedbackRequest;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class SuggestionActivity extends BaseActivity {
	final static String tag = SuggestionActivity.class.getSimpleName();
	@ViewInject(R.id.feedback_edit)
	EditText feedbackEdit;
	ProgressDialog submitDialog;
	
	
	@Override
	public void initValue() {
	}

	@Override
	public void initView() {
		// FeedbackCallback shows this dialog in onStart and dismisses it on both outcomes, so
		// initView must have run before the first submit.
		submitDialog = DialogUtils.getCustomProgressDialog(this, "提交中");
	}
	
	/**
	 * One callback instance is reused for every submit from this screen.
	 */
	private final RequestCallBack<String> feedbackCallback = new FeedbackCallback(this);
	
	@Override
	@OnClick({R.id.feedback_submit, R.id.titleLeftImg})
	public void setViewOnClickListen(View v) {
		switch (v.getId()) {
		case R.id.feedback_submit:
			String feedback = this.feedbackEdit.getText().toString();
			if (StringUtils.isEmptyOrNull(feedback)) {
				ToastUtils.showShortToast(this, getString(R.string.content_no_null));
				return;
			}
			if (KeywordUtils.isContentKeyWords(this, feedback)) {
				Toast.makeText(this, R.string.alert_roadbook_include_keyword, Toast.LENGTH_LONG).show();
				return;
			}
			FeedbackRequest request = new FeedbackRequest();
			request.setFeedBackData(feedback);
			boolean flag = getHeadHttpUtils(HttpRequest.HttpMethod.POST, ApiUrls.feedback, request, feedbackCallback);
			// Only a false result from getHeadHttpUtils leads to disMissDialog here; after a true
			// result, dialog handling is left to FeedbackCallback.
			if (!flag) {
				disMissDialog();
			}
			
			break;
		case R.id.titleLeftImg:
			finish();
			break;
		}
	}

	@Override
	public int setMyContentView() {
		return R.layout.activity_feedback;
	}

}
