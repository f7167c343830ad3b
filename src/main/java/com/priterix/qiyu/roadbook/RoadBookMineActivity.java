/*
 * Lists the signed-in user's road books in a pull-to-refresh list, preferring rows stored in the
 * local database over a server request. initValue resets paging and builds a query (10 per page,
 * list flag "Mine"). If the database holds rows for this userId, it loads them; otherwise it
 * requests page 1 from the server, whose reply goes to MineListCallback. appendRoadBooks merges
 * each batch into roadBooks, removes duplicates, advances page and hands the list to the adapter.
 * Both appendRoadBooks and loadMore send message 5 to MineHandler. Because appendRoadBooks uses
 * adapter, which initView creates, initView must run before initValue loads anything.
 */
package com.priterix.qiyu.roadbook;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.shdb.android.util.CollectionUtils;
import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.MapParamUtils;
import cn.com.shdb.android.ui.pulltorefresh.library.PullToRefreshBase.Mode;
import cn.com.shdb.android.ui.pulltorefresh.library.PullToRefreshListView;

import com.alibaba.fastjson.JSON;
import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.BaseActivity;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.constant.ApiUrls;
import com.priterix.qiyu.db.RoadBook;
import com.priterix.qiyu.dto.json.receive.RoadBookQueryDto;
import com.priterix.qiyu.dto.json.receive.RoadBookRspDto;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class RoadBookMineActivity extends BaseActivity
{
    static final String TAG = RoadBookMineActivity.class.getSimpleName();

    /**
     * Looked up by id in initView rather than injected.
     */
    PullToRefreshListView refreshListView;

    @ViewInject(R.id.roadbooklistactivity_text_title)//控件赋值
    protected TextView titleText;

    RoadBookListAdapter adapter;// 创建我的适配器对象

    /**
     * Accumulated rows from every batch; the same reference is passed to the adapter after each
     * merge.
     */
    List<RoadBookRspDto> roadBooks;

    private ListView listView;

    /**
     * Login id read in initValue; it filters the local RoadBook rows.
     */
    private int userId;

    private RoadBookQueryDto queryDto;

    /**
     * Sent to the server as the query's listFlag.
     */
    private final String category = "Mine";

    /**
     * Next page number to request: starts at 1 and rises by one after each non-empty batch.
     */
    int page = 1;

    /**
     * Cleared by the first empty batch, after which loadMore stops asking the server.
     */
    boolean hasMore = true;

    @Override
    public int setMyContentView()
    {
        return R.layout.activity_roadbook_list; 
    }

    @Override
    @OnClick({ R.id.roadbooklistactivity_btn_filter, R.id.kk,
            R.id.roadbooklistactivity_btn_add })
    public void setViewOnClickListen(View v)
    {
        // Of the three bound ids, only R.id.kk has a case; it closes the activity.
        switch (v.getId())
        {
            case R.id.kk:

                this.finish();

             break;

        }

    }

    private void requestRoadBooks(RoadBookQueryDto query)
    {
        // The query is serialized to JSON by fastjson and flattened into key/value pairs such as
        // pageSize=10, listFlag=Mine and pageNumber=page, which CommonUtils wraps into request
        // params.
        RequestParams params = CommonUtils.getGetHeadRequestParams(this, MapParamUtils.parseKeyAndValueToMap(JSON
                .toJSONString(query)));

        HttpUtils httpUtils = new HttpUtils();
        // A repeat of the same GET within 5000 ms may be answered from the xUtils cache.
        httpUtils.configCurrentHttpCacheExpiry(5 * 1000);
        httpUtils.send(HttpMethod.GET, ApiUrls.roadbooks, params, new MineListCallback(this));

    }

    void saveRoadBooks(List<RoadBookRspDto> roadBooks)
    {
        // Each DTO is converted and tagged with the login id before saving; a DbException for one
        // row is logged, and the loop goes on with the rest.
        for (RoadBookRspDto dto : roadBooks)
        {
            RoadBook entity = RoadBookRspDto.dtoToRbEntity(dto);
            entity.setUserId(CommonUtils.getLoginId(this));// 轨迹和用户关联
            try
            {
                dbUtils.save(entity);
            }
            catch (DbException e)
            {
                LogUtils.e(TAG, e.getMessage(), e);
            }

        }

    }

    private void appendRoadBooks(List<RoadBookRspDto> listdata)
    {
        if (!CollectionUtils.isEmpty(listdata))
        {
            // page advances only on a non-empty batch; after a local load of any size it becomes
            // 2, so the next loadMore asks the server for page 2.
            page++;
            if (CollectionUtils.isEmpty(roadBooks))
            {
                // An empty or missing list is replaced with CollectionUtils.init() before the
                // batch is added.
                roadBooks = CollectionUtils.init();
            }
            roadBooks.addAll(listdata);

            // Reassigned because removeDuplicateWithOrder returns a list; rows a later batch
            // repeats are not listed twice, provided the DTOs compare equal.
            roadBooks = CollectionUtils.removeDuplicateWithOrder(roadBooks);

            LogUtils.e("TAG", "listdata.size=" + roadBooks.size());
            adapter.setData(roadBooks);

            // Message 5 is sent on both branches, so the handler hears that a load ended whether
            // or not it brought rows.
            Message msg = new Message();
            msg.what = 5;
            handler.sendMessage(msg);

        }
        else
        // 第二次加载的时候，应该加上 ，如果在本地查询，只要判断本地有没有，如果服务器。。。没有。。。说明。。。没有了。。。
        {
            Message msg = new Message();
            msg.what = 5;
            handler.sendMessage(msg);

            // The adapter is reset and the toast shown only when nothing at all is listed; an
            // empty later page just ends paging.
            if (CollectionUtils.isEmpty(roadBooks))
            {
                adapter.setData(roadBooks);

                Toast.makeText(getApplicationContext(), R.string.isloadmore, Toast.LENGTH_SHORT).show();

            }

            hasMore = false;
        }

    }

    /**
     * Shows the empty hint in the list when the server page is empty and nothing is listed yet.
     */
    final void hintEmpty(List<RoadBookRspDto> list)
    {
        if (CollectionUtils.isEmpty(list) && CollectionUtils.isEmpty(roadBooks))
        {
            TextView emptyView = new TextView(this);
            emptyView.setText(R.string.misc_list_empty_information);
            refreshListView.setEmptyView(emptyView);
        }
    }

    /**
     * @return true 本地有
     */
    private boolean hasLocalData()
    {
        // Returns true when at least one RoadBook row belongs to the current userId; false when the
        // lookup fails, so the list is asked of the server.
        boolean isEmpty = true;
        try
        {

            // The local lookup is limited to rows whose userId column equals the login id.
            Selector selector = Selector.from(RoadBook.class).where("userId", "=", userId);
            List<RoadBook> list  = dbUtils.findAll(selector);
            isEmpty = CollectionUtils.isEmpty(list);

        }
        catch (DbException e)
        {
            LogUtils.e(TAG, e.getMessage(), e);
        }
        return !isEmpty;

    }

    private List<RoadBookRspDto> loadLocalRoadBooks()
    {
        // Starts as an empty list, so a failed query leaves nothing to convert, and
        // appendRoadBooks takes its empty branch.
        List<RoadBook> roadbooks = new ArrayList<RoadBook>();
        List<RoadBookRspDto> dtos = new ArrayList<RoadBookRspDto>();

        try
        {
            // orderBy with true sorts recordCreateAt in descending order, newest first.
            roadbooks = dbUtils.findAll(Selector.from(RoadBook.class).where("userId", "=", userId)
                    .orderBy("recordCreateAt", true));

        }
        catch (DbException e)
        {
            LogUtils.e(TAG, e.getMessage(), e);
        }

        for (RoadBook entity : roadbooks)
        {
            RoadBookRspDto dto = RoadBookRspDto.entityToRbDto(entity);
            //从本地取头像
            dto.setOwner(CommonUtils.getUserInfo(this));
            dtos.add(dto);
        }
        // Local rows go through the same merge as server pages, which also moves page forward.
        appendRoadBooks(dtos);
        return dtos;

    }

    @Override
    public void initValue()
    {
        // Every paging field is reset here, so running initValue again starts over at page 1.
        hasMore = true;
        userId = CommonUtils.getLoginId(this);
        page = 1;
        titleText.setText(R.string.profileactivity_textview_text_myroadbook); // 设置标题
        roadBooks = CollectionUtils.init();
        queryDto = new RoadBookQueryDto();
        queryDto.setPageSize(10);
        queryDto.setListFlag(category);
        //如果本地没有
        if (!hasLocalData())
        {
            queryDto.setPageNumber(page);
            requestRoadBooks(queryDto);
        }
        else
        // 本地有数据。把数据显示为队列
        {
            // The returned list is not used; appendRoadBooks has already handed it to the adapter.
            loadLocalRoadBooks();
        }

    }

    /**
     * 上拉加载：下一页(page)从服务器取；没有更多时只结束刷新
     */
    final void loadMore()
    {
        if (hasMore)
        {
            queryDto.setPageNumber(page);
            requestRoadBooks(queryDto);
        }
        else
        {
            // Sent even when nothing is requested, so a pull-up ends without a network call.
            handler.sendEmptyMessage(5);
        }
    }

    @Override
    public void initView()
    {
        refreshListView = (PullToRefreshListView) findViewById(R.id.roadbooklistactivity_listview_name);
        refreshListView.setOnRefreshListener(new MineRefreshListener(this));
        adapter = new RoadBookListAdapter(this, roadBooks);
        // BOTH enables pulling down at the top and pulling up at the bottom.
        refreshListView.setMode(Mode.BOTH);
        // The proxy with (false, true) changes only the bottom pull-up layout's labels.
        refreshListView.getLoadingLayoutProxy(false, true).setPullLabel("加载更多");
        refreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("加载数据");
        refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("加载");
        listView = refreshListView.getRefreshableView();

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onResume()
    {
        super.onResume();

    }

    /**
     * Created with the activity instance; appendRoadBooks and loadMore post to it.
     */
    final Handler handler = new MineHandler(this);

}
