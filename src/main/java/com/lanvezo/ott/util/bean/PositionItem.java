/*
 * Plain holder of one position item's four strings, each null until set; the fields are
 * capitalised but the getters and setters use the usual bean names.
 */
package com.lanvezo.ott.util.bean;

/**
 * One item shown in a position.
 */
public class PositionItem {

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
