/*
 * Maps one photo entry in app_my_album: the file path, its text, when and where it was taken, and
 * the ride and user it belongs to.
 */
package com.priterix.qiyu.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import java.io.Serializable;
import java.util.Date;

/**
 * A photo taken during a ride; location is "lng;lat".
 */
@Table(name = "app_my_album")
public class MyAlbum implements Serializable
{
	/**
	 * Fixed so that earlier serialized instances still load after the fields change.
	 */
	private static final long serialVersionUID = 1L;

	@Id(column = "id")
	private int id;
	/**
	 * The column name is all lower case, so raw queries must use activityid, unlike the activityId
	 * column in the other tables.
	 */
	@Column(column = "activityid")
	private String activityid;
	@Column(column = "userId")
	private Integer userId;
	@Column(column = "createDate")
	private Date createDate;
	@Column(column = "path")
	private String path;
	@Column(column = "info")
	private String info;
	/**
	 * A raw long, unlike createDate, which is a Date; this class does not fix its unit.
	 */
	@Column(column = "lastModified")
	private long lastModified;
	@Column(column = "location")
	private String location;
	/**
	 * The place as text, kept beside the coordinate string in location; nothing links the two.
	 */
	@Column(column = "address")
	private String address;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getActivityid() { return activityid; }
	public void setActivityid(String activityid) { this.activityid = activityid; }
	public Integer getUserId() { return userId; }
	public void setUserId(Integer userId) { this.userId = userId; }
	public Date getCreateDate() { return createDate; }
	public void setCreateDate(Date createDate) { this.createDate = createDate; }
	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	public String getInfo() { return info; }
	public void setInfo(String info) { this.info = info; }
	public long getLastModified() { return lastModified; }
	public void setLastModified(long lastModified) { this.lastModified = lastModified; }
	public String getLocation() { return location; }
	public void setLocation(String location) { this.location = location; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
}
