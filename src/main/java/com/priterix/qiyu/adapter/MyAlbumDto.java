/*
 * Plain serializable bean with no logic of its own; the getter returns the stored list itself, so
 * changes made to that list show in the group.
 */
package com.priterix.qiyu.adapter;

import com.priterix.qiyu.db.MyAlbum;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 相册按天分组：日期（yyyy-MM-dd）、当天的照片、当天第一张在全部照片中的序号
 */
public class MyAlbumDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String createDate;
	/**
	 * Null until setDayAlbum is called; MyAlbumAdapter calls size on this list, so every group
	 * must have its list set before it is displayed.
	 */
	private ArrayList<MyAlbum> dayAlbum;
	private int listIndex;

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public ArrayList<MyAlbum> getDayAlbum() {
		return dayAlbum;
	}

	public void setDayAlbum(ArrayList<MyAlbum> dayAlbum) {
		this.dayAlbum = dayAlbum;
	}

	public int getListIndex() {
		return listIndex;
	}

	public void setListIndex(int listIndex) {
		this.listIndex = listIndex;
	}
}
