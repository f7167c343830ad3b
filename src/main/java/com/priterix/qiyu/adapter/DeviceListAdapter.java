/*
 * List adapter that turns each ScanInfo into a device row and decides, row by row, whether to mark
 * it connected. The list is held by reference and can be swapped with setData, and the service can
 * arrive later through setService; until then rows rely only on their own state flag. Binding a
 * connected row also shows actionButton as a side effect.
 */
package com.priterix.qiyu.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.priterix.qiyu.CyclingService;
import com.priterix.qiyu.R;
import com.priterix.qiyu.device.dto.ind.ScanInfo;

import java.util.ArrayList;

/**
 * Rows of found Bluetooth devices: name, address, signal and whether the row is connected. With
 * checkService, a row also counts as connected when the service is connected to its address.
 */
public class DeviceListAdapter extends BaseAdapter {

	private final Activity activity;
	private ArrayList<ScanInfo> data;
	private CyclingService service;
	/**
	 * Fixed at construction; when false, the service is never consulted.
	 */
	private final boolean checkService;
	/** Shown once a connected row is bound; set by the screen that owns it. */
	public Button actionButton;

	public DeviceListAdapter(Activity activity, ArrayList<ScanInfo> data, CyclingService service, boolean checkService) {
		this.activity = activity;
		this.data = data;
		this.service = service;
		this.checkService = checkService;
	}

	public void setData(ArrayList<ScanInfo> data) {
		this.data = data;
	}

	public void setService(CyclingService service) {
		this.service = service;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, and a list view asks getView only for positions below this
		// count.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when one is given; every field is rewritten below, so no values
		// from an earlier row remain.
		View view = convertView;
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.device_list_item, parent, false);
		}
		ScanInfo info = data.get(position);
		boolean connected = info.isState();
		// The service check needs the flag, a bound service that reports the Bluetooth device as
		// connected, and a row address. For example, row address ab:cd and service address AB:CD
		// match because the comparison ignores case.
		if (checkService && service != null && service.getBlueDeviceState() && info.getAddress() != null) {
			connected = connected || info.getAddress().equalsIgnoreCase(service.getDeviceAddress());
		}
		((TextView) view.findViewById(R.id.device_name)).setText(info.getName());
		((TextView) view.findViewById(R.id.device_address)).setText(info.getAddress());
		((TextView) view.findViewById(R.id.device_rssi)).setText(info.getRssi() + " dBm");
		((TextView) view.findViewById(R.id.device_state)).setText(connected ? activity.getString(R.string.device_connected) : "");
		// The button is only ever made visible here and never hidden, so it stays shown once any
		// connected row has been bound.
		if (connected && actionButton != null) {
			actionButton.setVisibility(View.VISIBLE);
		}
		return view;
	}
}
