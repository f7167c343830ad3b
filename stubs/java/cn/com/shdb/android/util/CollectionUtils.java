// Stand-in for the maker's Android utility library: list helpers.
package cn.com.shdb.android.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

public class CollectionUtils {
	public static <T> List<T> init() {
		return new ArrayList<T>();
	}

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	/** A new list without repeated (equal) elements, the first of each kept in its place. */
	public static <T> List<T> removeDuplicateWithOrder(List<T> list) {
		return new ArrayList<T>(new LinkedHashSet<T>(list));
	}
}
