// Stand-in for the maker's Android utility library: JSON object to request parameters.
package cn.com.shdb.android.util;

import java.util.LinkedHashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class MapParamUtils {
	/** Each top-level key of the JSON object with its value as text; null values are left out. */
	public static Map<String, String> parseKeyAndValueToMap(String json) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		JSONObject object = JSON.parseObject(json);
		if (object != null) {
			for (Map.Entry<String, Object> entry : object.entrySet()) {
				Object value = entry.getValue();
				if (value != null) {
					map.put(entry.getKey(), value instanceof String ? (String) value : JSON.toJSONString(value));
				}
			}
		}
		return map;
	}

	public static boolean isEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}
}
