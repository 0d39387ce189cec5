/*
 * Builds a map cover showing one station's status icon from the charge_detail layout, keeping the
 * station id so its marker gets a title.
 */
package com.mz.charge.map;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.model.LatLng;
import com.mz.charge.R;

public class ChargeDetailCover extends Cover {
	ImageView iv_icon;
	View view;

	public ChargeDetailCover(Context context, String chargeStatus, LatLng point, String id) {
		super(context, point);
		// 实例一个填充器
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		view = layoutInflater.inflate(R.layout.charge_detail, null);
		iv_icon = view.findViewById(R.id.iv_icon);
		// 根据状态判断
		switch (chargeStatus) {
		case "0":
			iv_icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.list_bad));
			break;
		case "1":
			iv_icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.list_activation));
			break;
		case "2":
			iv_icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.list_full));
			break;

		default:
			break;
		}
		this.id = id;
		addView(view);
	}
}
