/*
 * Holds one ride's track points and speed samples. RouteListFragment parses it from a
 * CyclingRecord's JSON and uses empty lists when nothing is stored. It is Serializable so it can
 * travel inside an Intent extra.
 */
package com.priterix.qiyu.record;

import cn.com.shdb.android.roadbook.RoadBookDto;
import java.io.Serializable;
import java.util.List;

/**
 * Track points and speed samples of one ride, stored as JSON in cycling_record.data.
 */
public class RecordDataDto implements Serializable
{
	/**
	 * Fixed serial version for the Serializable form this object takes inside Intent extras.
	 */
	private static final long serialVersionUID = 1L;

	private List<RoadBookDto> latLonData;
	private List<RecordSpeedDto> speedData;

	public List<RoadBookDto> getLatLonData() { return latLonData; }
	public void setLatLonData(List<RoadBookDto> latLonData) { this.latLonData = latLonData; }
	public List<RecordSpeedDto> getSpeedData() { return speedData; }
	public void setSpeedData(List<RecordSpeedDto> speedData) { this.speedData = speedData; }
}
