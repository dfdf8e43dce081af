/*
 * Serializable bean holding a display position's text, icon, link fields, mode and update time,
 * with its shown items kept as PositionItem objects in itemList. Each accessor stores or returns
 * its field unchanged.
 */
package com.lanvezo.ott.aidl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A position and the items shown in it, as the service sends it.
 */
public class Position implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Field names are capitalized, so setters such as setTitle can assign without this., because
	 * the parameter differs in case.
	 */
	private String Title;
	private String packageName;
	private String Icon;
	/**
	 * Count is stored apart from itemList and is not kept in step with its size.
	 */
	private int Count;
	private String Code;
	private String Desc;
	/**
	 * A plain int whose values are not interpreted in this class.
	 */
	private int LinkType;
	private String LinkValueCode;
	private String LinkCategoryCode;
	private String Uri;
	private int Mode;
	/**
	 * Kept as text and never parsed here.
	 */
	private String UpdateTime;
	/**
	 * Starts empty; setItemList stores the caller's list itself, so later changes to that list
	 * show through getItemList.
	 */
	private List<PositionItem> itemList = new ArrayList<PositionItem>();

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getDesc() {
		return Desc;
	}

	public void setDesc(String desc) {
		Desc = desc;
	}

	public int getLinkType() {
		return LinkType;
	}

	public void setLinkType(int linkType) {
		LinkType = linkType;
	}

	public String getLinkValueCode() {
		return LinkValueCode;
	}

	public void setLinkValueCode(String linkValueCode) {
		LinkValueCode = linkValueCode;
	}

	public String getLinkCategoryCode() {
		return LinkCategoryCode;
	}

	public void setLinkCategoryCode(String linkCategoryCode) {
		LinkCategoryCode = linkCategoryCode;
	}

	public String getUri() {
		return Uri;
	}

	public void setUri(String uri) {
		Uri = uri;
	}

	public int getMode() {
		return Mode;
	}

	public void setMode(int mode) {
		Mode = mode;
	}

	public String getUpdateTime() {
		return UpdateTime;
	}

	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}

	public List<PositionItem> getItemList() {
		return itemList;
	}

	public void setItemList(List<PositionItem> itemList) {
		this.itemList = itemList;
	}

}
