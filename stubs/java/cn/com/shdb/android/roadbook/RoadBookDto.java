// Stand-in for the maker's Android library: one point of a track (road book or ride).
package cn.com.shdb.android.roadbook;

import java.io.Serializable;
import java.util.Date;

public class RoadBookDto implements Serializable {
	private static final long serialVersionUID = 1L;

	public Double latitude;
	public Double longitude;
	/** When the point was recorded; null for planned points. */
	public Date createDate;

	public RoadBookDto() {
	}

	public RoadBookDto(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public RoadBookDto(double latitude, double longitude, Date createDate) {
		this(latitude, longitude);
		this.createDate = createDate;
	}
}
