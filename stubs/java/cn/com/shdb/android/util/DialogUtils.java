// Stand-in for the maker's Android utility library: AlertDialogs with the callers' listeners.
package cn.com.shdb.android.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

public class DialogUtils {
	static final String OK = "确定";
	static final String CANCEL = "取消";

	/** A message with confirm and cancel buttons. */
	public static AlertDialog showConfirmDialogConfirmCancel(Context context, String title, String msg,
			OnClickListener confirm, OnClickListener cancel) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton(OK, confirm)
				.setNegativeButton(CANCEL, cancel).show();
	}

	/** A message with one confirm button. */
	public static AlertDialog showConfirmDialogConfirm(Context context, String title, String msg, OnClickListener confirm) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton(OK, confirm).show();
	}

	/** A message with confirm and a cancel that only closes the dialog. */
	public static AlertDialog showDialog(Context context, String title, String msg, OnClickListener confirm) {
		return showConfirmDialogConfirmCancel(context, title, msg, confirm, null);
	}

	public static AlertDialog showDialog(Context context, String title, String msg, final DialogConfirmListener listener) {
		return showDialog(context, title, msg, new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				listener.confirm();
			}
		});
	}

	/** The view with two buttons whose labels may hold HTML (font colours): left and right. */
	public static AlertDialog showCustomDialog(Context context, View view, String leftText, String rightText,
			OnClickListener left, OnClickListener right) {
		return new AlertDialog.Builder(context).setView(detach(view)).setNegativeButton(Html.fromHtml(leftText), left)
				.setPositiveButton(Html.fromHtml(rightText), right).show();
	}

	public static AlertDialog showDialogInput(Context context, EditText edit, OnClickListener confirm) {
		return showDialogInput(context, null, edit, confirm);
	}

	/** The input field with confirm and cancel. */
	public static AlertDialog showDialogInput(Context context, String title, EditText edit, OnClickListener confirm) {
		return new AlertDialog.Builder(context).setTitle(title).setView(detach(edit)).setPositiveButton(OK, confirm)
				.setNegativeButton(CANCEL, null).show();
	}

	/** A prompt from a service, shown over other apps. */
	public static AlertDialog showSysPromptDialog(Context service, String title, String msg) {
		AlertDialog dialog = new AlertDialog.Builder(service).setTitle(title).setMessage(msg).setPositiveButton(OK, null)
				.create();
		dialog.getWindow().setType(Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
		return dialog;
	}

	/** A spinner with the message, not yet shown. */
	public static ProgressDialog getCustomProgressDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(false);
		return dialog;
	}

	/** A view reused for a second dialog must leave the first one. */
	private static View detach(View view) {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		return view;
	}
}
