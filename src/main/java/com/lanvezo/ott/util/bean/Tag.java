package com.lanvezo.ott.util.bean;

/**
 * A label under which the launcher groups apps.
 */
public class Tag {

	private String name;

	/**
	 * The only constructor, so a name must always be passed in.
	 */
	public Tag(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
