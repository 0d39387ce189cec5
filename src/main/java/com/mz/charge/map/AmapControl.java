/*
 * Wraps an AMap to place bitmap markers, clear the map while restoring the current-location
 * marker, and move the camera. AmapHttpUtils and Cover call it to draw each station or count
 * marker.
 */
package com.mz.charge.map;

import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.mz.charge.R;
import com.mz.charge.fragment.ChargeFragment;

public class AmapControl {

	private AMap mAmpMap;

	public AmapControl(AMap aMpMap) {
		this.mAmpMap = aMpMap;
	}

	public void addCountyOverlay(Bitmap bitmap, LatLng point) {
		BitmapDescriptor bitmaps = BitmapDescriptorFactory.fromBitmap(bitmap);
		mAmpMap.addMarker(new MarkerOptions().position(point).icon(bitmaps));
		// The bitmap is recycled right after the marker is built, so callers must not reuse it;
		// Cover makes a fresh one each time.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}

	}

	public void addCountyOverlay(Bitmap bitmap, LatLng point, String id) {
		BitmapDescriptor bitmaps = BitmapDescriptorFactory.fromBitmap(bitmap);
		mAmpMap.addMarker(new MarkerOptions().position(point).icon(bitmaps).title(id));
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}

	}

	public void clearMarker() {
		mAmpMap.clear();
		// clear() drops every marker, so the location marker is added again, but only when both
		// static coordinates in ChargeFragment are set.
		if (ChargeFragment.mLatitude != null && ChargeFragment.mLongitude != null) {
			// 实例化坐标点
			LatLng latLng = new LatLng(ChargeFragment.mLatitude, ChargeFragment.mLongitude);
			mAmpMap.addMarker(
					new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.list_current)));// 第一个定位蓝点的图片
		}
	}

	public void move(LatLng ln) {
		mAmpMap.moveCamera(CameraUpdateFactory.changeLatLng(ln));
	}

	/**
	 * Two separate camera updates: the centre first, then the zoom level.
	 */
	public void move(LatLng ln, float zoom) {
		mAmpMap.moveCamera(CameraUpdateFactory.changeLatLng(ln));
		mAmpMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
	}

}
