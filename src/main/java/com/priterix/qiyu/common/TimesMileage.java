/*
 * Plain holder of the two values; nothing here computes or checks them, so a caller sets both.
 */
package com.priterix.qiyu.common;

/**
 * Ride time (s) and distance (m) between the first and the last speed sample of an activity.
 */
public class TimesMileage
{
	private int times;
	private double mileage;

	public int getTimes()
	{
		return times;
	}

	public void setTimes(int times)
	{
		this.times = times;
	}

	public double getMileage()
	{
		return mileage;
	}

	public void setMileage(double mileage)
	{
		this.mileage = mileage;
	}
}
