/*
 * Screen for Baidu offline maps, built as a two-page ViewPager: page 0 lists the cities that have
 * update records, and page 1 shows the offline city list with a search box. initView creates the
 * MKOfflineMap with this activity as its listener, loads the update and city lists and the two
 * icons, then builds the pages. Progress callbacks and the downloading tab refresh page 0 through
 * updateView, which re-reads the map's update info. The cities tab and filterCities rebuild the
 * city adapter. The adapters, page listener and text watcher are each handed this activity.
 */
package com.priterix.qiyu.activity.baidu;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.shdb.android.util.CollectionUtils;
import cn.com.shdb.android.util.LogUtils;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线地图.
 */
public class OfflineActivity extends BaseActivity implements MKOfflineMapListener
{
    private static final String TAG = OfflineActivity.class.getSimpleName();
    
    /**
     * Created in initView; updateView and the state callback both call it, so they depend on
     * initView having run.
     */
    MKOfflineMap offlineMap = null;
    
    /**
     * Per-city download records, refreshed by updateView and handed to each CityListAdapter so the
     * city page shows the current status.
     */
    ArrayList<MKOLUpdateElement> updateInfos = null;
    
    private ArrayList<MKOLSearchRecord> cityRecords = null;
    
    /**
     * Only while this is true does a progress callback move the pager back to page 0.
     */
    private boolean downloadTabActive = true; // true:开始下载/下载管理，false:新增城市
    
    /**
     * Holds the city id of the last progress update received while the downloading tab was active.
     */
    int selectedCityId = 0;
    
    private final int initialPage = 0;
    
    @ViewInject(R.id.tv_downloading)
    RadioButton downloadingTab;
    
    @ViewInject(R.id.tv_cities)
    RadioButton citiesTab;
    
