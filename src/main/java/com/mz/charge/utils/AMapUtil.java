/*
 * Builds a map LatLng from a search LatLonPoint by copying its latitude and longitude; a null
 * point throws a NullPointerException.
 */
package com.mz.charge.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 高德地图坐标转换
 */
public class AMapUtil {

    /**
     * 搜索结果的 LatLonPoint 转成地图的 LatLng
     */
    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
