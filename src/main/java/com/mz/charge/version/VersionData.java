/*
 * Wraps the version check reply, exposing its data payload read-only.
 */
package com.mz.charge.version;

/**
 * 版本检测接口的返回
 */
public class VersionData {

    private VersionInfo data;

    public VersionInfo getData() {
        return data;
    }
}
