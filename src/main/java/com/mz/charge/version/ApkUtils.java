/*
 * Reads the installed versionCode of the running app from the package manager, and gives 0 when
 * the package lookup fails.
 */
package com.mz.charge.version;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 当前安装的应用信息
 */
public class ApkUtils {

    /**
     * 已安装的 versionCode，取不到时为 0
     */
    public static int getVersionCode(Context context) {
        try {
            // Flags 0 asks only for the basic package info, which includes versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
