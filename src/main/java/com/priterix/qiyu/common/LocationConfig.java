/*
 * Builds Baidu LocationClient options, re-centres and zooms a BaiduMap, and runs geocoding through
 * one shared Geocoder. Lookups never block the caller: they run on a new thread, or on the
 * platform's callback from API 33. The answer reaches the caller as a Message on its Handler: 501
 * for an address and 502 for coordinates. geocoder() is synchronized because the worker threads of
 * these lookups can call it at the same time.
 */
package com.priterix.qiyu.common;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.shdb.android.util.LogUtils;

import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Location options for the LocationClient, map centring, and geocoding (handed on to Android's
 * Geocoder on a worker thread; the answer comes back to the caller's Handler).
 */
public class LocationConfig
{
	private static final String TAG = "LocationConfig";
	private static final int DEFAULT_ZOOM = 16;
	private static Geocoder geocoder;
	private static Context geocoderApp;

	/** The app's one geocoder (one per application). */
	public static synchronized Geocoder geocoder(Context context)
	{
		// The geocoder is built again when the application context differs from the one it was
		// made with. It always holds the application context, never an Activity.
		if (geocoder == null || geocoderApp != context.getApplicationContext())
		{
			geocoderApp = context.getApplicationContext();
			geocoder = new Geocoder(geocoderApp, Locale.CHINA);
		}
		return geocoder;
	}

	/** Fixes every 2 s from GPS with the address: for a ride. */
	public static LocationClientOption getInitLocation()
	{
		// The options build on each other: no-address, then adding the address, then adding a 2000
		// ms span. The ride option therefore has GPS on, bd09ll coordinates, the address and
		// repeated fixes.
		LocationClientOption option = getInitLocationSingle();
		option.setScanSpan(2000);
		return option;
	}

	/** One fix with the address (city and city code). */
	public static LocationClientOption getInitLocationSingle()
	{
		LocationClientOption option = getInitLocationSingleNoAddress();
		option.setIsNeedAddress(true);
		return option;
	}

	/** One fix, position only. */
	public static LocationClientOption getInitLocationSingleNoAddress()
	{
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll is the coordinate system of Baidu's LatLng, so fixes can go on a BaiduMap without
		// conversion.
		option.setCoorType("bd09ll");
		option.setScanSpan(0);
		return option;
	}

	/** Keeps the centre and sets the ride zoom. */
	public static void setMapCenter(BaiduMap baiduMap)
	{
		// Passes the current target, so only the zoom changes, to DEFAULT_ZOOM.
		setMapCenter(baiduMap, baiduMap.getMapStatus().target);
	}

	public static void setMapCenter(BaiduMap baiduMap, LatLng latLng)
	{
		setMapCenter(baiduMap, DEFAULT_ZOOM, latLng);
	}

	/** A null centre keeps the current one. */
	public static void setMapCenter(BaiduMap baiduMap, int zoom, LatLng latLng)
	{
		if (latLng == null)
		{
			latLng = baiduMap.getMapStatus().target;
		}
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, zoom));
	}

	/**
	 * True when either GPS or network location is on, so a network-only device also counts.
	 */
	public static boolean isOPenGPS(Context context)
	{
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
	}

	/**
	 * Looks up the address of a point; sends 501 with "ADDRESS" when one is found.
	 */
	public static void getLatLngAdd(final Context context, final LatLng latLng, final Handler handler)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					List<Address> list = geocoder(context).getFromLocation(latLng.latitude, latLng.longitude, 1);
					// getMaxAddressLineIndex is -1 when the result has no address lines. When
					// nothing is found or the lookup fails, no message is sent, so the Handler
					// must not wait for 501.
					if (list != null && !list.isEmpty() && list.get(0).getMaxAddressLineIndex() >= 0)
					{
						Bundle data = new Bundle();
						data.putString("ADDRESS", list.get(0).getAddressLine(0));
						send(handler, 501, data);
					}
				}
				catch (IOException e)
				{
					LogUtils.e(TAG, e.getMessage(), e);
				}
			}
		}).start();
	}

	/**
	 * Looks up an address in a city; sends 502 with "requestState" and, when found, "latitude" and
	 * "longitude".
	 */
	public static void getAddressLatLng(final Context context, final String city, final String address, final Handler handler)
	{
		// City and address are joined with no separator. Without a city, only the address is
		// looked up.
		final String name = city == null ? address : city + address;
		if (Build.VERSION.SDK_INT >= 33)
		{
			// the current form of the lookup (the blocking one is deprecated from API 33)
			geocoder(context).getFromLocationName(name, 1, new Geocoder.GeocodeListener()
			{
				@Override
				public void onGeocode(List<Address> list)
				{
					send(handler, 502, found(list));
				}

				@Override
				public void onError(String message)
				{
					// Every path sends 502, including this error and the IOException below. A
					// failure carries an empty Bundle, so getBoolean("requestState") reads false.
					send(handler, 502, new Bundle());
				}
			});
			return;
		}
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				Bundle data = new Bundle();
				try
				{
					data = found(geocoder(context).getFromLocationName(name, 1));
				}
				catch (IOException e)
				{
					LogUtils.e(TAG, e.getMessage(), e);
				}
				send(handler, 502, data);
			}
		}).start();
	}

	/**
	 * Uses only the first result. "requestState" is put only when there is one, so the coordinates
	 * are present exactly when it is true.
	 */
	private static Bundle found(List<Address> list)
	{
		Bundle data = new Bundle();
		if (list != null && !list.isEmpty())
		{
			data.putBoolean("requestState", true);
			data.putDouble("latitude", list.get(0).getLatitude());
			data.putDouble("longitude", list.get(0).getLongitude());
		}
		return data;
	}

	private static void send(Handler handler, int what, Bundle data)
	{
		// sendMessage queues the message on the Handler's looper, so the caller gets the answer on
		// its own thread whichever thread calls send.
		Message msg = handler.obtainMessage(what);
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
