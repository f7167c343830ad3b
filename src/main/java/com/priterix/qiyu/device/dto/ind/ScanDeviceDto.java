/*
 * Wraps the list of ScanInfo found by one scan in a single Serializable holder; the setter stores
 * the list by reference without copying, and the list stays null until set.
 */
package com.priterix.qiyu.device.dto.ind;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 扫描结果，传给ScanActivity
 */
public class ScanDeviceDto implements Serializable {
	private static final long serialVersionUID = 1L;

	private ArrayList<ScanInfo> mScanResults;

	public ArrayList<ScanInfo> getmScanResults() {
		return mScanResults;
	}

	public void setmScanResults(ArrayList<ScanInfo> mScanResults) {
		this.mScanResults = mScanResults;
	}
}
