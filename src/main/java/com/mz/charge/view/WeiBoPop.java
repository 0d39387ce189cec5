/*
 * A popup with a confirm button and a cancel button: initView inflates the layout and registers
 * this class as the click handler of both, and onClick passes the id of the tapped button to the
 * listener set with setLisener, so the caller decides what each button does.
 */
package com.mz.charge.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.mz.charge.R;
import com.mz.charge.lisener.PopLisener;

public class WeiBoPop extends BasePopwindow implements View.OnClickListener {
	private Button mSureBtn;
	private PopLisener mLisener;
	private Button btn_cancle;

	public WeiBoPop(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		// 加载显示的布局
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.weibo_pop, null);
		mSureBtn = contentView.findViewById(R.id.btn_sure_weibo);
		btn_cancle = contentView.findViewById(R.id.btn_cancle_weibo);
		mSureBtn.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
		return contentView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancle_weibo:
			// setLisener must be called before either button can be tapped, because mLisener is
			// dereferenced here without a null check.
			mLisener.clickPop(R.id.btn_cancle_weibo);
			break;
		case R.id.btn_sure_weibo:
			mLisener.clickPop(R.id.btn_sure_weibo);
			break;
		}
	}

	public void setLisener(PopLisener lisner) {
		this.mLisener = lisner;
	}

}
