/*
 * Holds the answer of a version check, and every field is a String, including the flag and the
 * version code.
 */
package com.priterix.qiyu.dto.json.receive;

/**
 * Answer of a version check.
 */
public class VersionInfoDto
{
	/**
	 * A String flag rather than a boolean, so compare its text; a null or unexpected value matches
	 * no case.
	 */
	private String isNew;
	private String path;
	private String newVersion;
	/**
	 * Kept as text, so parse it before any numeric comparison, since "10" sorts before "9" as
	 * text.
	 */
	private String newVersionCode;
	private String memo;

	public String getIsNew() { return isNew; }
	public void setIsNew(String isNew) { this.isNew = isNew; }
	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	public String getNewVersion() { return newVersion; }
	public void setNewVersion(String newVersion) { this.newVersion = newVersion; }
	public String getNewVersionCode() { return newVersionCode; }
	public void setNewVersionCode(String newVersionCode) { this.newVersionCode = newVersionCode; }
	public String getMemo() { return memo; }
	public void setMemo(String memo) { this.memo = memo; }
}
