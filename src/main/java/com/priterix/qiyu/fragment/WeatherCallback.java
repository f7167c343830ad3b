/*
 * Handles the response to requestWeather. On success it parses the JSON into WeatherDto, shows the
 * text with the first forecast's low and high, and caches these and the icon code in preferences
 * for initView. On failure it dismisses the fragment's dialog and logs common errors only while
 * the fragment is enabled.
 */
package com.priterix.qiyu.fragment;

import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.ObjectUtil;
import cn.com.shdb.android.util.PreferenceUtils;

import com.alibaba.fastjson.JSON;
import com.priterix.qiyu.CyclingApplication;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.constant.WeatherIcons;
import com.priterix.qiyu.dto.json.req.ForecastDto;
import com.priterix.qiyu.dto.json.req.WeatherDto;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class WeatherCallback  extends RequestCallBack<String> {
        final HomeFragment fragment;

        WeatherCallback(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onFailure(HttpException e, String paramString) {
            boolean isCommon = CommonUtils.isCommonErr(e, CyclingApplication.appContext);

            // The dialog is dismissed for every failure; apart from the log below, failures make
            // no other change to the screen.
            this.fragment.missDialog();

            if ((isCommon) && (this.fragment.enabled))
                LogUtils.e(HomeFragment.TAG,"server CommonErr==="+e.getExceptionCode());

        }


        @Override
        public void onStart() {
            super.onStart();
        }


        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            try {
                WeatherDto weatherDto = JSON.parseObject(responseInfo.result, WeatherDto.class);
                if (weatherDto != null) {

                    // The first forecast entry supplies the low and high. With an empty list, the
                    // text and cache are left unchanged, but the icon below is still updated.
                    if (weatherDto.getForecastList().size() > 0) {
                        ForecastDto forecastData = weatherDto.getForecastList().get(0);

                        this.fragment.weatherText.setText(weatherDto.getText() + "  " + forecastData.getLow() + "/" + forecastData.getHigh() + "℃");
                        if (!ObjectUtil.isEmpty(CyclingApplication.appContext)) {
                            PreferenceUtils.save(CyclingApplication.appContext, "weahter_info", weatherDto.getText());
                            PreferenceUtils.save(CyclingApplication.appContext, "weahter_hight", forecastData.getHigh());
                            PreferenceUtils.save(CyclingApplication.appContext, "weahter_low", forecastData.getLow());

                        }

                    }

                    // The icon is set from the top-level code whether or not a forecast existed.
                    WeatherIcons.setWeatherIconAnyTable(weatherDto.getCode(), this.fragment.weatherIcon);
                    if (!ObjectUtil.isEmpty(CyclingApplication.appContext))
                        PreferenceUtils.save(CyclingApplication.appContext, "weahter_icon", weatherDto.getCode());
                }
            } catch (Exception ex) {
                // Any exception, such as malformed JSON or a null forecast list, stops the update
                // where it occurred, so the labels and cache can be left partly updated.
                LogUtils.e(HomeFragment.TAG,ex.getMessage(),ex);
            }
        }
    }
