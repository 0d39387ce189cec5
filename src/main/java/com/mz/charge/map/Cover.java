/*
 * Base view for map markers: a RelativeLayout holding a position and an optional id, which addMap
 * turns into a bitmap marker via AmapControl.
 */
package com.mz.charge.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.amap.api.maps.model.LatLng;
import com.mz.charge.utils.MBitmapUtils;

public class Cover extends RelativeLayout {
	private LatLng point;
	public String id;

	public Cover(Context context, LatLng point) {
		super(context);
		this.point = point;
	}
//获得bitmap
	public Bitmap getViewBitmap() {
		return MBitmapUtils.getViewBitmap(Cover.this);
	}
//添加到地图
	public void addMap(AmapControl controls) {
		// Subclasses set id in their constructors; null gives an untitled marker.
		if (id == null) {
			controls.addCountyOverlay(Cover.this.getViewBitmap(), point);
		} else {
			controls.addCountyOverlay(Cover.this.getViewBitmap(), point, id);
		}
	}

}
