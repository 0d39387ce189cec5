// Stand-in for the AMap SDK (com.amap.api.location): a fix (android.location.Location) with an error code and the city.
package com.amap.api.location;

import android.location.Location;

/** getErrorCode(): 0 = a fix; 12 = no location permission; 13 = no fix from GPS or network. */
public class AMapLocation extends Location {
    private final int errorCode;
    private final String city;

    AMapLocation(Location fix, String city) {
        super(fix);
        this.errorCode = 0;
        this.city = city;
    }

    AMapLocation(int errorCode) {
        super("lbs");
        this.errorCode = errorCode;
        this.city = null;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** The locality of the fix from android.location.Geocoder, or null when it gave none. */
    public String getCity() {
        return city;
    }
}
