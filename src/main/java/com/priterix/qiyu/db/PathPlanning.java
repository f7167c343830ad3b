/*
 * Maps one planned route in path_planning, keyed by a string uuid that must be set before saving.
 */
package com.priterix.qiyu.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import java.util.Date;

/**
 * A planned route: nodes are "lat;lng", routeDatas the route points as JSON, mark "1" = new, "2" = seen.
 */
@Table(name = "path_planning")
public class PathPlanning
{
	@Id(column = "uuid")
	private String uuid;
	@Column(column = "name")
	private String name;
	@Column(column = "startNode")
	private String startNode;
	@Column(column = "endNode")
	private String endNode;
	/**
	 * The whole route is one JSON string, and decoding it is left to the caller.
	 */
	@Column(column = "routeDatas")
	private String routeDatas;
	/**
	 * The column is named create_time while the field is createTime, so selectors and raw queries
	 * must use create_time.
	 */
	@Column(column = "create_time")
	private Date createTime;
	/**
	 * A string flag rather than a number, so comparisons must use "1" and "2" as text.
	 */
	@Column(column = "mark")
	private String mark;

	public String getUuid() { return uuid; }
	public void setUuid(String uuid) { this.uuid = uuid; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getStartNode() { return startNode; }
	public void setStartNode(String startNode) { this.startNode = startNode; }
	public String getEndNode() { return endNode; }
	public void setEndNode(String endNode) { this.endNode = endNode; }
	public String getRouteDatas() { return routeDatas; }
	public void setRouteDatas(String routeDatas) { this.routeDatas = routeDatas; }
	public Date getCreateTime() { return createTime; }
	public void setCreateTime(Date createTime) { this.createTime = createTime; }
	public String getMark() { return mark; }
	public void setMark(String mark) { this.mark = mark; }
}
