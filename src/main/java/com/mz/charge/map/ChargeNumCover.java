/*
 * Builds a map cover showing a count text from the charge_num layout; the id, null from
 * AmapHttpUtils, decides whether its marker gets a title.
 */
package com.mz.charge.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.mz.charge.R;

public class ChargeNumCover extends Cover{
	
	TextView tv_num;
	View view;

	public ChargeNumCover(Context context,  String num,LatLng point, String id) {
		super(context, point);
		// 实例一个填充器
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		view = layoutInflater.inflate(R.layout.charge_num, null);
		tv_num = view.findViewById(R.id.tv_num);
		tv_num.setText(num);
		this.id = id;
		addView(view);
	}

}
