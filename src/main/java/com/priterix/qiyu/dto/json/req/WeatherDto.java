/*
 * Holds a weather answer: the current text, a numeric code, and a list of ForecastDto days with
 * one low and high each.
 */
package com.priterix.qiyu.dto.json.req;

import java.util.List;

/**
 * Weather answer: the weather text and code and the forecast days.
 */
public class WeatherDto
{
	private String text;
	private int code;
	/**
	 * Null until set; nothing here fixes how many days the list holds or in what order.
	 */
	private List<ForecastDto> forecastList;

	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public int getCode() { return code; }
	public void setCode(int code) { this.code = code; }
	public List<ForecastDto> getForecastList() { return forecastList; }
	public void setForecastList(List<ForecastDto> forecastList) { this.forecastList = forecastList; }
}
