/*
 * Opens the search box's dropdown of saved route names whenever the box gains focus, so history is
 * offered before any typing; losing focus does nothing.
 */
package com.priterix.qiyu.activity.baidu;

import android.view.View;

class SearchFocusChangeListener implements View.OnFocusChangeListener{
    
    final RoutePlanActivity activity;
    
    SearchFocusChangeListener(RoutePlanActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.searchText.showDropDown();
        }
    }

}
