/*
 * A serializable area entry holding a code, a name and a one-character sort letter ("A"–"Z" or
 * "#"); entries are grouped and sorted by that letter and returned whole in the picker's result
 * intent.
 */
package com.priterix.qiyu.arealistview;

import java.io.Serializable;

/**
 * 封装国家数据
 * 
 * 
 */
public class SysAreaBean implements Serializable{
	private static final long serialVersionUID = 8915977265154288424L;
	private String code; //国家代码
	
	private String name; //国家名称

  private String sortLetters; //显示数据拼音的首字母
	



	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}


  public String getSortLetters() {
    return sortLetters;
  }

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}


  public void setSortLetters(String sortLetters) {
    this.sortLetters = sortLetters;
  }

  
}
