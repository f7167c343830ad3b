/*
 * Node of a record tree: each group holds display fields and a list of child groups of the same
 * type, so groups can nest to any depth. Mileage never reaches callers as null, because a null
 * setter argument is stored as 0 and an unset field reads as 0.
 */
package com.priterix.qiyu.record;

import java.util.Date;
import java.util.List;

public class RecordGroup {
	private int type;
	private List<RecordGroup> children;
	private Date recordYM;
	private String name;
	private String recordDay;
	private String recordId;
	private Long totalMileage;
	
	public List<RecordGroup> getChildren() {
		return children;
	}
	public String getId() {
		return recordId;
	}
	public String getName() {
		return name;
	}
	public String getRecordDay() {
		return recordDay;
	}
	public Date getRecordYM() {
		return recordYM;
	}
	/**
	 * e.g. a group whose mileage was never set returns 0 rather than null.
	 */
	public Long getTotleMileage() {
		if (totalMileage == null) {
			return 0l;
		}
		
		return totalMileage;
	}
	public int getType() {
		return type;
	}
	public void setChildren(List<RecordGroup> children) {
		this.children = children;
	}
	public void setId(String id) {
		this.recordId = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setRecordDay(String recordDay) {
		this.recordDay = recordDay;
	}
	public void setRecordYM(Date recordYM) {
		this.recordYM = recordYM;
	}
	public void setTotleMileage(Long totleMileage) {
		if (totleMileage == null) {
			totalMileage = 0l;
		} else {
			this.totalMileage = totleMileage;
		}
	}
	public void setType(int type) {
		this.type = type;
	}
}
