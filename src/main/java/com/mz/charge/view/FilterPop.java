/*
 * Filter popup with two toggle rows and a dismiss area. A tap on a row flips that row's flag, sets
 * its checkbox to match and reports the row id with the new checked state to the
 * PopIsChexedLisener. A tap on the dismiss area reports its id with true. Only the rows and the
 * dismiss area are given this class as their click listener.
 */
package com.mz.charge.view;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

import com.mz.charge.R;
import com.mz.charge.lisener.PopIsChexedLisener;

/**
 * 过滤
 */
public class FilterPop extends BasePopwindow implements OnClickListener {
	private View mView;
	private View mFreeChargeRl;
	private CheckBox mFreeCharge;
	private View mFitChargeRl;
	private CheckBox mFitCharge;
	private View mDiss;
	private PopIsChexedLisener mLisener;
	/**
	 * Each flag holds the state last reported for its row; both start false, so the first tap on a
	 * row checks it and reports true.
	 */
	private boolean isNoCheckedFree = false;
	private boolean isNoCheckedFit = false;

	public FilterPop(Context ctx) {
		super(ctx);
	}

	@Override
	public View initView() {
		mView = View.inflate(mContext, R.layout.filter_pop, null);
		mFreeChargeRl = mView.findViewById(R.id.rl_free_charge);
		mFitChargeRl = mView.findViewById(R.id.rl_fit_charge);
		mFreeCharge = mView.findViewById(R.id.cb_free_charge);
		mFitCharge = mView.findViewById(R.id.cb_fit_charge);
		mDiss = mView.findViewById(R.id.vw_dissmiss);

		mFreeChargeRl.setOnClickListener(this);
		mFitChargeRl.setOnClickListener(this);
		mDiss.setOnClickListener(this);

		return mView;
	}

	@Override
	public void onShow(View v) {
		super.onShow(v);
		mPopupWindow.showAsDropDown(v);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_free_charge:
			if (isNoCheckedFree) {
				mFreeCharge.setChecked(false);
				mLisener.clickPop(R.id.rl_free_charge, false);
			} else {
				mFreeCharge.setChecked(true);
				mLisener.clickPop(R.id.rl_free_charge, true);
			}
			// The flag flips after the report. Example: with the flag false, the box is checked,
			// the listener gets true and the flag becomes true, so the next tap reports false.
			isNoCheckedFree=isNoCheckedFree?false:true;
			
			break;
		case R.id.rl_fit_charge:
			if (isNoCheckedFit) {
				mFitCharge.setChecked(false);
				mLisener.clickPop(R.id.rl_fit_charge, false);
			} else {
				mFitCharge.setChecked(true);
				mLisener.clickPop(R.id.rl_fit_charge, true);
			}
			isNoCheckedFit=isNoCheckedFit?false:true;
			break;
		case R.id.vw_dissmiss:
			// The boolean carries no toggle state here; the dismiss area always reports true.
			mLisener.clickPop(R.id.vw_dissmiss,true);
			break;
		default:
			break;
		}

	}
	public void setLisener(PopIsChexedLisener listeners){
		mLisener=listeners;
	}
}
