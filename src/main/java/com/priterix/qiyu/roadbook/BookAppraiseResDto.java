/*
 * Serializable data holder for one comment on a road book: who wrote it, the id of the book it
 * belongs to, the comment text and when it was made. Each field is read and written through plain
 * getters and setters, with no checks or defaults.
 */
package com.priterix.qiyu.roadbook;

import com.priterix.qiyu.dto.json.receive.UserBaseInfoDto;

import java.io.Serializable;
import java.util.Date;

public class BookAppraiseResDto implements Serializable {
	private static final long serialVersionUID = 9209248430593055262L;
	//评论者
	public UserBaseInfoDto owner;
	//所属路书id
	private String bookId;
	//评论数据
	private String appraiseData;
	//评论时间
	private Date createdDate;
	public String getAppraiseData() {
		return appraiseData;
	}
	public String getBookId() {
		return bookId;
	}
	public Date getCreatedDate() {
		return createdDate;
	}
	public UserBaseInfoDto getOwner() {
		return owner;
	}
	public void setAppraiseData(String appraiseData) {
		this.appraiseData = appraiseData;
	}
	public void setBookId(String bookId) {
		this.bookId = bookId;
	}
	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}
	public void setOwner(UserBaseInfoDto owner) {
		this.owner = owner;
	}
}
