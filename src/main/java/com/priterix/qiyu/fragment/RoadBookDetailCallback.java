/*
 * Finishes a road-book detail request started by FragmentFound.requestRoadBookDetail, and both
 * outcomes first dismiss the progress dialog passed in. On success the response becomes a
 * RoadBookMapDTO and its data is written to a .gpx file. The module use is recorded, and
 * RoadBookDetailActivity is opened with the DTO, the list index, the city name and viewFlag false.
 * On failure only common server errors are logged.
 */
package com.priterix.qiyu.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.com.shdb.android.util.FileUtil;

import com.alibaba.fastjson.JSON;
import com.priterix.qiyu.aboutapp.ModuleType;
import com.priterix.qiyu.aboutapp.ModuleUseRepository;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.dto.json.receive.RoadBookMapDTO;
import com.priterix.qiyu.roadbook.RoadBookDetailActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class RoadBookDetailCallback extends RequestCallBack<String> {

    final FragmentFound fragment;
    final ProgressDialog dialog;
    final int listIndex;

    RoadBookDetailCallback(FragmentFound fragment, ProgressDialog dialog, int listIndex) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.listIndex = listIndex;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        dialog.dismiss();

        boolean isCommon = CommonUtils.isCommonErr(e, fragment.getActivity());
        if(isCommon){
            Log.e(FragmentFound.TAG,"server CommonErr==="+e.getExceptionCode());
        }

    }

    @Override
    public void onSuccess( ResponseInfo<String> responseInfo) {
        dialog.dismiss();
        RoadBookMapDTO map = JSON.parseObject(responseInfo.result, RoadBookMapDTO.class);
        // The file name is fixed, so every detail request writes to the same file.
        FileUtil.writeFileData("roadbookdetailactivity_detail_data.gpx", map.getData(), fragment.getActivity());
        Intent intent = new Intent(fragment.getActivity(), RoadBookDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("roadbookdetailactivity_detail_data", map);
        bundle.putInt("listIndex", listIndex);
        bundle.putString("cityAdd", fragment.cityName);
        bundle.putBoolean("viewFlag",false);
        intent.putExtras(bundle);
        ModuleUseRepository.save(fragment.getActivity(), ModuleType.faxianxiangqing);
        // Started from the activity rather than the fragment, so request code 414 returns to the
        // activity's onActivityResult, not to FragmentFound's.
        fragment.getActivity().startActivityForResult(intent,
                414);
    }
}
