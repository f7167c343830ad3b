/*
 * Pairs the id of the road book being commented on with the comment text, as two plain Strings
 * that are never checked.
 */
package com.priterix.qiyu.dto.json.receive;

/**
 * A new comment on a road book.
 */
public class AddAppraiseDto
{
	private String bookId;
	private String appraiseData;

	public String getBookId() { return bookId; }
	public void setBookId(String bookId) { this.bookId = bookId; }
	public String getAppraiseData() { return appraiseData; }
	public void setAppraiseData(String appraiseData) { this.appraiseData = appraiseData; }
}
