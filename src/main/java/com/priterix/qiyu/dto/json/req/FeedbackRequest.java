/*
 * Holds one feedback text in a single String field, which stays null until set and has no length
 * check.
 */
package com.priterix.qiyu.dto.json.req;

/**
 * A feedback text.
 */
public class FeedbackRequest
{
	private String feedBackData;

	public String getFeedBackData() { return feedBackData; }
	public void setFeedBackData(String feedBackData) { this.feedBackData = feedBackData; }
}
