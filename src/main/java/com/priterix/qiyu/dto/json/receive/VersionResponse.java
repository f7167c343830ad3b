/*
 * Holds a single String, the path, which stays null until set; nothing else is carried.
 */
package com.priterix.qiyu.dto.json.receive;

/**
 * Answer of the download request: the path of the package on the download host.
 */
public class VersionResponse
{
	private String path;

	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
}
