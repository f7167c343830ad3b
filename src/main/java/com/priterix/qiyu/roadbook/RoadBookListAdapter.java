/*
 * List adapter that shows road books as rows with a cover image, owner portrait and name, mileage,
 * start date, cycling time, and comment and collection counts. Each row reuses its view holder
 * through the view tag. Tapping a row's cover image opens RoadBookMineDetialActivity for that
 * item. The list is held by reference, so the owning screen swaps it with setData and then calls
 * notifyDataSetChanged.
 */
package com.priterix.qiyu.roadbook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.shdb.android.util.FileUtil;
import cn.com.shdb.android.util.NetworkUtils;
import cn.com.shdb.android.util.ObjectUtil;
import cn.com.shdb.android.util.RegexUtils;
import cn.com.shdb.android.util.TextViewUtils;
import cn.com.shdb.android.util.TimeUtils;
import cn.com.shdb.android.util.ToastUtils;

import com.priterix.qiyu.R;
import com.priterix.qiyu.dto.json.receive.RoadBookRspDto;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

public class RoadBookListAdapter extends BaseAdapter {
	private static final String TAG = RoadBookAdapter.class.getSimpleName();
	/**
	 * A new instance is created by each sendGetHeadHttpUtils call.
	 */
	private HttpUtils httpUtils;
	private final Context context;
	/**
	 * Held by reference, not copied; getCount reports 0 while it is null.
	 */
	private List<RoadBookRspDto> data;
	private final LayoutInflater inflater;
	/**
	 * Loads remote images by URL into the row ImageViews.
	 */
	BitmapUtils bitmapUtils;

	public RoadBookListAdapter(Context context, List<RoadBookRspDto> roadbooks) {
		this.context = context;
		this.data = roadbooks;
		this.inflater = LayoutInflater.from(context);
		this.bitmapUtils = new BitmapUtils(context);
	}

	/**
	 * Writes the item's track data to its roadbook_<id>.gpx file and passes the item in the bundle.
	 * FLAG_ACTIVITY_NEW_TASK lets this start from a context that may not be an Activity.
	 */
	final void startDetailActivity(RoadBookRspDto data) {
		Intent intent = new Intent(context,
				RoadBookMineDetialActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable(
				"roadbookdetailactivity_detail_data_mine",
				data);
		intent.putExtras(mBundle);
		FileUtil.writeFileData(
				"roadbook_" + data.getId() + ".gpx",
				data.getData(), context);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RoadBookItemHolder holder;
		// A null convertView means there is no recycled row, so the layout is inflated, its views
		// are looked up once and kept in a holder stored as the tag. A recycled row gets its
		// holder back from the tag.
		if (convertView == null) {
			holder = new RoadBookItemHolder(this);
			// With a null parent, the root element's own layout_ attributes are not applied.
			convertView = inflater.inflate(R.layout.road_book_list_item, null);
			holder.cycleImage = (ImageView) convertView
					.findViewById(R.id.image_cycle_img);
			holder.headPortraitImage = (ImageView) convertView
					.findViewById(R.id.image_head_portrait);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.text_head_name);
			holder.mileageText = (TextView) convertView
					.findViewById(R.id.tv_cycling_mileage);
			holder.dateText = (TextView) convertView
					.findViewById(R.id.tv_cycling_date);
			holder.cyclingTimeText = (TextView) convertView
					.findViewById(R.id.tv_cycling_time);
			holder.collectionCountText = (TextView) convertView
					.findViewById(R.id.text_collection_count);
			holder.appraiseCountText = (TextView) convertView.findViewById(R.id.text_count);
			convertView.setTag(holder);
		} else {
			holder = (RoadBookItemHolder) convertView.getTag();
		}
		RoadBookRspDto data = this.data
				.get(position);
		if (data != null) {
			if (!RegexUtils.isBlank(data.getDetailImgPath())) {
				bitmapUtils.display(holder.cycleImage, data.getDetailImgPath());
			}
			if (ObjectUtil.isNotEmpty(data.getOwner())) {
				if (!RegexUtils.isBlank(data.getOwner().getHeadPortrait())) {
					bitmapUtils.display(holder.headPortraitImage, data.getOwner()
							.getHeadPortrait());
				}
				holder.nameText.setText(RegexUtils.valueOf(data.getName()));
			}

			// Mileage is divided by 1000.00 before formatting, so a mileage of 12345 becomes
			// 12.345 before RegexUtils.valueOf turns it into text.
			TextViewUtils.setText(holder.mileageText, RegexUtils.valueOf(data
					.getMileage() / 1000.00));
			holder.dateText.setText(TimeUtils.toDateString(data.getStartAt()));
			holder.cyclingTimeText.setText(TimeUtils.secondToHHMM(data
					.getCyclingTime()));
			TextViewUtils
					.setText(holder.appraiseCountText, RegexUtils.valueOf(data
							.getAppraiseCount()));
			TextViewUtils.setText(holder.collectionCountText,
					RegexUtils.valueOf(data.getCollectionCount()));
			// A new listener is attached on every bind, so a recycled row's image opens the item
			// it now shows, not the one it held before.
			holder.cycleImage.setOnClickListener(new RoadBookItemClickListener(this,data));
		}

		return convertView;

	}

	public void sendGetHeadHttpUtils(HttpMethod method, String url, RequestParams params,
			RequestCallBack<String> callback) {
		// Without a network the request is not sent: a long toast appears and the callback is not
		// invoked.
		httpUtils = new HttpUtils();
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.showLongToast(context, R.string.common_server_invalid_requset);
		} else {
			httpUtils.send(method, url, params, callback);
		}
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setData(List<RoadBookRspDto> data) {
		this.data = data;
	}

}
