/*
 * Serializable page holder; count is set apart from items, so it need not equal items.size().
 */
package com.lanvezo.ott.aidl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of programmes and the total count.
 */
public class ItemResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private int count;
	/**
	 * Starts empty, so a fresh result has no null list.
	 */
	private List<Item> items = new ArrayList<Item>();

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<Item> getItems() {
		return items;
	}

	public void setItems(List<Item> items) {
		this.items = items;
	}

}
