// Stand-in for the maker's Android library: tracks as GPX files in the app's files folder.
package cn.com.shdb.android.roadbook;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;

import android.content.Context;
import android.util.Xml;

import cn.com.shdb.android.util.FileUtil;
import cn.com.shdb.android.util.LogUtils;

import com.baidu.mapapi.model.LatLng;

public class RoadBookTrackUtils {
	public static ArrayList<LatLng> dtoListToLatLon(List<RoadBookDto> dtos) {
		ArrayList<LatLng> points = new ArrayList<LatLng>();
		if (dtos != null) {
			for (RoadBookDto dto : dtos) {
				points.add(new LatLng(dto.latitude, dto.longitude));
			}
		}
		return points;
	}

	/** The track points (trkpt/rtept) of the GPX file, or null when it cannot be read. */
	public static List<LatLng> trackToLatLngs(String fileName, Context context) {
		String gpx = FileUtil.readFileData(fileName, context);
		if (gpx.length() == 0) {
			return null;
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(gpx));
			List<LatLng> points = new ArrayList<LatLng>();
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG
						&& ("trkpt".equals(parser.getName()) || "rtept".equals(parser.getName()))) {
					points.add(new LatLng(Double.parseDouble(parser.getAttributeValue(null, "lat")),
							Double.parseDouble(parser.getAttributeValue(null, "lon"))));
				}
			}
			return points;
		} catch (Exception e) {
			LogUtils.e("RoadBookTrackUtils", "read " + fileName, e);
			return null;
		}
	}

	/** Writes the points as a GPX 1.1 track. */
	public static void writeTrackFile(String fileName, List<RoadBookDto> dtos, Context context) {
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		sb.append("<gpx version=\"1.1\" creator=\"app\" xmlns=\"http://www.topografix.com/GPX/1/1\">\n<trk><trkseg>\n");
		if (dtos != null) {
			for (RoadBookDto dto : dtos) {
				sb.append("<trkpt lat=\"").append(dto.latitude).append("\" lon=\"").append(dto.longitude).append("\">");
				if (dto.createDate != null) {
					sb.append("<time>").append(utc.format(dto.createDate)).append("</time>");
				}
				sb.append("</trkpt>\n");
			}
		}
		sb.append("</trkseg></trk>\n</gpx>\n");
		FileUtil.writeFileData(fileName, sb.toString(), context);
	}
}
