/*
 * Confirmation popup with confirm and cancel buttons. A tap on either button passes that button's
 * id to the PopLisener, and the caller acts on it and dismisses the popup.
 */
package com.mz.charge.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.mz.charge.R;
import com.mz.charge.lisener.PopLisener;

public class LinkedPop extends BasePopwindow implements OnClickListener {

	private Button mSureBtn, btn_cancle;
	private PopLisener mLisener;

	public LinkedPop(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.linked_pop, null);
		mSureBtn = view.findViewById(R.id.btn_sure_phone);
		btn_cancle = view.findViewById(R.id.btn_cancle_phone);
		mSureBtn.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// The two buttons report different ids, so one listener can tell confirm from cancel;
		// setLisener must be called before either is tapped.
		switch (v.getId()) {
		case R.id.btn_sure_phone:
			mLisener.clickPop(R.id.btn_sure_phone);
			break;
		case R.id.btn_cancle_phone:
			mLisener.clickPop(R.id.btn_cancle_phone);
			break;

		default:
			break;
		}

	}
	
	public void setLisener(PopLisener lisner){
		mLisener=lisner;
	}
}
