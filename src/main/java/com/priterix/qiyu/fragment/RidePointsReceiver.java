/*
 * Tracks ride-point sync from the device. The first broadcast of a sync fixes totalPoints as the
 * current point plus the remaining points, later broadcasts show the percent done, and finishing
 * sets isFirstPoint back to true for the next sync.
 */
package com.priterix.qiyu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.NumberUtils;
import cn.com.shdb.android.util.ObjectUtil;
import cn.com.shdb.android.util.ToastUtils;

import com.priterix.qiyu.R;
import com.priterix.qiyu.device.dto.rsp.RidePointRspDto;

class RidePointsReceiver extends BroadcastReceiver {
        final HomeFragment fragment;

        RidePointsReceiver(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("READ_RIDE_POINTS_REQ_INTENTFILTER".equals(action)){
                RidePointRspDto model = (RidePointRspDto) intent.getSerializableExtra("READ_RIDE_POINTS_REQ_INTENTFILTER_DATA");
                if(!ObjectUtil.isEmpty(model)){
                    if(this.fragment.isFirstPoint){
                        // For example, currentPoint 10 with 90 points remaining gives a total of
                        // 100.
                        this.fragment.totalPoints = model.getCurrentPoint() + model.getPoint();
                        this.fragment.isFirstPoint = false;
                    }
                    LogUtils.d("total issssssssssssssssssss","total >>>>>  "+this.fragment.totalPoints);
                    // Syncs of 20 points or fewer show no progress; isFirstPoint is reset once no
                    // points remain.
                    if(this.fragment.totalPoints > 20){
                        // Progress is computed from the points still remaining: with a total of
                        // 100 and 25 left, 100 * (1 - 0.25) gives 75.
                        float progress = 100*(1f-(float)model.getPoint()/this.fragment.totalPoints);
                        this.fragment.syncProgressText.setText("(同步更新"+ NumberUtils.getRoundDefStr2(progress)+"%)");
                        this.fragment.syncProgressText.setVisibility(View.VISIBLE);
                        // This exact float test works because 0 remaining points yields exactly 1f
                        // * 100, which is 100f.
                        if(progress == 100){
                        	this.fragment.isFirstPoint = true;
                        	 this.fragment.syncProgressText.setVisibility(View.GONE);
                        	 ToastUtils.showLongToast(this.fragment.getActivity(),  this.fragment.getActivity().getResources().getString(R.string.add_ride_point_success));
                        }
                        
                    } else if (model.getPoint() == 0) {
                        // For small syncs no progress is shown, so a reading of 0 remaining points
                        // is the only thing that ends the sync.
                        this.fragment.isFirstPoint = true;
                    }
                    
                }
            }
        }
}
