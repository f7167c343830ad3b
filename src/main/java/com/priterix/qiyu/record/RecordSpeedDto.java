/*
 * Serializable speed sample pairing a timestamp with a speed; it travels inside record data
 * through intents, is ordered by RecordDateComparator and is plotted by SpeedChartHelper.
 */
package com.priterix.qiyu.record;

import java.io.Serializable;
import java.util.Date;

public class RecordSpeedDto implements Serializable{

	private static final long serialVersionUID = -6218026844506745552L;

	private Date dateTime;
	private double speed;

	public RecordSpeedDto() {
	}

	public RecordSpeedDto(Date dateTime, double speed) {
		this.dateTime = dateTime;
		this.speed = speed;
	}

	public Date getDateTime() {
		return dateTime;
	}

	public double getSpeed() {
		return speed;
	}

	public void setDateTime(Date dateTime) {
		this.dateTime = dateTime;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}
}
