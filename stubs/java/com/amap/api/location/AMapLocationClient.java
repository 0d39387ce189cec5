// Stand-in for the AMap SDK (com.amap.api.location): location client handing on to android.location.LocationManager.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.geocoder.GeocodeSearch;

import java.util.List;

/**
 * startLocation delivers, on the main thread, the newer of the last known fixes of the GPS and
 * network providers (its city from android.location.Geocoder), then again every interval until
 * stopLocation, unless the option says once. With no fix the location carries error code 13.
 * While started it also asks LocationManager for updates, so a fix that comes later is delivered
 * as it comes.
 */
public class AMapLocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            found(location);
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            locate();
            if (!option.onceLocation) {
                main.postDelayed(this, option.interval);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /** Starts (or restarts) locating; the first fix is posted at once. */
    public void startLocation() {
        started = true;
        main.removeCallbacks(tick);
        main.post(tick);
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        lm.removeUpdates(updates);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                lm.requestLocationUpdates(provider, option.interval, 0f, updates, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider: the last known fix is all there is
            }
        }
    }

    public void stopLocation() {
        started = false;
        main.removeCallbacks(tick);
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void locate() {
        Location fix;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            fix = newer(lm.getLastKnownLocation(LocationManager.GPS_PROVIDER),
                    lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
        } catch (SecurityException e) {
            deliver(new AMapLocation(12));
            return;
        }
        if (fix == null) {
            deliver(new AMapLocation(13));
            return;
        }
        found(fix);
    }

    /** Delivers the fix with its city. */
    private void found(final Location fix) {
        GeocodeSearch.getGeocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1,
                new Geocoder.GeocodeListener() {
                    @Override
                    public void onGeocode(List<Address> addresses) {
                        deliver(new AMapLocation(fix, addresses.isEmpty() ? null : addresses.get(0).getLocality()));
                    }

                    @Override
                    public void onError(String errorMessage) {
                        deliver(new AMapLocation(fix, null));
                    }
                });
    }

    private static Location newer(Location a, Location b) {
        if (a == null) {
            return b;
        }
        return b == null || a.getTime() >= b.getTime() ? a : b;
    }

    private void deliver(final AMapLocation location) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}
