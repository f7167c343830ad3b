/*
 * Wraps the ride points for one upload as a list of RecordSpeedItem, which stays null until set.
 */
package com.priterix.qiyu.dto.json.req;

import java.util.List;

/**
 * Upload of ride points.
 */
public class RecordSpeedBatch
{
	private List<RecordSpeedItem> data;

	public List<RecordSpeedItem> getData() { return data; }
	public void setData(List<RecordSpeedItem> data) { this.data = data; }
}
