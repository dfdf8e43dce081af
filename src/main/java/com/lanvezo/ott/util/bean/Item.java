package com.lanvezo.ott.util.bean;

import com.lanvezo.ott.BesTVOttServices.ContentService.impl.ContentServiceImpl;

import java.util.List;

/**
 * A programme; its detail, clips, related programmes and score go through the content service.
 */
public class Item {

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

	/**
	 * Asks the service for this programme's detail under the given category.
	 */
	public ItemDetail getItemDetail(String categoryCode) {
		return ContentServiceImpl.getInstance().getItemDetail(categoryCode, code);
	}

	/**
	 * The clips of this programme's detail under its parent category.
	 */
	public List<VideoClip> getVideoClipList() {
		// Fetches the whole detail on every call. parentCode is used as the category, so it must
		// be set. A null detail from the service throws NullPointerException here.
		return getItemDetail(parentCode).getVideoClipList();
	}

	/**
	 * Uses the item code passed in, not this item's code.
	 */
	public ItemResult getRelItemList(String categoryCode, String itemCode, int off, int count) {
		return ContentServiceImpl.getInstance().getRelItemList(categoryCode, itemCode, off, count);
	}

	/**
	 * Sends this item's code; the score is passed on unchecked.
	 */
	public void score(int score) {
		ContentServiceImpl.getInstance().score(code, score);
	}
}
