// Stand-in for the AMap SDK (com.amap.api.maps): the map model behind MapView; it keeps markers and the camera and calls the listeners.
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Nothing is drawn. onMapLoaded runs once, posted after the map view is created or attached.
 * Each camera move takes effect at once; onCameraChange/onCameraChangeFinish are posted to the
 * main looper, once for all the moves made before they run, at the position the last one left. Test entry points: getMarkers() and clickMarker(Marker), which stands for
 * a tap on a marker.
 */
public class AMap {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<Marker>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
    private OnMapLoadedListener mapLoadedListener;
    private OnCameraChangeListener cameraChangeListener;
    private boolean cameraSettling;
    private OnMarkerClickListener markerClickListener;
    private LocationSource locationSource;
    private boolean loadPosted;
    private boolean loaded;
    private boolean loadFired;
    private boolean destroyed;

    AMap() {
    }

    /** Called by MapView when it is created or attached; the first call schedules onMapLoaded. */
    void load() {
        if (loadPosted) {
            return;
        }
        loadPosted = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                fireLoaded();
            }
        });
    }

    private void fireLoaded() {
        if (loaded && !loadFired && !destroyed && mapLoadedListener != null) {
            loadFired = true;
            mapLoadedListener.onMapLoaded();
        }
    }

    void destroy() {
        destroyed = true;
        main.removeCallbacksAndMessages(null);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    /** The markers now on the map, oldest first. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<Marker>(markers));
    }

    /** A tap on a marker that is on the map: it reaches the OnMarkerClickListener. */
    public boolean clickMarker(Marker marker) {
        if (markerClickListener == null || !markers.contains(marker)) {
            return false;
        }
        return markerClickListener.onMarkerClick(marker);
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
        if (loaded) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    fireLoaded();
                }
            });
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        LatLng target = update.target != null ? update.target : camera.target;
        float zoom = update.zoom != null ? Math.max(3f, Math.min(20f, update.zoom)) : camera.zoom;
        camera = new CameraPosition(target, zoom);
        if (cameraSettling) {
            return;
        }
        cameraSettling = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                cameraSettling = false;
                if (cameraChangeListener != null && !destroyed) {
                    cameraChangeListener.onCameraChange(camera);
                    cameraChangeListener.onCameraChangeFinish(camera);
                }
            }
        });
    }

    /** No animation here: the same as moveCamera. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    /** Activates the source at once; its fixes are accepted (there is no dot to draw). */
    public void setLocationSource(LocationSource source) {
        if (locationSource != null) {
            locationSource.deactivate();
        }
        locationSource = source;
        if (source != null) {
            source.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                }
            });
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
