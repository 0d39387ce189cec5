// Stand-in for the AMap SDK (com.amap.api.maps.model): a navigation request for the AMap app.
package com.amap.api.maps.model;

public final class NaviPara {
    private LatLng targetPoint;
    private int naviStyle;

    public void setTargetPoint(LatLng targetPoint) {
        this.targetPoint = targetPoint;
    }

    public void setNaviStyle(int naviStyle) {
        this.naviStyle = naviStyle;
    }
}
