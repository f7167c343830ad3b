package com.priterix.qiyu.aboutapp;

import java.util.List;

/**
 * Wrapper that carries a list of usage records under a single data property.
 */
public class ModuleUseRecordList
{

	private List<ModuleUseRecord> data;
	
	
	/**
	 * @return the data
	 */
	public List<ModuleUseRecord> getData()
	{
		return data;
	}

	/**
	 * @param data the data to set
	 */
	public void setData(List<ModuleUseRecord> data)
	{
		this.data = data;
	}
	
}
