/*
 * Screen shown when there is no host device: the back button closes it, and the buy link opens the
 * url_product_foresight string address with a view intent.
 */
package com.priterix.qiyu.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.priterix.qiyu.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 没有主机的界面提示
 */
public class NoMasterActivity extends Activity {

	/**
	 * startActivity throws ActivityNotFoundException if no installed app can handle the view
	 * intent for that address.
	 */
	@OnClick(value = { R.id.btnReturnTab0,R.id.buy_master_text })
	public void myclick(View v){
		switch (v.getId()) {
		case R.id.btnReturnTab0: this.finish();break;
		case R.id.buy_master_text: {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(getString(R.string.url_product_foresight));
			intent.setData(content_url);
			startActivity(intent);
		};break;
		default:break;
		}
	}
	
	@ViewInject(R.id.titleText)
	TextView titleText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_master);
		ViewUtils.inject(this);
		titleText.setText(getString(R.string.app_name));
	}
}
