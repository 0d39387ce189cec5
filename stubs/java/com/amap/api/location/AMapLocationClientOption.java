// Stand-in for the AMap SDK (com.amap.api.location): options of AMapLocationClient (only interval and once are acted on).
package com.amap.api.location;

/**
 * Feeds only the repeat timer of AMapLocationClient; the other setters return this without effect,
 * unlike AMap, which applies them.
 */
public class AMapLocationClientOption {
    long interval = 2000;
    boolean onceLocation;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        onceLocation = once;
        return this;
    }

    public AMapLocationClientOption setWifiActiveScan(boolean active) {
        return this;
    }

    public AMapLocationClientOption setMockEnable(boolean enable) {
        return this;
    }

    public AMapLocationClientOption setInterval(long intervalMs) {
        interval = intervalMs;
        return this;
    }

    public enum AMapLocationMode {
        Hight_Accuracy
    }
}
