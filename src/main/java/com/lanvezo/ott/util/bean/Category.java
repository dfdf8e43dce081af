/*
 * Plain holder of one node in a category tree: each category can carry child categories in
 * childList, and nothing here walks or orders them by sequence.
 */
package com.lanvezo.ott.util.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A content category; hasChild is 0 for a leaf that holds items.
 */
public class Category {

	private String code;
	private String title;
	private int sequence;
	private int hasChild;
	/**
	 * Starts as an empty list, so a fresh category has no children; setChildList stores the given
	 * list itself, not a copy.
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
