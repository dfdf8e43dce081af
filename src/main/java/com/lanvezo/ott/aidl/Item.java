/*
 * Plain serializable bean with three string fields, all null until they are set.
 */
package com.lanvezo.ott.aidl;

import java.io.Serializable;

/**
 * A programme as the service sends it.
 */
public class Item implements Serializable {

	/**
	 * Fixed at 1, so older serialized data can still be restored while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String code;
	private String parentCode;
	private String title;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
