/*
 * Stand-in for the Baidu map SDK's offline-map service: offers a few cities and keeps those it
 * was asked to download (for the life of the process). A download completes at once: ratio 100,
 * and the listener is told. The host can publish a newer map of a city (publishNewVersion): a
 * downloaded city then carries the update flag until it is downloaded again.
 */
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MKOfflineMap {

	public static final int TYPE_DOWNLOAD_UPDATE = 0;
	public static final int TYPE_NEW_OFFLINE = 6;

	/** The offered cities: id, name, centre, size in bytes. */
	private static final Object[][] CITIES = {
			{ 131, "北京市", 39.915, 116.404, 52000000 },
			{ 289, "上海市", 31.230, 121.474, 47000000 },
			{ 257, "广州市", 23.129, 113.264, 38000000 },
			{ 340, "深圳市", 22.543, 114.058, 33000000 },
			{ 233, "西安市", 34.341, 108.940, 29000000 },
	};

	private static final Map<Integer, MKOLUpdateElement> downloads = new LinkedHashMap<Integer, MKOLUpdateElement>();

	private MKOfflineMapListener listener;

	public void init(MKOfflineMapListener listener) {
		this.listener = listener;
	}

	public ArrayList<MKOLSearchRecord> getOfflineCityList() {
		ArrayList<MKOLSearchRecord> list = new ArrayList<MKOLSearchRecord>();
		for (Object[] c : CITIES) {
			MKOLSearchRecord r = new MKOLSearchRecord();
			r.cityID = (Integer) c[0];
			r.cityName = (String) c[1];
			r.size = (Integer) c[4];
			// childCities stays null and the list is flat, where the Baidu SDK's list also holds
			// provinces whose cities sit in childCities.
			list.add(r);
		}
		return list;
	}

	/** Null when nothing was asked for, as callers expect. */
	public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
		synchronized (downloads) {
			return downloads.isEmpty() ? null : new ArrayList<MKOLUpdateElement>(downloads.values());
		}
	}

	public MKOLUpdateElement getUpdateInfo(int cityID) {
		synchronized (downloads) {
			return downloads.get(cityID);
		}
	}

	public boolean start(final int cityID) {
		for (Object[] c : CITIES) {
			if ((Integer) c[0] == cityID) {
				MKOLUpdateElement e = new MKOLUpdateElement();
				e.cityID = cityID;
				e.cityName = (String) c[1];
				e.geoPt = new LatLng((Double) c[2], (Double) c[3]);
				e.size = (Integer) c[4];
				e.ratio = 100;
				synchronized (downloads) {
					downloads.put(cityID, e);
				}
				tell(TYPE_DOWNLOAD_UPDATE, cityID);
				return true;
			}
		}
		return false;
	}

	/** Host side: a newer version of the city's map is out. */
	public static void publishNewVersion(int cityID) {
		synchronized (downloads) {
			MKOLUpdateElement e = downloads.get(cityID);
			if (e != null) {
				e.update = true;
			}
		}
	}

	public boolean remove(int cityID) {
		synchronized (downloads) {
			return downloads.remove(cityID) != null;
		}
	}

	private void tell(final int type, final int state) {
		final MKOfflineMapListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onGetOfflineMapState(type, state);
			}
		});
	}
}
