package com.drarorix;

/**
 * The full version's price, read by GameActivity from the manifest meta-data "GamePrice"; the
 * Alipay and Nd pay screens show and charge it.
 */
public class GamePrice {
	/**
	 * Null until GameActivity.onCreate runs, and it stays null when the meta-data lacks
	 * "GamePrice".
	 */
	public static String mPrice = null;
}
