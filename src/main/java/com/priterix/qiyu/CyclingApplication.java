/*
 * Holds process-wide state. onCreate publishes the single instance in two static fields and
 * initializes ShareSDK. Screens and the service then read and write the public flags and the
 * setter-backed values. getUserInfo rebuilds the user from preferences on every call rather than
 * keeping a copy.
 */
package com.priterix.qiyu;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import cn.com.shdb.android.util.PreferenceUtils;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.mapapi.model.LatLng;
import com.priterix.qiyu.dto.json.receive.UserDto;

/**
 * The application. One instance, reachable as instance (and as appContext where a Context will
 * do); it holds the state shared by the screens and the service.
 */
public class CyclingApplication extends Application
{
	/**
	 * Set in onCreate, so any code that runs before the Application is created sees null here and
	 * in appContext.
	 */
	public static CyclingApplication instance;
	public static Context appContext;

	/** True while the ride screen is hidden behind another tab. */
	public boolean rideHidden;
	/**
	 * Set true when ActivityFragment opens the ride screen and false again in its exitFragment.
	 */
	public boolean isCycling;
	public LatLng currentLatLng;
	private String localCity;
	private int localCode;
	private String cityCode;
	private int deviceSN;
	private Handler handler;

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
		appContext = this;
		ShareSDK.initSDK(this);
	}

	/**
	 * The logged-in user, read back from the login_success_* settings that CommonUtils.saveUserInfo
	 * writes.
	 */
	public UserDto getUserInfo()
	{
		// Each call builds a new UserDto, so changing the returned object does not write anything
		// back to the preferences.
		UserDto user = new UserDto();
		user.setId(PreferenceUtils.getInteger(this, "login_success_id"));
		user.setPhone(PreferenceUtils.getString(this, "login_success_phone"));
		user.setLoginName(PreferenceUtils.getString(this, "login_success_LOGINNAME"));
		user.setShowName(PreferenceUtils.getString(this, "login_success_showname"));
		user.setName(PreferenceUtils.getString(this, "login_success_name"));
		user.setEmail(PreferenceUtils.getString(this, "login_success_email"));
		user.setSex(PreferenceUtils.getString(this, "login_success_sex"));
		user.setAge(PreferenceUtils.getInteger(this, "login_success_age"));
		user.setTotalMileage(PreferenceUtils.getInteger(this, "login_success_totalmileage"));
		// Unlike the other fields, total time is read from the cycling_total_time key.
		user.setTotalTime(PreferenceUtils.getInteger(this, "cycling_total_time"));
		user.setWeight(PreferenceUtils.getInteger(this, "login_success_weight"));
		user.setStature(PreferenceUtils.getInteger(this, "login_success_stature"));
		user.setArea(PreferenceUtils.getString(this, "login_success_area"));
		user.setHeadPortrait(PreferenceUtils.getString(this, "login_success_headportrait"));
		return user;
	}

	public String getLocalCity()
	{
		return localCity;
	}

	public void setLocalCity(String localCity)
	{
		this.localCity = localCity;
	}

	public int getLocalCode()
	{
		return localCode;
	}

	public void setLocalCode(int localCode)
	{
		this.localCode = localCode;
	}

	public void setCityCode(String cityCode)
	{
		this.cityCode = cityCode;
	}

	public void setDeviceSN(int deviceSN)
	{
		this.deviceSN = deviceSN;
	}

	public void setHandler(Handler handler)
	{
		this.handler = handler;
	}
}
