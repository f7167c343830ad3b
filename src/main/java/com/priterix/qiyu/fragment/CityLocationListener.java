/*
 * Receives a single location fix for HomeFragment. When a fix arrives and the network is up, it
 * copies province, city, district and city code into the fragment, the application and
 * preferences, then asks the fragment to fetch weather. The location client is stopped at the end
 * of every callback, so each start() yields one processed fix.
 */
package com.priterix.qiyu.fragment;

import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.NetworkUtils;
import cn.com.shdb.android.util.ObjectUtil;
import cn.com.shdb.android.util.PreferenceUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.priterix.qiyu.CyclingApplication;

/**
	 * 定位城市
	 */
	public class CityLocationListener implements BDLocationListener {
		final HomeFragment fragment;

		public CityLocationListener(HomeFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				LatLng cenpt = new LatLng(location.getLatitude(), location.getLongitude());
				LogUtils.e(HomeFragment.TAG,"城市城市CityCode："+location.getCityCode());
				// cenpt is never null once constructed, so only network availability decides the
				// update; fixes received offline are dropped and the previously saved preference
				// values stay in place.
				if ((cenpt != null) && (NetworkUtils.isNetworkAvailable(CyclingApplication.appContext))) {
					this.fragment.province = location.getProvince();
					this.fragment.city = location.getCity();
					this.fragment.district = location.getDistrict();
					this.fragment.cityCode = location.getCityCode();

					this.fragment.app.currentLatLng = cenpt;
					this.fragment.app.setLocalCity(this.fragment.city);
					if (ObjectUtil.isNotEmpty(this.fragment.cityCode)) {
						// The city code must be decimal digits: Integer.parseInt throws on
						// anything else, and then none of the saves below run.
						this.fragment.app.setLocalCode(Integer.parseInt(this.fragment.cityCode));
						this.fragment.app.setCityCode(this.fragment.cityCode);
						PreferenceUtils.save(CyclingApplication.appContext, "cityCode", location.getCityCode());
					}

					PreferenceUtils.save(CyclingApplication.appContext, "province", this.fragment.province);
					PreferenceUtils.save(CyclingApplication.appContext, "city", this.fragment.city);
					PreferenceUtils.save(CyclingApplication.appContext, "district", this.fragment.district);


					// requestWeather reads the four fragment fields assigned above, so they must
					// be set before this call.
					this.fragment.requestWeather();
				}
			}
			// This runs for null locations and offline fixes too, so the client never keeps
			// delivering updates after the first callback.
			this.fragment.locationClient.stop();
		}
	}
