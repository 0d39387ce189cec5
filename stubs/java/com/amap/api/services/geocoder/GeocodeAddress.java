// Stand-in for the AMap SDK (com.amap.api.services.geocoder): one point found for an address.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private final LatLonPoint point;
    private final String city;

    GeocodeAddress(LatLonPoint point, String city) {
        this.point = point;
        this.city = city;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getCity() {
        return city;
    }
}
