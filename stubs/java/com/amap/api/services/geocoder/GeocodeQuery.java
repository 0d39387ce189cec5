// Stand-in for the AMap SDK (com.amap.api.services.geocoder): an address-to-point query (the name alone is looked up).
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    final String locationName;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
    }
}
