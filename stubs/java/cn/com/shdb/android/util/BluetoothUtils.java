// Stand-in for the maker's Android utility library: asking the user to turn Bluetooth on.
package cn.com.shdb.android.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

public class BluetoothUtils {
	/** When Bluetooth is off, asks the user to turn it on; the answer comes to onActivityResult(requestCode). */
	public static void checkEnableBt(Activity activity, BluetoothAdapter adapter, int requestCode) {
		if (adapter != null && !adapter.isEnabled()) {
			activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
		}
	}
}
