// Stand-in for the maker's Android utility library: the confirm action of DialogUtils.showDialog.
package cn.com.shdb.android.util;

public interface DialogConfirmListener {
	void confirm();
}
