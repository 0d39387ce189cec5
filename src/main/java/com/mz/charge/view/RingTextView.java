/*
 * Round skip button. It draws a grey disc with a fixed label, ringed by an arc whose sweep follows
 * setProgress and grows clockwise from the top. Its square size is fixed in the constructor from
 * the measured label width plus padding and stroke, and onMeasure ignores the parent's limits. A
 * touch dims the view while pressed, and on release it calls the IRingClick handler if one is set.
 */
package com.mz.charge.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mz.charge.R;

public class RingTextView extends View {
	float radus;
	float all;
	String content = "跳过";
	float padding = 10;
	float stroke = 10;
	TextPaint textP;
	Paint circlePaint;
	Paint ringPaint;
	RectF out;
	IRingClick click;
	/**
	 * Current arc sweep in degrees, from 0 to 360, set only by setProgress.
	 */
	int nowD = 0;

	public void setClick(IRingClick click) {
		this.click = click;
	}

	public RingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		textP = new TextPaint();
		textP.setFlags(Paint.ANTI_ALIAS_FLAG);
		textP.setTextSize(30);
		textP.setColor(0xffffffff);

		TypedArray typed = context.obtainStyledAttributes(attrs,R.styleable.RingTextView);
		int ringColor = typed.getColor(R.styleable.RingTextView_ringColor, 0xffff0000);
		circlePaint = new Paint();
		circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setColor(0xff888888);

		ringPaint = new Paint();
		ringPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setColor(ringColor);
		ringPaint.setStrokeWidth(stroke);

		float tWid = textP.measureText(content);
		// Example: a label 60px wide gives radus (60+20)/2 = 40 and all 60+20+20 = 100, so the
		// disc fills the area inside the 10px ring of a 100px view.
		radus = (tWid + padding * 2) / 2;
		all = tWid + padding * 2 + stroke * 2;
		// Inset by half the stroke so the stroked ring stays inside the view's bounds.
		out = new RectF(stroke / 2, stroke / 2, all - stroke / 2, all - stroke / 2);
		typed.recycle();
	}

	public RingTextView(Context context) {
		this(context, null);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		setMeasuredDimension((int) all, (int) all);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawCircle(all / 2, all / 2, radus, circlePaint);
		canvas.save();
		// Rotating by -90 degrees moves angle 0 from three o'clock to twelve, so the arc starts at
		// the top.
		canvas.rotate(-90, all / 2, all / 2);
		canvas.drawArc(out, 0, nowD, false, ringPaint);
		canvas.restore();
		float tx = stroke + padding;
		// Vertical centre baseline: ascent is negative, so subtracting half of descent plus ascent
		// moves the text down by half its height.
		int ty = (int) (all / 2) - (int) ((textP.descent() + textP.ascent()) / 2);
		canvas.drawText(content, tx, ty, textP);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setAlpha(0.3f);
			break;
		case MotionEvent.ACTION_UP:
			setAlpha(1f);
			if (click != null)
				click.onClick(this);
			break;

		default:
			break;
		}
		// Returning true claims the gesture so ACTION_UP arrives; a lift anywhere counts as a
		// click.
		return true;
	}

	/**
	 * total must be nonzero. Example: total 5 and now 2 give 72 degrees per step and a 144-degree
	 * arc.
	 */
	public void setProgress(int total, int now) {
		float perD = 360f / total;
		this.nowD = Math.round(perD * now);
		invalidate();
	}

}
