/*
 * Turns a city string into its index section label: an upper-cased Latin first letter, or a fixed
 * label for the location or hot entries.
 */
package com.mz.charge.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 获取拼音的首字母
 */
public class PinyinUtils {

    /**
     * For example, "beijing" gives "B", "1abc" gives "热门", and null, empty or "0abc" gives "定位".
     */
    public static String getFirstLetter(String city) {
        String firstLetter = "定位";
        if (!TextUtils.isEmpty(city)) {
        	String first = city.substring(0, 1);
			if (Pattern.compile("^[A-Za-z]+$").matcher(first).matches()) {
				firstLetter = first.toUpperCase();
			} else if ("0".equals(first)) {
				firstLetter = "定位";
			} else if ("1".equals(first)) {
				firstLetter = "热门";
			} else {
				firstLetter = "定位";
			}
        }
        return firstLetter;
    }

}
