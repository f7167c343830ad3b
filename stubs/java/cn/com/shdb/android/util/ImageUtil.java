// Stand-in for the maker's Android utility library: loading scaled pictures and saving bitmaps.
package cn.com.shdb.android.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtil {
	/** The picture at the path, scaled down to fit 480 x 800. */
	public static Bitmap getimage(String path) {
		return getimage(path, 480f, 800f);
	}

	/** The picture at the path, decoded at a power-of-two size that fits width x height; null if unreadable. */
	public static Bitmap getimage(String path, float width, float height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= width || opts.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/** Writes the bitmap to the path, PNG for a .png name, else JPEG; false when that fails. */
	public static boolean saveBitmap2file(Bitmap bitmap, String path) {
		Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
				: Bitmap.CompressFormat.JPEG;
		try {
			OutputStream out = new FileOutputStream(path);
			try {
				return bitmap.compress(format, 90, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			LogUtils.e("ImageUtil", "save " + path, e);
			return false;
		}
	}
}
