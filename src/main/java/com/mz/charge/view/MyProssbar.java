/*
 * Modal loading indicator built on an AlertDialog. The constructor creates the dialog only for a
 * non-null context. show displays it with a custom layout whose image spins once per second
 * without end, and hiden dismisses it. show and hiden do nothing when no dialog was created.
 */
package com.mz.charge.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.mz.charge.R;

public class MyProssbar {
	private AlertDialog alertDialog;
	private Animation animation;
	private ImageView iv;

	//构造方法
	public MyProssbar(Context context) {

		if (context != null) {
			alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
		}
	}

	public void show(Context context) {

		if (alertDialog != null) {
			// The dialog is shown before its window content is set, because an AlertDialog fills
			// its window when it is first shown and would replace earlier content.
			alertDialog.show();
			Window window = alertDialog.getWindow();
			window.setContentView(R.layout.myprogross);
			iv = window.findViewById(R.id.iv);
			AnimationSet animationset = new AnimationSet(true);
			// A full turn about the image's centre, taken as half its own width and half its own
			// height.
			animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(1000);
			animation.setRepeatCount(Animation.INFINITE);
			animationset.addAnimation(animation);

			iv.setAnimation(animationset);
			// Touches outside no longer close the dialog, but the back key still cancels it, and
			// the cancel listener does nothing.
			alertDialog.setCanceledOnTouchOutside(false);
			iv.startAnimation(animation);
		}

	}

	public void hiden() {

		if (alertDialog != null) {
			alertDialog.dismiss();
		}

	}

	public boolean isShowing() {
		return alertDialog.isShowing();
	}

	public void getAlertDiloag() {
		if (alertDialog == null) {
			Log.i("Load", "alertDiloag is null");
		} else {
			Log.i("Load", "alertDiloag not null");
		}
	}
}
