/*
 * Integer codes for each provider. ADFactory uses them as map keys and builds views for codes
 * below SIZE.
 */
package com.drarorix;

interface ADType{
	static final int YOUMI = 0;
	static final int WOOBOO = 1;
	static final int ND = 2;
	static final int UUCUN = 3;
	static final int BESTTV = 4;
	static final int HUANWANG = 5;
	static final int ALIYUN = 6;
	static final int TRANSMENSION = 7;
	static final int SIZE = TRANSMENSION + 1;
}
