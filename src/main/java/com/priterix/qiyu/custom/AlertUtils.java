/*
 * Builds a confirmation dialog in code, with a message and a row of cancel and confirm buttons
 * instead of the builder's own buttons. The dialog is created before the listeners are attached
 * because both listeners take it. It is shown before it is returned, so the caller can keep it and
 * dismiss it later.
 */
package com.priterix.qiyu.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priterix.qiyu.R;

/**
 * 自定义按钮的确认弹窗
 */
public class AlertUtils {

	/**
	 * 解除主人绑定确认框：确定交给 listener（由它决定是否关闭），取消关闭弹窗
	 */
	public static AlertDialog showConfirmUnbundlingAlert(Context context, CustomClickListener listener) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Padding is in pixels, so it does not scale with screen density.
		layout.setPadding(32, 32, 32, 16);
		TextView message = new TextView(context);
		message.setText(R.string.unbundling_alert_message);
		message.setTextSize(16);
		layout.addView(message);
		LinearLayout buttons = new LinearLayout(context);
		Button cancel = new Button(context);
		cancel.setText(R.string.common_cancel);
		Button confirm = new Button(context);
		confirm.setText(R.string.common_confirm);
		// Width 0 with weight 1 for both buttons splits the row into two equal halves. One params
		// object is shared by both buttons.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		buttons.addView(cancel, params);
		buttons.addView(confirm, params);
		layout.addView(buttons);

		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(R.string.unbundling_alert_title).setView(layout).create();
		confirm.setOnClickListener(new ConfirmClickListener(listener, dialog));
		cancel.setOnClickListener(new CancelClickListener(dialog));
		dialog.show();
		return dialog;
	}
}
