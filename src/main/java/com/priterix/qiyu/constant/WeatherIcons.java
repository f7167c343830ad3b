/*
 * Maps numeric weather condition codes onto drawable resources and sets the chosen one on an
 * ImageView. setWeatherIcon handles the first code table; setWeatherIconAnyTable routes codes
 * below 10000 to it and treats larger codes as a second table offset by 10000, mapped by its own
 * switch. Both only call setImageResource and leave the view untouched for codes they do not list.
 */
package com.priterix.qiyu.constant;

import android.widget.ImageView;

import com.priterix.qiyu.R;

public class WeatherIcons {
	/**
	 * Every code from 0 to 47 selects an icon; any other value, including negatives, falls to
	 * default and leaves the current image in place. The default label placed first does not
	 * intercept matches, since Java tries all case labels before default.
	 */
	public static void setWeatherIcon(int weatherCode, ImageView iv_icon) {
		switch (weatherCode) {
		default:
			break;
		case 0:
		case 1:
		case 2:
			iv_icon.setImageResource(R.drawable.weather_shachenbao);
			break;
		case 15:
			iv_icon.setImageResource(R.drawable.weather_xiaoxue);
			break;
		case 3:
		case 4:
		case 37:
			iv_icon.setImageResource(R.drawable.weather_baoyu);
			break;
		case 10:
		case 17:
		case 35:
			iv_icon.setImageResource(R.drawable.weather_zhongyu);
			break;
		case 11:
		case 12:
			iv_icon.setImageResource(R.drawable.weather_zhenyu);
			break;
		case 5:
		case 6:
		case 7:
		case 18:
			iv_icon.setImageResource(R.drawable.weather_yujiaxue);
			break;
		case 13:
		case 14:
		case 16:
		case 42:
		case 46:
			iv_icon.setImageResource(R.drawable.weather_zhongxue);
			break;
		case 31:
		case 32:
		case 33:
		case 34:
		case 36:
			iv_icon.setImageResource(R.drawable.weather_qing);
			break;
		case 27:
		case 28:
		case 29:
		case 30:
			iv_icon.setImageResource(R.drawable.weather_duoyun);
			break;
		case 8:
		case 9:
			iv_icon.setImageResource(R.drawable.weather_xiaoyu);
			break;
		case 23:
		case 24:
			iv_icon.setImageResource(R.drawable.weather_yangsha);
			break;
		case 19:
		case 21:
		case 22:
			iv_icon.setImageResource(R.drawable.weather_wumai);
			break;
		case 25:
		case 26:
		case 44:
			iv_icon.setImageResource(R.drawable.weather_yin);
			break;
		case 38:
		case 39:
		case 45:
		case 47:
			iv_icon.setImageResource(R.drawable.weather_leizhenyu);
			break;
		case 20:
			iv_icon.setImageResource(R.drawable.weather_wu);
			break;
		case 41:
		case 43:
			iv_icon.setImageResource(R.drawable.weather_daxue);
			break;
		case 40:
			iv_icon.setImageResource(R.drawable.weather_dayu);
		}
	}

	/**
	 * 代码小于10000时按第一套代码设置图标，否则按减去10000后的第二套代码设置
	 */
	public static void setWeatherIconAnyTable(int weatherCode, ImageView iv_icon) {
		// Negative codes also take this branch and, matching no case there, set nothing.
		if (weatherCode < 10000) {
			setWeatherIcon(weatherCode, iv_icon);
		}else{
			// The second table covers offsets 0 to 31 plus 53. The same icon can stand for
			// different codes in each table, e.g. 10015 gives offset 15 and weather_zhongxue,
			// while plain 15 gives weather_xiaoxue; 10032 matches nothing and changes no image.
			switch (weatherCode - 10000) {
			default:
				break;
			case 0:
				iv_icon.setImageResource(R.drawable.weather_qing);
				break;
			case 1:
				iv_icon.setImageResource(R.drawable.weather_duoyun);
				break;
			case 2:
				iv_icon.setImageResource(R.drawable.weather_yin);
				break;
			case 3:
				iv_icon.setImageResource(R.drawable.weather_zhenyu);
				break;
			case 4:
			case 5:
				iv_icon.setImageResource(R.drawable.weather_leizhenyu);
				break;
			case 7:
				iv_icon.setImageResource(R.drawable.weather_xiaoyu);
				break;
			case 6:
				iv_icon.setImageResource(R.drawable.weather_yujiaxue);
				break;
			case 13:
			case 14:
				iv_icon.setImageResource(R.drawable.weather_xiaoxue);
				break;
			case 15:	
				iv_icon.setImageResource(R.drawable.weather_zhongxue);
				break;
			case 16:
			case 17:
			case 27:
			case 28:
				iv_icon.setImageResource(R.drawable.weather_daxue);
				break;
			case 10:
			case 11:
			case 12:
			case 23:
			case 24:
			case 25:
				iv_icon.setImageResource(R.drawable.weather_baoyu);
				break;
			case 20:
			case 31:
				iv_icon.setImageResource(R.drawable.weather_shachenbao);
				break;
			case 18:
				iv_icon.setImageResource(R.drawable.weather_wu);
				break;
			case 8:
			case 19:
			case 21:
				iv_icon.setImageResource(R.drawable.weather_zhongyu);
				break;
			case 22:
			case 9:
				iv_icon.setImageResource(R.drawable.weather_dayu);
				break;
			case 29:
			case 30:
				iv_icon.setImageResource(R.drawable.weather_yangsha);
				break;
			case 26:
				iv_icon.setImageResource(R.drawable.weather_zhongxue);
				break;
			case 53:
				iv_icon.setImageResource(R.drawable.weather_wumai);
				break;
			}
		}
	}
}
