/*
 * Holds the public identity of a user: an id, a display name and a head portrait, with no contact
 * fields.
 */
package com.priterix.qiyu.dto.json.receive;

import java.io.Serializable;

/**
 * The public part of a user (owner of a road book or comment).
 */
public class UserBaseInfoDto implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * An Integer, so it may be null; RoadBookRspDto.dtoToRbEntity copies it into the entity's
	 * userId as it is.
	 */
	private Integer id;
	private String showName;
	private String headPortrait;

	public Integer getId() { return id; }
	public void setId(Integer id) { this.id = id; }
	public String getShowName() { return showName; }
	public void setShowName(String showName) { this.showName = showName; }
	public String getHeadPortrait() { return headPortrait; }
	public void setHeadPortrait(String headPortrait) { this.headPortrait = headPortrait; }
}
