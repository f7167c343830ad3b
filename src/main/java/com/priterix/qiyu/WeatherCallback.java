/*
 * An xUtils HTTP callback that only writes to the error log, on success and on failure alike.
 * Nothing is parsed, stored or passed back to the service.
 */
package com.priterix.qiyu;

import cn.com.shdb.android.util.LogUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Answer of CyclingService.requestWeatherData; the service shows no weather, so it is logged.
 */
class WeatherCallback extends RequestCallBack<String> {

	final CyclingService service;

	WeatherCallback(CyclingService service) {
		this.service = service;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// responseInfo.result is the raw response body string.
		LogUtils.e("CyclingService", "weather: " + responseInfo.result);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		LogUtils.e("CyclingService", "weather failed: " + msg);
	}
}
