/*
 * Holds an app-wide log tag string and a numeric debug level.
 */
package com.mz.charge.utils.new_utils;

public class Constants {
	public static final String LOG_TAG_NAME  = "AndroidNAdaption";
	public static final int DEBUGLEVEL = 7;
}
