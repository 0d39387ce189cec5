/*
 * Footer of the pull-to-load list: it shows a hint text, or a spinning image while loading, and
 * its content view's bottom margin serves as the distance the user has pulled up. XListView reads
 * and writes that margin as the drag goes on, animates it back to zero, and switches the footer
 * state among normal, ready and loading.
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

public class XListFooter extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;

	private View mContentView;
	private ImageView mProgressBar;
	private TextView loadHint;
	/**
	 * Loaded once in init and started only in the loading state, so the same Animation instance is
	 * reused on every load.
	 */
	Animation operatingAnim;

	public XListFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public XListFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListFooter(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		LinearLayout loadView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.listview_foot, null);
		// The full width and the wrapped height keep the footer row across the list and only as
		// tall as its content.
		loadView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(loadView);

		// The margin and height changes below go to this child, not to the footer itself, so the
		// cast to LinearLayout.LayoutParams needs R.id.foot to sit in a LinearLayout.
		mContentView = loadView.findViewById(R.id.foot);
		mProgressBar = loadView.findViewById(R.id.foot_nomal);
		loadHint = loadView.findViewById(R.id.footer_hint);

		operatingAnim = AnimationUtils.loadAnimation(context, R.anim.remote_360);
		operatingAnim.setInterpolator(new LinearInterpolator());

	}

	public void setState(int state) {
		// Both views are hidden first so that each state shows only what it makes visible.
		mProgressBar.setVisibility(View.INVISIBLE);
		loadHint.setVisibility(View.INVISIBLE);
		switch (state) {
		case STATE_NORMAL:
			mProgressBar.clearAnimation();
			loadHint.setVisibility(View.VISIBLE);
			loadHint.setText(R.string.shangla_load);
			break;

		// The ready state shows the same hint text as the normal state.
		case STATE_READY:
			mProgressBar.clearAnimation();
			loadHint.setVisibility(View.VISIBLE);
			loadHint.setText(R.string.shangla_load);
			break;

		case STATE_LOADING:
			mProgressBar.startAnimation(operatingAnim);
			mProgressBar.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Zero and positive heights are applied. Negative values leave the current margin unchanged.
	 */
	public void setBottomMargin(int height) {
		if (height >= 0) {
			LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
			lp.bottomMargin = height;
			mContentView.setLayoutParams(lp);
		}
	}

	/**
	 * XListView treats this value as the pull distance, comparing it with LOAD_MORE_DELTA on
	 * release.
	 */
	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * Collapses the content to zero height instead of changing visibility, so the footer stays in
	 * the list but takes no space; show restores the wrapped height.
	 */
	public void hide() {
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		lp.height = 0;
		mContentView.setLayoutParams(lp);
	}

	public void show() {
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		mContentView.setLayoutParams(lp);
	}

}
