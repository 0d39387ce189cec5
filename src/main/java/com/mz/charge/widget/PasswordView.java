/*
 * Collects a six-digit payment password from its own on-screen keypad instead of the system
 * keyboard. Taps on the VirtualKeyboardView grid append to or delete from a StringBuilder, and
 * each of the six TextViews in the boxes layout mirrors one entered digit as a dot. When the sixth
 * digit arrives, the whole string goes to the OnPasswordInputFinish listener. The forget link
 * opens FindBanlancePwdActivity, and the cancel image and the keyboard are exposed for the host to
 * wire up.
 */
package com.mz.charge.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mz.charge.R;
import com.mz.charge.activity.FindBanlancePwdActivity;

/**
 * 六位支付密码输入框，带自己的数字键盘。
 */
public class PasswordView extends LinearLayout {
    private static final int LENGTH = 6;

    private ImageView imgCancel;
    private VirtualKeyboardView virtualKeyboardView;
    /**
     * Box i shows digit i, so the number of filled boxes always equals password.length().
     */
    private TextView[] tvPass = new TextView[LENGTH];
    private StringBuilder password = new StringBuilder();
    private OnPasswordInputFinish onPasswordInputFinish;

    public PasswordView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.password_view, this);
        imgCancel = findViewById(R.id.password_cancel);
        virtualKeyboardView = findViewById(R.id.password_keyboard);
        LinearLayout boxes = findViewById(R.id.password_boxes);
        // The first six children of the boxes layout must be TextViews; any other child there
        // makes this cast throw.
        for (int i = 0; i < LENGTH; i++) {
            tvPass[i] = (TextView) boxes.getChildAt(i);
        }
        findViewById(R.id.password_forget).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, FindBanlancePwdActivity.class));
            }
        });
        virtualKeyboardView.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Delete removes the last digit and clears the box at the new length; with 3
                // digits entered it clears tvPass[2]. With none entered it does nothing.
                if (position == VirtualKeyboardView.POSITION_DELETE) {
                    if (password.length() > 0) {
                        password.deleteCharAt(password.length() - 1);
                        tvPass[password.length()].setText("");
                    }
                } else if (position != VirtualKeyboardView.POSITION_EMPTY && password.length() < LENGTH) {
                    // Reached only for digit keys while fewer than six digits are in. The blank
                    // key and a seventh digit are ignored.
                    password.append(virtualKeyboardView.getKey(position));
                    tvPass[password.length() - 1].setText("●");
                    // Fires each time the length reaches six, so after a delete and a new digit it
                    // fires again with the new string.
                    if (password.length() == LENGTH && onPasswordInputFinish != null) {
                        onPasswordInputFinish.inputFinish(password.toString());
                    }
                }
            }
        });
    }

    public void setOnFinishInput(OnPasswordInputFinish pass) {
        onPasswordInputFinish = pass;
    }

    public ImageView getImgCancel() {
        return imgCancel;
    }

    public VirtualKeyboardView getVirtualKeyboardView() {
        return virtualKeyboardView;
    }
}
