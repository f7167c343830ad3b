/*
 * Base for the app's fragments. onCreateView builds a database helper, an HttpUtils and a
 * BitmapUtils, inflates the layout id from setMyContentView, injects annotated views with
 * ViewUtils, then calls initView and initValue in that order, so views exist by the time initValue
 * runs. The three send helpers check connectivity first: with no network they show a long toast
 * and return false without sending, otherwise they send through httpUtils and return true. They
 * depend on onCreateView having run, since httpUtils is created there.
 */
package com.priterix.qiyu.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.shdb.android.util.NetworkUtils;
import cn.com.shdb.android.util.ObjectUtil;
import cn.com.shdb.android.util.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.priterix.qiyu.R;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.common.DatabaseHelper;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * Fragment基类
 * 
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * 请求网络的方法
	 */
	public HttpUtils httpUtils;
	public BitmapUtils bitmapUtils;
	public DbUtils dbUtils;

	public ProgressDialog progressDialog;
	public boolean enabled=true;

	/**
	 * view的初始化
	 */
	public abstract void initView(View view);

	/**
	 * 事件点击
	 */
	public abstract void setViewOnClickListen(View v);

	/**
	 * 设置contentview
	 */
	public abstract int setMyContentView();

	/**
	 * 为fragment填充数据
	 */
	public abstract void initValue();

	/**
	 * Sends the given params unchanged, so the caller builds any headers itself.
	 */
	public boolean sendGetHeadHttpUtils(HttpMethod method, String url,
                                              RequestParams params, RequestCallBack<String> callBack) {
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.showLongToast(getActivity(),
					R.string.net_err_tip);
		} else {

			httpUtils.send(method, url, params, callBack);
			return true;
		}
		return false;
	}

	public boolean getHeadHttpUtils(HttpMethod method, String url, Object obj,
                                          RequestCallBack<String> callBack) {
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.showLongToast(getActivity(),
					R.string.net_err_tip);
		} else {
			// Same flow as sendGetHeadHttpUtils, except the object is first turned into JSON and
			// CommonUtils builds the RequestParams from that string and the activity.
			String params = JSON.toJSONString(obj);
			//添加请求头
			RequestParams requestParams = CommonUtils.getHeadRequestParams(params, getActivity());
			httpUtils.send(method, url, requestParams, callBack);
			return true;
		}
		return false;
	}

	// 向服务器端发送解析好的json请求
	public boolean getHttpUtils(HttpMethod method, String url, Object obj,
                                      RequestCallBack<String> callBack) {
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.showLongToast(getActivity(),
					R.string.net_err_tip);
		} else {
			String params = JSON.toJSONString(obj);
			// Unlike getHeadHttpUtils, the params are built from the JSON string alone, without
			// the activity.
			RequestParams requestParams = CommonUtils.getRequestParams(params);
			httpUtils.send(method, url, requestParams, callBack);
			return true;
		}
		return false;
	}

	public void showDialog() {
		// A new dialog is made only when none exists or the last one is hidden, so repeated calls
		// during a load don't stack dialogs; the field always holds the latest one, which
		// missDialog dismisses.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setCancelable(false);
			progressDialog.setMessage(getString(R.string.get_data));
			progressDialog.show();
		}
	}

	/**
	 * Same as showDialog(), but the caller decides whether the user can cancel it.
	 */
	public void showDialog(boolean isCancelable) {
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setCancelable(isCancelable);
			progressDialog.setMessage(getString(R.string.get_data));
			progressDialog.show();
		}
	}
	public void missDialog() {
		if (ObjectUtil.isNotEmpty(progressDialog) && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		dbUtils = DatabaseHelper.getDbUtils(getActivity());
		httpUtils = new HttpUtils();
		// The expiry is in milliseconds, so 5 * 1000 keeps cached responses for five seconds.
		httpUtils.configCurrentHttpCacheExpiry(5 * 1000);
		bitmapUtils = new BitmapUtils(getActivity());

		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View view = inflater.inflate(setMyContentView(), container, false);
		// Injection must come before initView, which may read @ViewInject fields.
		ViewUtils.inject(this, view);
		initView(view);
		initValue();
		return view;
	}

}
