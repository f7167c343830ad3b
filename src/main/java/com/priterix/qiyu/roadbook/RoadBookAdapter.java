/*
 * Binds RoadBookRspDto entries to rows of item_listview_roadbook, which show a detail picture, the
 * owner's avatar and name, mileage, start date, cycling time and the appraise and collection
 * counts. getView inflates a row only when none is offered for reuse and keeps its child views in
 * a RoadBookViewHolder stored as the view's tag. It then fills those views from the entry at that
 * position, loading picture URLs through the BitmapUtils created in the constructor. setData
 * replaces the list without notifying the view. sendGetHeadHttpUtils stands apart from binding: it
 * sends one request through a fresh HttpUtils, or shows a toast when no network is available.
 */
package com.priterix.qiyu.roadbook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.shdb.android.util.NetworkUtils;
import cn.com.shdb.android.util.NumberUtils;
import cn.com.shdb.android.util.ObjectUtil;
import cn.com.shdb.android.util.RegexUtils;
import cn.com.shdb.android.util.TextViewUtils;
import cn.com.shdb.android.util.TimeUtils;
import cn.com.shdb.android.util.ToastUtils;

import com.priterix.qiyu.R;
import com.priterix.qiyu.custom.RoundImageView;
import com.priterix.qiyu.dto.json.receive.RoadBookRspDto;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

public class RoadBookAdapter extends BaseAdapter {

	private static final String TAG = RoadBookAdapter.class.getSimpleName();
	/**
	 * May be null; getCount then returns 0.
	 */
	private List<RoadBookRspDto> roadBooks;
	private final Context context;
	private final LayoutInflater inflater;
	private final boolean mine;
	private HttpUtils httpUtils;

	public RoadBookAdapter(Context context, List<RoadBookRspDto> roadBooks,
			boolean mine) {
		this.context = context;
		this.roadBooks = roadBooks;
		this.inflater = LayoutInflater.from(context);
		this.mine = mine;
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return roadBooks != null ? roadBooks.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Reads the list directly; position must lie within 0..getCount()-1.
		return roadBooks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Created once in the constructor and shared by every row, for both the detail picture and the
	 * owner avatar.
	 */
	BitmapUtils bitmapUtils;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final RoadBookViewHolder holder;
		// A null convertView means nothing can be reused, so a row is inflated and its eight child
		// views are looked up once and kept in the holder.
		if (null == convertView) {
			holder = new RoadBookViewHolder(this);
			convertView = inflater
					.inflate(R.layout.item_listview_roadbook, null);
			holder.detailImage = (ImageView) convertView
					.findViewById(R.id.itemroadbooklistview_image_pic);

			holder.ownerAvatar = (RoundImageView) convertView
					.findViewById(R.id.roadbookdetailactivityheader_image_headphoto);
			holder.ownerNameText = (TextView) convertView
					.findViewById(R.id.roadbookdetailactivityheader_text_name);
			
			holder.mileageText = (TextView) convertView
					.findViewById(R.id.roadbookdetailactivityheader_text_mileage);
			holder.startTimeText = (TextView) convertView
					.findViewById(R.id.itemroadbooklistview_text_starttime);

			holder.cyclingTimeText = (TextView) convertView
					.findViewById(R.id.itemroadbooklistview_text_cyclingTime);
			holder.collectionCountText = (TextView) convertView
					.findViewById(R.id.itemroadbooklistview_text_collectionCount);
			holder.appraiseCountText = (TextView) convertView
					.findViewById(R.id.itemroadbooklistview_text_appraiseCount);

			convertView.setTag(holder);
		} else {
			holder = (RoadBookViewHolder) convertView.getTag();
		}
		final RoadBookRspDto roadBook = roadBooks.get(position);
		// A null entry skips all binding, so a reused row keeps whatever an earlier position put
		// into it.
		if (roadBook != null) {

			if (!RegexUtils.isBlank(roadBook.getDetailImgPath())) {
				// url as parameter
				bitmapUtils.display(holder.detailImage,
						roadBook.getDetailImgPath());
			} else {
				// Cleared so that a reused row does not show the previous entry's picture.
				holder.detailImage.setImageDrawable(null);
			}

			// When there is no owner, the avatar and name views are left as they were on the
			// reused row.
			if (ObjectUtil.isNotEmpty(roadBook.getOwner())) {
				if (!RegexUtils.isBlank(roadBook.getOwner().getHeadPortrait())) {
					// url as parameter
					bitmapUtils.display(holder.ownerAvatar, roadBook.getOwner()
							.getHeadPortrait());
				} else {
					holder.ownerAvatar
							.setImageResource(R.drawable.d_img_avatar_default);
				}

				holder.ownerNameText.setText(RegexUtils.valueOf(roadBook
						.getOwner().getShowName()));
			}

			// Mileage is divided by 1000.0 before NumberUtils.getRoundDefStr1 formats it; for
			// example 12345 becomes 12.345 first.
			TextViewUtils.setText(holder.mileageText,NumberUtils.getRoundDefStr1(roadBook.getMileage() / 1000.0));
			holder.startTimeText.setText(TimeUtils.toDateString(roadBook
					.getStartAt()));
			// cyclingTime is passed to TimeUtils.secondToHHMM as a count of seconds.
			holder.cyclingTimeText.setText(TimeUtils.secondToHHMM(roadBook
					.getCyclingTime()));

			TextViewUtils.setText(holder.appraiseCountText,
					RegexUtils.valueOf(roadBook.getAppraiseCount()));
			TextViewUtils.setText(holder.collectionCountText,
					RegexUtils.valueOf(roadBook.getCollectionCount()));
		}

		return convertView;
	}

	public void sendGetHeadHttpUtils(HttpMethod httpMethod, String url,
			RequestParams params, RequestCallBack<String> callBack) {
		// Each call creates a new HttpUtils and overwrites the field, so only the latest instance
		// stays referenced.
		httpUtils = new HttpUtils();
		// 5 * 1000 = 5000 ms cache expiry for GET results from this instance.
		httpUtils.configCurrentHttpCacheExpiry(5 * 1000);
		// With no network the method returns after the toast, and callBack receives neither
		// success nor failure.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.showLongToast(context,
					R.string.common_server_invalid_requset);
			return;
		}
		httpUtils.send(httpMethod, url, params, callBack);

	}

	/**
	 * 刷新数据使用
	 * 
	 * @param roadBooks
	 */
	public void setData(List<RoadBookRspDto> roadBooks) {
		// Only swaps the reference; the caller must call notifyDataSetChanged for the rows to
		// redraw.
		this.roadBooks = roadBooks;

	}
}
