/*
 * Turns off the map's rotate, tilt, compass, zoom, scale and my-location controls through its
 * UiSettings, then hides one built-in child of the MapView.
 */
package com.mz.charge.map;

import android.view.View;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;

public class AmapConfigure {
	public static void configuration(AMap map, MapView mMapView) {
		UiSettings mSettings = map.getUiSettings();
		mSettings.setRotateGesturesEnabled(false);
		mSettings.setTiltGesturesEnabled(false);
		mSettings.setCompassEnabled(false);
		mSettings.setZoomControlsEnabled(false);
		mSettings.setScaleControlsEnabled(false);
		mSettings.setMyLocationButtonEnabled(false);
		// The child at index 1 is hidden only if it is an ImageView or ZoomControls, and INVISIBLE
		// keeps its layout space, unlike GONE.
		View childAt = mMapView.getChildAt(1);
		
		if (childAt != null&&(childAt instanceof ImageView||childAt instanceof ZoomControls)) {
			childAt.setVisibility(View.INVISIBLE);
		}
	}
	
	
}
