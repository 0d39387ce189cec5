/*
 * A carousel page holder for HouseBean items: createView inflates one page and keeps its
 * ImageView, and UpdateUI uses Glide to load a fixed host prefix plus the item's picture path into
 * that view, with a placeholder shown on error.
 */
package com.mz.charge.view.carouselview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mz.charge.R;
import com.mz.charge.bean.HouseBean;
import com.mz.charge.carousel.CBPageAdapter;

public class ImageUI implements CBPageAdapter.Holder<HouseBean> {

	/**
	 * Assigned in createView, so that call must come before UpdateUI on the same holder.
	 */
	private ImageView imageView;

	@Override
	public View createView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_home_lunbo, null);
		imageView = view.findViewById(R.id.home_lunbo_im);
		return view;
	}

	@Override
	public void UpdateUI(final Context context, final int position, final HouseBean data) {
		Glide.with(context).load("http://www.host.example/" + data.getPicUrl()).error(R.drawable.pile_placeholder)
				.into(imageView);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});

	}
}
