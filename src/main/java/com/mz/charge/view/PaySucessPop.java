/*
 * Payment success popup with a single confirm button. The button's id is passed to the PopLisener
 * on tap, so closing the popup is left to the caller.
 */
package com.mz.charge.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.mz.charge.R;
import com.mz.charge.lisener.PopLisener;

public class PaySucessPop extends BasePopwindow implements OnClickListener {
	private Button mSureBtn;
	private PopLisener mLisener;

	public PaySucessPop(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.pay_sucess_pop, null);
		mSureBtn = view.findViewById(R.id.btn_sure);
		mSureBtn.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// setLisener must be called before the button can be tapped, because mLisener is used
		// without a check.
		switch (v.getId()) {
		case R.id.btn_sure:
			mLisener.clickPop(R.id.btn_sure);
			break;
		default:
			break;
		}
	}

	public void setLisener(PopLisener lisner) {
		mLisener = lisner;
	}

}
