/*
 * Stores a city name and a packed location text, and parses that text again on each call into a
 * map point or a zoom level.
 */
package com.priterix.qiyu.dto.city;

import com.baidu.mapapi.model.LatLng;

/**
 * A city centre from assets/cityLatLng.json: n the name, g "lng,lat|zoom".
 */
public class CityLatLng
{
	private String n;
	private String g;

	public String getN() { return n; }
	public void setN(String n) { this.n = n; }
	public String getG() { return g; }
	public void setG(String g) { this.g = g; }

	public LatLng getLatLng()
	{
		// For g "116.40,39.90|11", p[0] is 116.40 (lng) and p[1] is 39.90 (lat); LatLng takes
		// latitude first, hence the swap.
		String[] p = g.split("\\|")[0].split(",");
		return new LatLng(Double.parseDouble(p[1]), Double.parseDouble(p[0]));
	}

	public int getZoom()
	{
		String[] p = g.split("\\|");
		// Without a "|" part the zoom falls back to 12, while "x,y|11" gives 11.
		return p.length > 1 ? Integer.parseInt(p[1].trim()) : 12;
	}
}
