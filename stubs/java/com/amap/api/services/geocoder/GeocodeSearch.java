// Stand-in for the AMap SDK (com.amap.api.services.geocoder): geocoding both ways through android.location.Geocoder.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Results arrive on the main thread, posted, with rCode 1000 (an empty answer is a success with
 * no address) or 1100 when the Geocoder reports an error. All lookups of this stand-in (also the
 * city of AMapLocation) use one Geocoder per application, getGeocoder(context), so that a test
 * can give it addresses (Robolectric: shadowOf(GeocodeSearch.getGeocoder(ctx)).setFromLocation).
 */
public class GeocodeSearch {
    private static Context geocoderContext;
    private static Geocoder geocoder;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    /** The one Geocoder the AMap stand-in uses for this application. */
    public static synchronized Geocoder getGeocoder(Context context) {
        Context app = context.getApplicationContext();
        if (geocoder == null || geocoderContext != app) {
            geocoderContext = app;
            geocoder = new Geocoder(app);
        }
        return geocoder;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        getGeocoder(context).getFromLocationName(query.locationName, 10, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                List<GeocodeAddress> list = new ArrayList<GeocodeAddress>();
                for (Address a : addresses) {
                    list.add(new GeocodeAddress(new LatLonPoint(a.getLatitude(), a.getLongitude()), a.getLocality()));
                }
                geocoded(new GeocodeResult(list), 1000);
            }

            @Override
            public void onError(String errorMessage) {
                geocoded(null, 1100);
            }
        });
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        getGeocoder(context).getFromLocation(query.point.getLatitude(), query.point.getLongitude(), 1,
                new Geocoder.GeocodeListener() {
                    @Override
                    public void onGeocode(List<Address> addresses) {
                        regeocoded(new RegeocodeResult(addresses.isEmpty() ? null : address(addresses.get(0))), 1000);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        regeocoded(null, 1100);
                    }
                });
    }

    private static RegeocodeAddress address(Address a) {
        String format = a.getAddressLine(0);
        if (format == null) {
            StringBuilder sb = new StringBuilder();
            for (String part : new String[]{a.getAdminArea(), a.getLocality(), a.getSubLocality(), a.getThoroughfare()}) {
                if (part != null) {
                    sb.append(part);
                }
            }
            format = sb.toString();
        }
        return new RegeocodeAddress(format, a.getLocality(), a.getAdminArea());
    }

    private void geocoded(final GeocodeResult result, final int rCode) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeocodeSearched(result, rCode);
                }
            }
        });
    }

    private void regeocoded(final RegeocodeResult result, final int rCode) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, rCode);
                }
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
