/*
 * Handles ride-info broadcasts from the odometer device. It keeps the day's highest speed in the
 * preferences "today" and "maxspeed", updates the max speed label, then refreshes the totals
 * through initBottom. The failure action is matched but ignored.
 */
package com.priterix.qiyu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.shdb.android.util.NumberUtils;
import cn.com.shdb.android.util.PreferenceUtils;
import cn.com.shdb.android.util.StringUtils;
import cn.com.shdb.android.util.TimeUtils;

import com.priterix.qiyu.device.dto.rsp.RideRspDto;

/**
     * 读取里程表骑行信息通知广播接收器
     */
    class RideInfoReceiver extends BroadcastReceiver {

        final HomeFragment fragment;

        RideInfoReceiver(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //收到读取骑行信息的数据
            if ("READ_RIDE_INFO_REQ_INTENTFILTER".equals(action)) {
                // If this extra is missing, model is null and the getMaxSpeed calls below throw
                // NullPointerException.
                RideRspDto model = (RideRspDto) intent.getSerializableExtra("READ_RIDE_INFO_REQ_INTENTFILTER_DATA");

                // Same day with a stored 25.3: a reading of 22.0 changes nothing, while 28.1 is
                // saved and shown. On a different or missing day, the reading replaces the stored
                // value, even if it is lower.
                String savedDay = PreferenceUtils.getString(this.fragment.getActivity(), "today");
                float localMaxspeed = PreferenceUtils.getFloat(this.fragment.getActivity(), "maxspeed");
                //判断是否是为同一天
                if(StringUtils.isNotEmpty(savedDay)&&savedDay.equals(TimeUtils.getDateString())){
                    //同一天的情况
                    //读取的骑行数据与保存的速度仍然哪个大显示哪个
                	if(model.getMaxSpeed() > localMaxspeed) {
                		float realMaxSpeed = model.getMaxSpeed();
                		PreferenceUtils.save(this.fragment.getActivity(), "maxspeed", realMaxSpeed);
                		this.fragment.maxSpeedText.setText(NumberUtils.getRoundDefStr1(realMaxSpeed));
                	}
                }else{
                	// New day: the date is restamped and the device reading starts the day's max speed.
                	PreferenceUtils.save(this.fragment.getActivity(), "today", TimeUtils.getDateString());
                	PreferenceUtils.save(this.fragment.getActivity(), "maxspeed", model.getMaxSpeed());
                	this.fragment.maxSpeedText.setText(NumberUtils.getRoundDefStr1(model.getMaxSpeed()));
                }
                
                  //更新完毕结束
                this.fragment.initBottom();

            } else if ("READ_RIDE_INFO_RSP_FAIL_RSP_FAIL".equals(action)) {
            }
        }

    }
