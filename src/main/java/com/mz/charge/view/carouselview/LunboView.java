/*
 * A carousel page holder for HouseBean items with a picture and a caption: createView inflates the
 * page and keeps both views, then UpdateUI loads the image from a fixed host prefix plus getPicUrl
 * through Glide and sets the title text.
 */
package com.mz.charge.view.carouselview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mz.charge.R;
import com.mz.charge.bean.HouseBean;
import com.mz.charge.carousel.CBPageAdapter;

public class LunboView implements CBPageAdapter.Holder<HouseBean> {
	/**
	 * Both views are filled in by createView and reused by every later UpdateUI call on this
	 * holder.
	 */
	private ImageView imageView;
	private TextView textView;

	@Override
	public View createView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_lunbo_item, null);
		imageView = view.findViewById(R.id.lunbo_img);
		textView = view.findViewById(R.id.lunbo_tv);
		return view;
	}

	@Override
	public void UpdateUI(final Context context, final int position, final HouseBean data) {
		// When the load fails, Glide shows pile_placeholder instead.
		Glide.with(context).load("http://www.host.example/" + data.getPicUrl()).error(R.drawable.pile_placeholder)
				.into(imageView);
		textView.setText(data.getTitle());
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {


			}
		});

	}
}
