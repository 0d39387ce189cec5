/*
 * A popup whose only clickable area is a cancel region: initView inflates the layout and wires
 * that region to onClick, which hands its id to the listener given to setLisener.
 */
package com.mz.charge.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.mz.charge.R;
import com.mz.charge.lisener.PopLisener;

public class WeiXinExplainPop extends BasePopwindow implements View.OnClickListener {
	private RelativeLayout rl_cancle;
	private PopLisener mLisener;

	public WeiXinExplainPop(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		// 加载显示的布局
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.weixin_explain_pop, null);
		rl_cancle = contentView.findViewById(R.id.rl_cancle);
		rl_cancle.setOnClickListener(this);
		return contentView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_cancle:
			// A listener has to be set before the first tap, since mLisener is used without a null
			// check.
			mLisener.clickPop(R.id.rl_cancle);
			break;
		}
	}

	public void setLisener(PopLisener lisner) {
		this.mLisener = lisner;
	}

}
