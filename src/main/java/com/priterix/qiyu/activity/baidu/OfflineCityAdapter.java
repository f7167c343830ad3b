/*
 * List adapter over the activity's downloaded-city records in updateInfos. Each row is inflated
 * fresh and filled by bindItemView. It shows the name, size and progress, and picks the row state
 * from the download ratio and the activity's selectedCityId. It then attaches four listeners that
 * hold this adapter, which they use to reach the activity's offline map and refresh.
 */
package com.priterix.qiyu.activity.baidu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.shdb.android.util.TextViewUtils;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.priterix.qiyu.R;

/**
 * 下载完成的城市列表信息内容适配器
 */
public class OfflineCityAdapter extends BaseAdapter {

    /**
     * Owning activity; the rows and their listeners read updateInfos, selectedCityId, the icons,
     * formatDataSize and offlineMap through this field.
     */
    final OfflineActivity activity;

    public OfflineCityAdapter(final OfflineActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.updateInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.updateInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id points at a different city once the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MKOLUpdateElement item = (MKOLUpdateElement) getItem(position);

        // convertView is never reused: every call inflates a new row, so bindItemView always
        // starts from the layout's defaults.
        final View view = View.inflate(activity, R.layout.offlinemap_city_list_item, null);
        bindItemView(view, item);
        return view;
    }

    void bindItemView(final View view, final MKOLUpdateElement item) {
        final TextView cityNameView = (TextView) view.findViewById(R.id.city_name_text_view);// 城市名称
        final TextView dataSizeView = (TextView) view.findViewById(R.id.offlinemap_data_size_text_view);// 数据量大小
        final TextView downloadPercentView = (TextView) view.findViewById(R.id.offlinemap_download_percent_text_view);// 下载百分比
        // 删除
        final Button deleteBtn = (Button) view.findViewById(R.id.offlinemap_mapcitylist_delete_button);
        TextViewUtils.setText(cityNameView, item.cityName);
        TextViewUtils.setText(dataSizeView, activity.formatDataSize(item.size));
        // The percent text is the start-download label followed by the ratio, e.g. ratio 42 gives
        // the label plus "42%"; the ratio branches below may overwrite it.
        String downloadPercentStr = String.format(activity.getString(R.string.offlinemap_status_start_download) + "%d",
                item.ratio) + "%";
        TextViewUtils.setText(downloadPercentView, downloadPercentStr);
        final ImageView downloadImageView = (ImageView) view.findViewById(R.id.offlinemap_downloadedflag_imageview);// 下载标志
        final ProgressBar downloadProgressBar = (ProgressBar) view.findViewById(R.id.offlinemap_downloadprogressbar);// 下载进度
        downloadProgressBar.setMax(100);
        downloadProgressBar.setProgress(item.ratio);
        final LinearLayout downloadingLl = (LinearLayout) view.findViewById(R.id.offlinemap_beingdownloading_layout);// 选中城市时显示
        // Only the row whose city matches the activity's selection shows the downloading panel and
        // the download icon; every other row uses the downloaded icon.
        if (item.cityID == activity.selectedCityId) {
            downloadingLl.setVisibility(View.VISIBLE);
            downloadImageView.setBackground(activity.downloadIcon);
        } else {
            downloadingLl.setVisibility(View.GONE);
            downloadImageView.setBackground(activity.downloadedIcon);
        }
        final Button nextUpdateButton = (Button) view.findViewById(R.id.offlinemap_startdownload_nextupdate_button);// 下一次下载
        // The next-update button is clickable only when the record reports an update.
        if (item.update) {
            nextUpdateButton.setEnabled(true);
        } else {
            nextUpdateButton.setEnabled(false);
        }
        String nextUpdateStr = activity.getString(R.string.offlinemap_next_update_btn_text);
        nextUpdateButton.setText(nextUpdateStr);
        final Button locateButton = (Button) view.findViewById(R.id.offlinemap_mapcitylist_locate_button);// 定位
        // Ratio 100 switches to the downloaded label, hides the progress bar and enables locate.
        // Ratio 0 shows the pause label and leaves locate as inflated. Any value in between
        // disables locate.
        if (item.ratio == 100) {
            String ratioValue = activity.getString(R.string.offlinemap_status_downloaded);
            TextViewUtils.setText(downloadPercentView, ratioValue);
            downloadProgressBar.setVisibility(View.GONE);
            downloadImageView.setVisibility(View.VISIBLE);
            locateButton.setEnabled(true);
        } else if (item.ratio == 0) {
            String ratioValue = activity.getString(R.string.offlinemap_stop_download_btn_text);// 暂停下载
            TextViewUtils.setText(downloadPercentView, ratioValue);
        } else {
            locateButton.setEnabled(false);
        }
        // 删除button
        deleteBtn.setOnClickListener(new DeleteCityClickListener(this, item));
        // 定位City
        locateButton.setOnClickListener(new MapLocateClickListener(this, item));
        // 立刻下载
        nextUpdateButton.setOnClickListener(new StartDownloadClickListener(this, item));
        // city select click
        view.setOnClickListener(new SelectCityClickListener(this, item, downloadingLl));
    }

}
