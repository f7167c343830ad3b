/*
 * Abstract base screen that sets up a layout, injected views and shared database, bitmap and HTTP
 * helpers, then hands off to subclass hooks. onCreate takes the layout id from setMyContentView,
 * injects views and creates the helpers, and only then runs initView followed by initValue, so
 * both hooks may use httpUtils and dbUtils. The request helpers check connectivity first; with no
 * network they show a toast and return false without sending. One progressDialog field backs the
 * show and dismiss helpers.
 */
package com.priterix.qiyu.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import cn.com.shdb.android.util.LogUtils;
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
 * base
 * 
 * 
 */
public abstract class BaseActivity extends Activity {

	public DbUtils dbUtils;
	public BitmapUtils bitmapUtils;
	public HttpUtils httpUtils;
	public ProgressDialog progressDialog;
	public boolean enabled = true;
	

	/**
	 * 初始化视图
	 */
	public abstract void initView();

	/**
	 * 初始视图数据
	 */
	public abstract void initValue();

	/**
	 * 绑定事件的函数
	 * 
	 * @param v
	 */
	public abstract void setViewOnClickListen(View v);

	/**
	 * 引入的视图
	 */
	public abstract int setMyContentView();

	/**
	 * Serializes object to JSON with fastjson and wraps it with CommonUtils.getHeadRequestParams,
	 * which also receives this activity as context; true means the request was queued, not that it
	 * succeeded, since the callback runs later.
	 */
	public boolean getHeadHttpUtils(HttpMethod method, String url,
			Object object, RequestCallBack<String> callBack) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils
					.showLongToast(this, R.string.networkunavailable_tip_msg);
			return false;
		}
		String data = JSON.toJSONString(object);
		RequestParams params = CommonUtils.getHeadRequestParams(data, this);
		httpUtils.send(method, url, params, callBack);
		return true;
	}

	/**
	 * Works like the head variant but builds params from the JSON alone and logs the JSON body.
	 */
	public boolean getHttpUtils(HttpMethod method, String url, Object object,
			RequestCallBack<String> callBack) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils
					.showLongToast(this, R.string.networkunavailable_tip_msg);
			return false;
		}
		String data = JSON.toJSONString(object);
		LogUtils.e(" base Json" , data);
		RequestParams params = CommonUtils.getRequestParams(data);
		httpUtils.send(method, url, params, callBack);
		return true;
	}

	/**
	 * Sends caller-built params unchanged; only the network check is added.
	 */
	public boolean sendGetHeadHttpUtils(HttpMethod method, String url,
			RequestParams params, RequestCallBack<String> callBack) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils
					.showLongToast(this, R.string.networkunavailable_tip_msg);
			return false;
		}
		httpUtils.send(method, url, params, callBack);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(setMyContentView());
		ViewUtils.inject(this);
		dbUtils = DatabaseHelper.getDbUtils(this);
		bitmapUtils = new BitmapUtils(this);
		httpUtils = new HttpUtils();
		// Cached HTTP responses expire after 5000 ms.
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		this.initView();
		this.initValue();
	}

	/**
	 * 显示Dialog
	 * 
	 * @param message
	 */
	public void showDialog(String message) {
		// Each call makes a new dialog and overwrites the field, so disMissDialog only reaches the
		// most recent one.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	/**
	 * 显示Dialog
	 * 
	 */
	public void showDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.loadingdata_tip_content));
		progressDialog.show();
	}

	public void disMissDialog() {
		if (ObjectUtil.isNotEmpty(progressDialog)) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}
}
