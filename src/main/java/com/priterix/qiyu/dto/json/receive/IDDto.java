/*
 * Holds just the id String the backend returns, which stays null until set.
 */
package com.priterix.qiyu.dto.json.receive;

/**
 * Answer that carries only the id the backend gave a saved object.
 */
public class IDDto
{
	private String id;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
}
