/*
 * A dialog with a title, a message, a confirm button, a progress spinner and a text icon whose
 * look follows the alert type. Setters store their value and call updateViews. updateViews does
 * nothing until onCreate has looked up the views, so values set before showing are applied when
 * the content is built, and later values update the visible dialog at once. Only ERROR and SUCCESS
 * show the icon. PROGRESS hides the button and shows the spinner.
 */
package com.mz.charge.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mz.charge.R;

/**
 * 提示对话框：普通/错误/成功/加载中，显示中可用changeAlertType切换类型。
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    /**
     * Any other type value behaves like NORMAL_TYPE in updateViews: no icon, no spinner, button
     * shown.
     */
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int PROGRESS_TYPE = 5;

    private int mAlertType;
    private String mTitleText;
    private String mContentText;
    private String mConfirmText = "确定";
    private OnSweetClickListener mConfirmClickListener;

    private TextView mTitleTextView;
    private TextView mContentTextView;
    private ProgressBar mProgressBar;
    private TextView mIconView;
    private Button mConfirmButton;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context, R.style.sweet_alert_dialog);
        mAlertType = alertType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sweet_alert_dialog);
        mTitleTextView = findViewById(R.id.sweet_title);
        mContentTextView = findViewById(R.id.sweet_content);
        mProgressBar = findViewById(R.id.sweet_progress);
        mIconView = findViewById(R.id.sweet_icon);
        mConfirmButton = findViewById(R.id.sweet_confirm);
        mConfirmButton.setOnClickListener(this);
        updateViews();
    }

    private void updateViews() {
        // The views are null until onCreate, so earlier setter calls only store their values.
        if (mTitleTextView == null) {
            return;
        }
        mTitleTextView.setText(mTitleText);
        // A null title or message hides its TextView, while an empty string still shows an empty
        // one.
        mTitleTextView.setVisibility(mTitleText == null ? View.GONE : View.VISIBLE);
        mContentTextView.setText(mContentText);
        mContentTextView.setVisibility(mContentText == null ? View.GONE : View.VISIBLE);
        mConfirmButton.setText(mConfirmText);
        mConfirmButton.setVisibility(mAlertType == PROGRESS_TYPE ? View.GONE : View.VISIBLE);
        mProgressBar.setVisibility(mAlertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
        if (mAlertType == SUCCESS_TYPE) {
            mIconView.setText("✓");
            mIconView.setBackgroundResource(R.drawable.sweet_success_bg);
            mIconView.setVisibility(View.VISIBLE);
        } else if (mAlertType == ERROR_TYPE) {
            mIconView.setText("✕");
            mIconView.setBackgroundResource(R.drawable.sweet_error_bg);
            mIconView.setVisibility(View.VISIBLE);
        } else {
            mIconView.setVisibility(View.GONE);
        }
    }

    /**
     * Works on a dialog already showing. For example, going from PROGRESS to SUCCESS hides the
     * spinner, brings back the button and shows the check mark.
     */
    public void changeAlertType(int alertType) {
        mAlertType = alertType;
        updateViews();
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitleText = text;
        updateViews();
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        mContentText = text;
        updateViews();
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        mConfirmText = text;
        updateViews();
        return this;
    }

    /**
     * updateViews is not called because the listener changes nothing on screen.
     */
    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // A listener that is set replaces the default dismiss, so it must close the dialog itself
        // if that is wanted.
        if (mConfirmClickListener != null) {
            mConfirmClickListener.onClick(this);
        } else {
            dismiss();
        }
    }
}
