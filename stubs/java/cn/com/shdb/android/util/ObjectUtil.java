// Stand-in for the maker's Android utility library: null/empty checks on any object.
package cn.com.shdb.android.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class ObjectUtil {
	/** True for null, an empty char sequence, collection, map or array. */
	public static boolean isEmpty(Object obj) {
		if (obj == null) return true;
		if (obj instanceof CharSequence) return ((CharSequence) obj).length() == 0;
		if (obj instanceof Collection) return ((Collection<?>) obj).isEmpty();
		if (obj instanceof Map) return ((Map<?, ?>) obj).isEmpty();
		if (obj.getClass().isArray()) return Array.getLength(obj) == 0;
		return false;
	}

	public static boolean isNotEmpty(Object obj) {
		return !isEmpty(obj);
	}
}
