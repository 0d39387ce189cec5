// Stand-in for the AMap SDK (com.amap.api.services.geocoder): the answer to a RegeocodeQuery.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private final RegeocodeAddress address;

    RegeocodeResult(RegeocodeAddress address) {
        this.address = address;
    }

    /** null when no address was found. */
    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
