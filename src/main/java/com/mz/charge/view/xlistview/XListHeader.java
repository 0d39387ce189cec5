/*
 * Header of the pull-to-refresh list: a container whose layout height is set from the drag
 * distance, with a text and an image that spins while refreshing. XListView grows the header
 * through setVisiableHeight during a pull, reads it back with getVisiableHeight, and switches
 * setState among normal, ready and refreshing.
 */
package com.mz.charge.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mz.charge.R;

public class XListHeader extends LinearLayout {
	private LinearLayout container;
	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_FRESHING = 2;
	private ImageView imHead;
	private TextView tvHeadInfo;
	private int curState;
	Animation operatingAnim;

	public XListHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public XListHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListHeader(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		curState = STATE_NORMAL;
		// The container starts at height 0, so the header is closed until a pull or refresh gives
		// it height.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
		container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.listview_head, null);
		addView(container,params);
		tvHeadInfo = container.findViewById(R.id.head_info);
		imHead = container.findViewById(R.id.head_nomarl);
		operatingAnim = AnimationUtils.loadAnimation(context, R.anim.remote_360);
		operatingAnim.setInterpolator(new LinearInterpolator());
	}

	public void setState(int state) {
		// Repeating the current state returns at once, so the spin animation is not restarted and
		// the text is not reset on every move event.
		if (state == curState) {
			return;
		}

		if (state == STATE_FRESHING) {
			imHead.startAnimation(operatingAnim);
		} else {
			imHead.clearAnimation();
		}

		switch (state) {
		case STATE_NORMAL:
			tvHeadInfo.setText(R.string.xiala_refresh);
			break;

		case STATE_READY:
			if (curState != STATE_READY) {
				tvHeadInfo.setText(R.string.up_refresh);
			}
			break;

		case STATE_FRESHING:
			tvHeadInfo.setText(R.string.refreshing);
			break;
		}

		curState = state;
	}

	public void setVisiableHeight(int height) {
		// Negative heights are clamped to 0; for example, a height of 40 reduced by 60 leaves the
		// header closed, not at -20.
		if (height < 0) {
			height = 0;
		}
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

	/**
	 * Returns the height from the last layout pass, which can lag a value just set through
	 * setVisiableHeight until the next layout.
	 */
	public int getVisiableHeight() {
		return container.getHeight();
	}

	/**
	 * Only visibility changes here; an INVISIBLE container keeps whatever height it has.
	 */
	public void show() {
		container.setVisibility(View.VISIBLE);
	}
	

	
	public void hide() {
		container.setVisibility(View.INVISIBLE);
	}
}
