package com.priterix.qiyu.aboutapp;

import java.util.Date;

/**
 * Same fields as ModuleUseDetails but without the upload flag and with no table mapping, so it is
 * never stored by DbUtils.
 */
public class ModuleUseRecord
{
	/**
	 * Exposed as getId and setId rather than by the field name, matching ModuleUseDetails.
	 */
	private String recordId;
	private Integer userId; 
	private String phoneType;
	private String terminalName;
	private String terminalType;
	private String terminalUuid;
	private String terminalImei;
	private String appVersion;
	/**
	 * ModuleUseDetails stores a ModuleType ordinal in this field, so its meaning depends on the
	 * enum's constant order.
	 */
	private Integer moduleId; 
	/**
	 * Time the module was entered, taken from the device clock when the record was saved.
	 */
	private Date enterTime; 
	
	
	
	/**
	 * @return the appVersion
	 */
	public String getAppVersion()
	{
		return appVersion;
	}
	/**
	 * @return the enterTime
	 */
	public Date getEnterTime()
	{
		return enterTime;
	}
	/**
	 * @return the id
	 */
	public String getId()
	{
		return recordId;
	}
	/**
	 * @return the moduleId
	 */
	public Integer getModuleId()
	{
		return moduleId;
	}
	/**
	 * @return the phoneType
	 */
	public String getPhoneType()
	{
		return phoneType;
	}
	/**
	 * @return the terminalImei
	 */
	public String getTerminalImei()
	{
		return terminalImei;
	}
	/**
	 * @return the terminalName
	 */
	public String getTerminalName()
	{
		return terminalName;
	}
	/**
	 * @return the terminalType
	 */
	public String getTerminalType()
	{
		return terminalType;
	}
	/**
	 * @return the terminalUuid
	 */
	public String getTerminalUuid()
	{
		return terminalUuid;
	}
	/**
	 * @return the userId
	 */
	public Integer getUserId()
	{
		return userId;
	}
	/**
	 * @param appVersion the appVersion to set
	 */
	public void setAppVersion(String appVersion)
	{
		this.appVersion = appVersion;
	}
	/**
	 * @param enterTime the enterTime to set
	 */
	public void setEnterTime(Date enterTime)
	{
		this.enterTime = enterTime;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id)
	{
		this.recordId = id;
	}
	/**
	 * @param moduleId the moduleId to set
	 */
	public void setModuleId(Integer moduleId)
	{
		this.moduleId = moduleId;
	}
	/**
	 * @param phoneType the phoneType to set
	 */
	public void setPhoneType(String phoneType)
	{
		this.phoneType = phoneType;
	}
	/**
	 * @param terminalImei the terminalImei to set
	 */
	public void setTerminalImei(String terminalImei)
	{
		this.terminalImei = terminalImei;
	}
	/**
	 * @param terminalName the terminalName to set
	 */
	public void setTerminalName(String terminalName)
	{
		this.terminalName = terminalName;
	}
	/**
	 * @param terminalType the terminalType to set
	 */
	public void setTerminalType(String terminalType)
	{
		this.terminalType = terminalType;
	}
	/**
	 * @param terminalUuid the terminalUuid to set
	 */
	public void setTerminalUuid(String terminalUuid)
	{
		this.terminalUuid = terminalUuid;
	}
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(Integer userId)
	{
		this.userId = userId;
	}

}
