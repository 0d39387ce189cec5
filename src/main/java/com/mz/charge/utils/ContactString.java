/*
 * Holds app-wide static values: storage paths built from the external storage root, the server
 * base URLs, and mutable location, permission, push and payment fields that other classes read and
 * write.
 */
package com.mz.charge.utils;

import android.os.Environment;

import com.amap.api.maps.model.LatLng;

/**
 * 定义的字符串常量类
 */
public class ContactString {
    /**sd卡根目录*/
    public final static String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * A cache directory path under the external storage root; nothing here creates the directory.
     */
    public final static String CACHE = SDCARD +"/com/mz/charge";

    public static LatLng location = null;

    public static String site_name = null; //当前位置
    public static boolean isOpenLocationPermiision = false;

    public static final String ROOT_URL = "http://www.host.example/";
    public static final String ROOT_PIC_URL = "http://www.host.example/admin";

    public static boolean isRegisterPush = false;

    public static String prepayId = null;
}
