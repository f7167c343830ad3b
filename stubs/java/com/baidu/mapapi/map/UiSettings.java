/* Stand-in for the Baidu map SDK: gesture and compass switches. */
package com.baidu.mapapi.map;

public class UiSettings {
	boolean rotateGesturesEnabled = true;
	boolean compassEnabled;

	/**
	 * Stored only: this stub's MapView has no rotate gesture or compass, unlike the Baidu SDK.
	 */
	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGesturesEnabled = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}
}
