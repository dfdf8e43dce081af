/*
 * Serializable bean for one category node; child categories nest as further Category objects in
 * childList, which starts empty rather than null.
 */
package com.lanvezo.ott.aidl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A content category as the service sends it; hasChild is 0 for a leaf that holds items.
 */
public class Category implements Serializable {

	/**
	 * Fixed at 1, so older serialized data can still be restored while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String code;
	private String title;
	private int sequence;
	private int hasChild;
	/**
	 * Starts empty, but the setter stores whatever reference it is given, including null or a list
	 * the caller goes on changing.
	 */
	private List<Category> childList = new ArrayList<Category>();

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public int getHasChild() {
		return hasChild;
	}

	public void setHasChild(int hasChild) {
		this.hasChild = hasChild;
	}

	public List<Category> getChildList() {
		return childList;
	}

	public void setChildList(List<Category> childList) {
		this.childList = childList;
	}

}
