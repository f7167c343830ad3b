package com.priterix.qiyu.aboutapp;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.Date;

/**
 * One row per module entry, kept locally until uploaded; findUploadData selects the rows whose
 * isUploadServer is still false.
 */
@Table(name="Module_Use_Details")
public class ModuleUseDetails implements Serializable
{

	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 4666260625571290417L;
	//记录id
	@Id(column="id")
	private String recordId;
	//用户id
	@Column(column="userId")
	private Integer userId; 
	//手机类型
	@Column(column="phoneType")
	private String phoneType;
	//终端名称
	@Column(column="terminalName")
	private String terminalName;
	@Column(column="terminalType")//手机型号
	private String terminalType;
	/**
	 * ModuleUseRepository.save fills this with the IMEI when present, otherwise with the Wi-Fi MAC
	 * address.
	 */
	@Column(column="terminalUuid")
	private String terminalUuid;//手机唯一编号，没有imei时取wifi Mac地址
	@Column(column="terminalImei")
	private String terminalImei; //手机imei
	/**
	 * Filled by save from AppUtils.getAppVersionCode, converted to a string.
	 */
	@Column(column="appVersion")//app版本
	private String appVersion;
	//模块id
	@Column(column="moduleId")
	private Integer moduleId; 
	//进入时间
	@Column(column="enterTime")
	private Date enterTime; 
	//是否已经上传到服务器
	@Column(column="isUploadServer")
	private boolean isUploadServer;
	
	
	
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
		// Reads recordId, which maps to the id column; save sets it to a random UUID string.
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
	 * @return the isUploadServer
	 */
	public boolean isUploadServer()
	{
		return isUploadServer;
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
	 * @param isUploadServer the isUploadServer to set
	 */
	public void setUploadServer(boolean isUploadServer)
	{
		// Rows stay false until set true and saved again, and findUploadData returns every false
		// row on each call.
		this.isUploadServer = isUploadServer;
	}
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(Integer userId)
	{
		this.userId = userId;
	}
	
	

}
