/*
 * Static checks for null or empty strings, maps and lists, plus a one-based page slicer over a
 * list. Two checkNull overloads return a default value when a string is blank or cannot be parsed.
 * A string counts as empty when it is null or only whitespace after trim; a map or list counts as
 * empty when it is null or has size zero.
 */
package com.lanvezo.ott.util;

import java.util.List;
import java.util.Map;

public class CommonTool {

    /**
     * 判断对象是否为空
     *
     * @param arg
     * @return
     */
    public static boolean isNull(String arg) {
        boolean result = false;
        if (arg == null || "".equals(arg.trim())) {
            result = true;
        }
        return result;
    }

    /**
     * 判断对象不为空
     *
     * @param arg
     * @return
     */
    public static boolean isNotNull(String arg) {
        // Same test as isNull(String), with the result inverted.
        boolean result = true;
        if (arg == null || "".equals(arg.trim())) {
            result = false;
        }
        return result;
    }

    /**
     * 判断map对象不为空
     *
     * @param arg
     * @return
     */
    public static boolean isNotNull(Map arg) {
        boolean result = true;
        if (arg == null || arg.size() == 0) {
            result = false;
        }
        return result;
    }

    /**
     * 判断list是否为空
     *
     * @param arg
     * @return
     */
    public static boolean isNull(List arg) {
        boolean result = false;

        if (arg == null || arg.size() == 0) {
            result = true;
        }
        return result;
    }

    /**
     * 判断map对象为空
     *
     * @param arg
     * @return
     */
    public static boolean isNull(Map arg) {
        boolean result = false;
        if (arg == null || arg.size() == 0) {
            result = true;
        }
        return result;
    }

    /**
     * 分片 分页器
     *
     * @param list
     * @param pageIndex
     * @param pageSize
     * @return
     */
    public static List sliceList(List list, int pageIndex, int pageSize) {
        // pageIndex starts at 1, and page 0 gives null. Page n covers indexes (n-1)*pageSize up to
        // n*pageSize, cut at the list size. Example: with 25 items and pageSize 10, page 3 gives
        // start 20 and end 30 cut to 25, so items 20 to 24; page 4 starts at 30 and gives null. A
        // null or empty list also gives null.
        List page = null;
        if (!isNull(list)) {
            if (0 == pageIndex) {
                page = null;
            } else {
                int start = (pageIndex - 1) * pageSize;
                int end = start + pageSize;
                int count = list.size();
                if (start < count) {
                    if (end > list.size()) {
                        end = list.size();
                    }
                    // subList returns a view backed by the original list, not a copy, so later
                    // changes to either one show in the other.
                    page = list.subList(start, end);
                } else {
                    page = null;
                }
            }

        }
        return page;
    }

	public static String checkNull(String s, String defaultString){
		// Besides null and blank strings, the text "null" after trimming also gives the default,
		// so " null " returns defaultString; any other s is returned untrimmed.
		if(s == null || "".equals(s.trim()) || "null".equals(s.trim()))
			return defaultString;
		else
			return s;
	}

	public static int checkNull(String istr, int defaultInt){
		// The default comes back for null input or when Integer.parseInt throws. There is no
		// trimming, so "12" gives 12, but " 12" or "abc" gives defaultInt.
		if(istr != null)
			try{
				defaultInt = Integer.parseInt(istr);
			}catch(Exception e){
			}
		return defaultInt;
	}
}
