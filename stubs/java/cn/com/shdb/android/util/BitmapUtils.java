// Stand-in for the maker's Android utility library: picture files for the avatar clip screen.
package cn.com.shdb.android.util;

import android.graphics.Bitmap;

public class BitmapUtils {
	/** The picture at the path, decoded small enough to fit width x height. */
	public static Bitmap convertToBitmap(String path, int width, int height) {
		return ImageUtil.getimage(path, width, height);
	}

	/** Writes the bitmap to the given file path. */
	public static boolean savePhotoToSDCard(Bitmap bitmap, String path) {
		return ImageUtil.saveBitmap2file(bitmap, path);
	}
}
