/*
 * Stand-in for the Baidu location SDK's LocationClient: hands on to Android's LocationManager.
 * GPS fixes become BDLocations (address fields from Android's Geocoder when it has one, the city code
 * from the app's city list).
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final LocationListener gpsListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	private static Geocoder geocoder;
	private static Context geocoderApp;

	/** The service's geocoder, one per application: the host gives it the addresses of its fixes. */
	public static synchronized Geocoder geocoder(Context context) {
		if (geocoder == null || geocoderApp != context.getApplicationContext()) {
			geocoderApp = context.getApplicationContext();
			geocoder = new Geocoder(geocoderApp);
		}
		return geocoder;
	}

	/** The city's code in the city list the app ships (its area picker gives the same codes). */
	private String cityCode(String city) {
		try {
			InputStream in = context.getAssets().open("area_data_file.json");
			String json = new String(in.readAllBytes(), "UTF-8");
			in.close();
			for (Object o : JSON.parseArray(json)) {
				if (((JSONObject) o).getString("areaName").equals(city)) {
					return ((JSONObject) o).getString("areaCode");
				}
			}
		} catch (Exception e) {
			// no list: no code
		}
		return null;
	}

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, Math.max(option.scanSpan, 1000), 0,
					gpsListener, Looper.getMainLooper());
		} catch (RuntimeException e) {
			// no GPS provider or no permission: no fixes
			started = false;
		}
	}

	public void stop() {
		if (!started) {
			return;
		}
		started = false;
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		lm.removeUpdates(gpsListener);
	}

	private void deliver(Location location) {
		if (option.scanSpan < 1000) {
			stop();
		}
		BDLocation bd = new BDLocation();
		bd.latitude = location.getLatitude();
		bd.longitude = location.getLongitude();
		bd.radius = location.getAccuracy();
		if (option.needAddress && Geocoder.isPresent()) {
			try {
				List<Address> found = geocoder(context).getFromLocation(bd.latitude, bd.longitude, 1);
				if (found != null && !found.isEmpty()) {
					Address a = found.get(0);
					bd.province = a.getAdminArea();
					bd.city = a.getLocality();
					bd.district = a.getSubLocality();
					bd.cityCode = cityCode(bd.city);
				}
			} catch (Exception e) {
				// address stays empty
			}
		}
		for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
			l.onReceiveLocation(bd);
		}
	}
}
