/*
 * Extends Page with the list of BookAppraiseResDto comment entries carried in one page of a
 * response; the list is stored and returned as given.
 */
package com.priterix.qiyu.roadbook;

import com.priterix.qiyu.dto.json.receive.Page;

import java.util.List;

public class BookAppraiseRspPage extends Page {
	private static final long serialVersionUID = 2301028970613403713L;
	private List<BookAppraiseResDto> content;

	public List<BookAppraiseResDto> getContent() {
		return content;
	}

	public void setContent(List<BookAppraiseResDto> content) {
		this.content = content;
	}
}
