/*
 * Holder for one programme's detail; its clip list starts empty, so callers that only read it get
 * an empty list rather than null.
 */
package com.lanvezo.ott.util.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A programme's detail with its clips.
 */
public class ItemDetail {

	private String code;
	private String title;
	private List<VideoClip> videoClipList = new ArrayList<VideoClip>();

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

	public List<VideoClip> getVideoClipList() {
		return videoClipList;
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list show through here.
	 */
	public void setVideoClipList(List<VideoClip> videoClipList) {
		this.videoClipList = videoClipList;
	}

}
