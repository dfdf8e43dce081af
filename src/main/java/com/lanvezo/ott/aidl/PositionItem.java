/*
 * Serializable bean of one item's code, title, icon and uri, each a string that is null until set.
 */
package com.lanvezo.ott.aidl;

import java.io.Serializable;

/**
 * One item shown in a position.
 */
public class PositionItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Field names are capitalized and setter parameters lower-case, so the assignments need no
	 * this. prefix.
	 */
	private String Code;
	private String Title;
	private String Icon;
	private String Uri;

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

	public String getUri() {
		return Uri;
	}

	public void setUri(String uri) {
		Uri = uri;
	}

}
