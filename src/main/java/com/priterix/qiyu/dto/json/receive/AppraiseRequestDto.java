/*
 * Holds the page number and the page size for a paged list request; both ints default to 0 until
 * set.
 */
package com.priterix.qiyu.dto.json.receive;

/**
 * Paging of a list request.
 */
public class AppraiseRequestDto
{
	private int pageNumber;
	private int pageSize;

	public int getPageNumber() { return pageNumber; }
	public void setPageNumber(int pageNumber) { this.pageNumber = pageNumber; }
	public int getPageSize() { return pageSize; }
	public void setPageSize(int pageSize) { this.pageSize = pageSize; }
}
