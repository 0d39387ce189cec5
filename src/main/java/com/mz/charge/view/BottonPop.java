/*
 * Bottom popup with a top area and three text options. Each of the four views has this class as
 * its click listener, and onClick passes the tapped view's id to the PopLisener, so the caller
 * decides what every tap does, including dismissing the popup.
 */
package com.mz.charge.view;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.mz.charge.R;
import com.mz.charge.lisener.PopLisener;

/**
 * 底部pop
 */
public class BottonPop extends BasePopwindow implements OnClickListener{
	private View mView;
	private TextView  mVoiceTv;
	private TextView mMapTv;
	private TextView mCancleTv;
	private View vw_top;
	private PopLisener mLisener;
	public BottonPop(Context ctx) {
		super(ctx);
	}

	@Override
	public View initView() {
        mView = View.inflate(mContext, R.layout.bottonpop, null);
        vw_top=mView.findViewById(R.id.vw_top);
        mVoiceTv=mView.findViewById(R.id.tv_voice);
        mMapTv=mView.findViewById(R.id.tv_map);
        mCancleTv=mView.findViewById(R.id.tv_cancle);
        vw_top.setOnClickListener(this);
        mVoiceTv.setOnClickListener(this);
        mMapTv.setOnClickListener(this);
        mCancleTv.setOnClickListener(this);
		return mView;
	}
	@Override
	public void onClick(View v) {
		  // setLisener must be called before the popup can be tapped, because every case calls
		  // mLisener directly.
		  switch (v.getId()) {
		case R.id.vw_top:
			mLisener.clickPop(R.id.vw_top);
			break;
		case R.id.tv_voice:
			mLisener.clickPop(R.id.tv_voice);
			break;
		case R.id.tv_map:
			mLisener.clickPop(R.id.tv_map);
			break;
		case R.id.tv_cancle:
			mLisener.clickPop(R.id.tv_cancle);
			break;

		default:
			break;
		}
	}
	/**
	 * The listener is stored here instead of in the constructor, because the base constructor
	 * inflates and wires the views before any subclass constructor code could run.
	 */
	public void setLisener(PopLisener ls){
		mLisener=ls;
	}
}
