// Stand-in for the maker's Android library: the header/footer of a pull-to-refresh view, built in code.
package cn.com.shdb.android.ui.pulltorefresh.library;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class LoadingLayout extends LinearLayout implements ILoadingLayout {
	static final int PULL = 0, RELEASE = 1, REFRESHING = 2;

	private final TextView label;
	private final TextView subLabel;
	private final CharSequence[] labels;
	private int state = PULL;

	LoadingLayout(Context context, CharSequence pull, CharSequence release) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		setPadding(0, pad, 0, pad);
		label = new TextView(context);
		subLabel = new TextView(context);
		subLabel.setVisibility(View.GONE);
		addView(label);
		addView(subLabel);
		labels = new CharSequence[] { pull, release, "正在加载..." };
		setState(PULL);
	}

	void setState(int state) {
		this.state = state;
		label.setText(labels[state]);
	}

	int getState() {
		return state;
	}

	private void setLabel(int which, CharSequence text) {
		labels[which] = text;
		if (state == which) {
			label.setText(text);
		}
	}

	public void setLastUpdatedLabel(CharSequence text) {
		subLabel.setText(text);
		subLabel.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public void setPullLabel(CharSequence text) {
		setLabel(PULL, text);
	}

	public void setReleaseLabel(CharSequence text) {
		setLabel(RELEASE, text);
	}

	public void setRefreshingLabel(CharSequence text) {
		setLabel(REFRESHING, text);
	}
}
