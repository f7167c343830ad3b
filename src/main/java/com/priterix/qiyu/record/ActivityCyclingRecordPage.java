/*
 * Adds the list of ride summaries, content, to the paging fields inherited from Page. content may
 * be null when no list was set.
 */
package com.priterix.qiyu.record;

import com.priterix.qiyu.dto.json.receive.Page;
import java.util.List;

/**
 * One page of ride summaries.
 */
public class ActivityCyclingRecordPage extends Page
{
	private List<ActivityCyclingRecordDTO> content;

	public List<ActivityCyclingRecordDTO> getContent() { return content; }
	public void setContent(List<ActivityCyclingRecordDTO> content) { this.content = content; }
}
