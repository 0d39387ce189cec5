/*
 * Abstract base for the app's popups. The constructor stores the context, asks the subclass for
 * its content view and wraps that view in a focusable PopupWindow that fills its parent. onShow
 * places the window at the bottom of the anchor view's window, and onDismis closes it.
 */
package com.mz.charge.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

/**
 * 基类popwindow
 */
public abstract class BasePopwindow {
	protected PopupWindow mPopupWindow;
	public Context mContext;
	public BasePopwindow(Context ctx){
		mContext=ctx;		
		// initView runs before the subclass's own field initializers, so any subclass field set
		// inside initView must not also have an initializer, or it would be overwritten
		// afterwards.
		initPopuWindow(initView());
	}
	/**
	 * 初始化布局
	 */
	public abstract View initView();
	/**
	 * 初始化pop
	 */
	public void initPopuWindow(View view) {
		mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// popupwindow 获取焦点
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// 设置背景颜色
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.update();
	}
	/**
	 * 显示pop
	 */
	public void onShow(View v) {
		mPopupWindow.showAtLocation(v, Gravity.BOTTOM,0,0);
	}
	/**
	 * 关闭pop
	 */
	public void onDismis(){
		mPopupWindow.dismiss();
	}
}
