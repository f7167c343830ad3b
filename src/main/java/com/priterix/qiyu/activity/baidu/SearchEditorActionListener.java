/*
 * Runs an address search when the keyboard's search action is pressed in the route-planning search
 * box. It hides the keyboard and checks the network, then asks LocationConfig to geocode the typed
 * address within the app's local city, passing geoHandler for the reply. Empty input or no network
 * shows a toast instead.
 */
package com.priterix.qiyu.activity.baidu;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.com.shdb.android.util.NetworkUtils;
import cn.com.shdb.android.util.StringUtils;
import cn.com.shdb.android.util.ToastUtils;

import com.priterix.qiyu.R;
import com.priterix.qiyu.common.LocationConfig;

class SearchEditorActionListener implements TextView.OnEditorActionListener{
    
    final RoutePlanActivity activity;
    
    SearchEditorActionListener(RoutePlanActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action does anything, yet true is returned for every action, so the
        // editor's default handling never runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) activity.searchText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The window token comes from getCurrentFocus, so some view in the activity must hold
            // focus at this point.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(activity);
            if (isNetworkAvailable) {
                String address = activity.searchText.getText().toString();
                if (StringUtils.isNotEmpty(address)) {
                    // 获取经纬度
                    LocationConfig.getAddressLatLng(activity, activity.app.getLocalCity(), address,activity.geoHandler);
                } else {
                    ToastUtils.showLongToast(activity, activity.getString(R.string.input_address_alart_text));
                }
            } else {
                ToastUtils.showLongToast(activity, activity.getString(R.string.network_connection_failed));
            }
        }
        return true;
    }

}