    /*
     * (non-Javadoc)
     * 
     * @see com.priterix.qiyu.activity.BaseActivity#initValue()
     */
    @Override
    public void initValue()
    {
        
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.priterix.qiyu.activity.BaseActivity#initView()
     */
    @Override
    public void initView()
    {
        // init(this) registers this activity as the MKOfflineMapListener, so onGetOfflineMapState
        // can arrive from here on.
        offlineMap = new MKOfflineMap();
        offlineMap.init(this);
        updateInfos = offlineMap.getAllUpdateInfo();
        cityRecords = offlineMap.getOfflineCityList();
        
        downloadedIcon = getResources().getDrawable(R.drawable.map_downloaded);
        downloadIcon = getResources().getDrawable(R.drawable.map_download);
        
        initPages();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.priterix.qiyu.activity.BaseActivity#setMyContentView()
     */
    @Override
    public int setMyContentView()
    {
        return R.layout.activity_offline_map;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.priterix.qiyu.activity.BaseActivity#setViewOnClickListen(android.view.View)
     */
    @Override
    @OnClick({R.id.tv_downloading, R.id.tv_cities, R.id.offline_back})
    public void setViewOnClickListen(View v)
    {
        switch (v.getId()) {
            case R.id.offline_back:
                finish();
                break;
            case R.id.tv_downloading:
                // Returning to page 0 re-reads all update info, so progress made while on the
                // other tab is shown.
                viewPager.setCurrentItem(0);
                updateView();
                downloadTabActive = true;
                break;
            case R.id.tv_cities:
                viewPager.setCurrentItem(1);
                
                // A new adapter over the full, unfiltered city list is built on every tap of this
                // tab, replacing any filtered adapter set by filterCities.
                cityList = (ExpandableListView) searchPage.findViewById(R.id.citylist);
                cityAdapter = new CityListAdapter(this, cityRecords, updateInfos);
                cityList.setAdapter(cityAdapter);
                
                downloadTabActive = false;
                break;
            default:
                break;
        }
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.baidu.mapapi.map.offline.MKOfflineMapListener#onGetOfflineMapState(int, int)
     */
    @Override
    public void onGetOfflineMapState(int type, int state)
    {
        // For TYPE_DOWNLOAD_UPDATE the state argument is a city id, which is used to look up that
        // city's update record.
        switch (type) {
            case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {
                MKOLUpdateElement update = offlineMap.getUpdateInfo(state);
                // A null record leaves the screen unchanged.
                if (update != null) {
                    if (downloadTabActive) { // 下载管理，刷新所有数据
                        selectedCityId = update.cityID;
                        viewPager.setCurrentItem(0);
                    }
                    
                    // Runs on every progress event whichever tab is active, rebuilding the list
                    // adapter each time.
                    updateView();
                    
                }
            }
                break;
            case MKOfflineMap.TYPE_NEW_OFFLINE:
                // 有新离线地图安装
                LogUtils.d(TAG, String.format("add offlinemap num:%d", state));
                break;
            default:
                break;
        }
    }
    
    private ViewPager viewPager;
    
    private TextView searchInput;
    
    private TextView emptyHint;
    
    private ExpandableListView cityList;
    
    private ListView updateList;
    
    private ScrollView emptyView;
    
    private View firstPage;
    
    private View searchPage;
    
    private List<View> pageViews;
    
    private OfflineCityAdapter updateAdapter;
    
    private CityListAdapter cityAdapter;
    
    Drawable downloadIcon;
    
    Drawable downloadedIcon;
    
    /**
     * Builds both pages once, in the order download list then search page, so they sit at pager
     * indexes 0 and 1 as the tab handlers expect.
     */
    private void initPages()
    {
        viewPager = (ViewPager) findViewById(R.id.vPager);
        pageViews = new ArrayList<View>();
        LayoutInflater inflater = getLayoutInflater();
        firstPage = inflater.inflate(R.layout.offline_downloadlist, null);
        searchPage = inflater.inflate(R.layout.offline_search, null);
        pageViews.add(firstPage);
        pageViews.add(searchPage);
        viewPager.setAdapter(new ViewPagerAdapter(this, pageViews));
        viewPager.setCurrentItem(0);
        
        updateList = (ListView) firstPage.findViewById(R.id.listview);
        emptyView = (ScrollView) firstPage.findViewById(R.id.leaderboard_empty_view);
        // With no update records the empty view replaces the list and no adapter is created;
        // updateView creates one once records exist.
        if (CollectionUtils.isEmpty(updateInfos)) {
            emptyView.setVisibility(View.VISIBLE);
            updateList.setVisibility(View.GONE);
        }
        else {
            emptyView.setVisibility(View.GONE);
            updateList.setVisibility(View.VISIBLE);
            updateAdapter = new OfflineCityAdapter(this);
            updateList.setAdapter(updateAdapter);
            updateAdapter.notifyDataSetChanged();
        }
        
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        
        searchInput = (TextView) searchPage.findViewById(R.id.search_input);
        emptyHint = (TextView) searchPage.findViewById(R.id.city_list_empty);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        
    }
    
    /**
     * An empty keyword restores the full city list. Otherwise each top-level record's child cities
     * are matched before the record itself, and matches are flattened into one list. Example: for
     * a keyword found in a record's name and in two of its children's names, the result is those
     * two children followed by the record.
     */
    final void filterCities(String keyword)
    {
        ArrayList<MKOLSearchRecord> records = new ArrayList<MKOLSearchRecord>();
        if (TextUtils.isEmpty(keyword)) {
            // The new list is dropped and the shared cityRecords passed to the adapter as is.
            records = cityRecords;
            emptyHint.setVisibility(View.GONE);
        }
        else {
            records.clear();
            for (MKOLSearchRecord r : cityRecords) {
                if (!CollectionUtils.isEmpty(r.childCities)) {
                    for (MKOLSearchRecord sr : r.childCities) {
                        // indexOf matches the keyword anywhere in the name and is case-sensitive.
                        if (sr.cityName.indexOf(keyword.toString()) != -1) {
                            records.add(sr);
                        }
                    }
                }
                if (r.cityName.indexOf(keyword.toString()) != -1) {
                    records.add(r);
                }
            }
        }
        
        // With zero matches the hint replaces the list, though an adapter over the empty list is
        // still set.
        if (records.size() == 0) {
            emptyHint.setVisibility(View.VISIBLE);
            cityList.setVisibility(View.GONE);
        }
        else {
            emptyHint.setVisibility(View.GONE);
            cityList.setVisibility(View.VISIBLE);
        }
        cityAdapter = new CityListAdapter(OfflineActivity.this, records, updateInfos);
        cityList.setAdapter(cityAdapter);
    }
    
    /**
     * 格式化显示离线地图大小
     * 
     * @param size
     *            : bytes
     * @return String
     */
    @SuppressLint("DefaultLocale")
    public String formatDataSize(int size)
    {
        String retString = null;
        // Below 1 MiB the size is shown in whole kilobytes, truncated by integer division; from 1
        // MiB up it is shown in megabytes to one decimal. Example: 524800 bytes gives 512K (512.5
        // truncated), 1572864 bytes gives 1.5M, and anything under 1024 bytes gives 0K.
        int n = 1024 * 1024;
        if (size < n) {
            retString = String.format("%dK", size / 1024);
        }
        else {
            // The cast comes before the division so the fraction is kept.
            double f = (double) size / n;
            retString = String.format("%.1fM", f);
        }
        return retString;
    }
    
    public void updateView()
    {
        // A null or empty result is replaced by an empty list, so after this call updateInfos is
        // non-null for the city adapters.
        updateInfos = offlineMap.getAllUpdateInfo();
        if (CollectionUtils.isEmpty(updateInfos)) {
            updateInfos = new ArrayList<MKOLUpdateElement>();
            emptyView.setVisibility(View.VISIBLE);
            updateList.setVisibility(View.GONE);
        }
        else {
            emptyView.setVisibility(View.GONE);
            updateList.setVisibility(View.VISIBLE);
            // A new adapter is built on each call instead of updating the existing one.
            updateAdapter = new OfflineCityAdapter(this);
            updateList.setAdapter(updateAdapter);
            updateAdapter.notifyDataSetChanged();
        }
    }
}
