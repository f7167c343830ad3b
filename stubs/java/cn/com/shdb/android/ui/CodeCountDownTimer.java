// Stand-in for the maker's Android library: the "send code again" countdown on a button.
package cn.com.shdb.android.ui;

import android.os.CountDownTimer;
import android.widget.Button;

public class CodeCountDownTimer extends CountDownTimer {
	private final Button button;
	private final CharSequence text;

	/** Counts down total ms in steps of interval ms; the button is off and shows the seconds left until the end. */
	public CodeCountDownTimer(Button button, long total, long interval) {
		super(total, interval);
		this.button = button;
		this.text = button.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setEnabled(false);
		button.setText((millisUntilFinished + 999) / 1000 + "秒后重发");
	}

	@Override
	public void onFinish() {
		button.setEnabled(true);
		button.setText(text);
	}
}
