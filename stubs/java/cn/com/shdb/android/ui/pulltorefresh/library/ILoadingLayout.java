// Stand-in for the maker's Android library: the labels of a pull-to-refresh header or footer.
package cn.com.shdb.android.ui.pulltorefresh.library;

public interface ILoadingLayout {
	void setLastUpdatedLabel(CharSequence label);

	void setPullLabel(CharSequence label);

	void setRefreshingLabel(CharSequence label);

	void setReleaseLabel(CharSequence label);
}
