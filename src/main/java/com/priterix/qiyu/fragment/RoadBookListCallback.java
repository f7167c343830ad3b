/*
 * Applies one page of road books returned for FragmentFound.requestRoadBookList. A non-empty page
 * advances pageNumber and merges into roadBookList. An empty page clears hasMore and, if nothing
 * is listed yet, shows the no-data text. Either way it posts what 5 to refreshHandler to stop the
 * refresh and redraw, then dismisses the dialog.
 */
package com.priterix.qiyu.fragment;

import android.os.Message;
import android.widget.Toast;

import cn.com.shdb.android.util.CollectionUtils;
import cn.com.shdb.android.util.LogUtils;

import com.alibaba.fastjson.JSON;
import com.priterix.qiyu.R;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.dto.json.receive.RoadBookRspDto;
import com.priterix.qiyu.dto.json.receive.RoadBookRspPage;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

class RoadBookListCallback extends RequestCallBack<String> {
    final FragmentFound fragment;

    RoadBookListCallback(FragmentFound fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        boolean isCommon = CommonUtils.isCommonErr(e, fragment.getActivity());
        fragment.missDialog();
        if(isCommon){
            LogUtils.e(FragmentFound.TAG, "server CommonErr==="+e.getExceptionCode());

        }
        fragment.missDialog();

        LogUtils.e(FragmentFound.TAG, "requestDataList onFailure");
    }
    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {

        LogUtils.e(FragmentFound.TAG, "requestDataList onSuccess");

        RoadBookRspPage page = JSON.parseObject(responseInfo.result, RoadBookRspPage.class);
        List<RoadBookRspDto> listdata = page.getContent();

        if (!CollectionUtils.isEmpty(listdata)) {
            // pageNumber names the next page to request, so after page 1 returns items it becomes
            // 2 and the next initRequestParams puts 2 in the query.
            fragment.pageNumber += 1;
            // A refresh has already swapped in a fresh list, so refresh results start from empty
            // while pull-up results append.
            if (CollectionUtils.isEmpty(fragment.roadBookList)) {
                fragment.roadBookList = CollectionUtils.init();
            }

            fragment.roadBookList.addAll(listdata);
            // The merged list is passed through removeDuplicateWithOrder, and that returned list
            // replaces the field and goes to the adapter.
            fragment.roadBookList = CollectionUtils.removeDuplicateWithOrder(fragment.roadBookList);

            LogUtils.e("TAG", "listdata.size="+fragment.roadBookList.size());

            fragment.adapter.setData(fragment.roadBookList);
            Message message = new Message();
            message.what = 5;
            fragment.refreshHandler.sendMessage(message);

        } else {
            if (CollectionUtils.isEmpty(fragment.roadBookList)) {
                fragment.adapter.setData(fragment.roadBookList);
                Toast.makeText(fragment.getActivity(), R.string.no_data, Toast.LENGTH_SHORT).show();
                String noDataStr = fragment.getString(R.string.no_data);
                fragment.showEmptyMessage(noDataStr);
            }
            // Once hasMore is false, LoadingData(2) sends nothing until a refresh, a new city or a
            // new list flag sets it back to true; for example, if page 3 comes back empty, pulling
            // up again makes no request.
            fragment.hasMore = false;
            Message message = new Message();
            message.what = 5;
            fragment.refreshHandler.sendMessage(message);
        }
        fragment.missDialog();

    }
}
