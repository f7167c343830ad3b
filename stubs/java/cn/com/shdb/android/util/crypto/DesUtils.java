// Stand-in for the maker's Android utility library: MD5 and 3DES for passwords sent to the backend.
// get3DES: DESede/ECB/PKCS5Padding; key = MD5(UTF-8 key) (16 bytes) followed by its first 8 bytes;
// input UTF-8; output Base64 without line breaks. The replacement server decrypts with the same key.
package cn.com.shdb.android.util.crypto;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

public class DesUtils {
	/** Lower-case hex MD5 of the UTF-8 text. */
	public static String getMD5(String text) {
		return byte2Hex(md5(text)).toLowerCase();
	}

	public static String get3DES(String key, String text) {
		try {
			byte[] md5 = md5(key);
			byte[] keyBytes = new byte[24];
			System.arraycopy(md5, 0, keyBytes, 0, 16);
			System.arraycopy(md5, 0, keyBytes, 16, 8);
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "DESede"));
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Upper-case hex of the bytes. */
	public static String byte2Hex(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}

	private static byte[] md5(String text) {
		try {
			return MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
