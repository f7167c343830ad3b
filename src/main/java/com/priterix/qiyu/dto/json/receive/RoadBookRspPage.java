/*
 * Adds the page content to the empty Page base, and the list of RoadBookRspDto stays null until
 * set.
 */
package com.priterix.qiyu.dto.json.receive;

import java.util.List;

/**
 * One page of road books.
 */
public class RoadBookRspPage extends Page
{
	private List<RoadBookRspDto> content;

	public List<RoadBookRspDto> getContent() { return content; }
	public void setContent(List<RoadBookRspDto> content) { this.content = content; }
}
