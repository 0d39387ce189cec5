/*
 * Edits the user's nickname and hands it back to the launching screen; the screen sends no request
 * and stores nothing itself. Save requires StringUtils.isEidtextnull to report true for the name
 * field, then returns the trimmed name under USER_NAME with REQUEST_CODE_USER_NAME as the result
 * code. Back finishes without setting a result.
 */
package com.mz.charge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mz.charge.R;
import com.mz.charge.utils.StatusBarUtil;
import com.mz.charge.utils.StringUtils;

/**
 * 修改用户信息
 */
public class UpdateUserInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvuser;
    private TextView tvsave;
    private EditText etname;

    //设置回传参数和参数名
    public static final int REQUEST_CODE_USER_NAME = 0x16;
    /**
     * The Intent extra key under which the trimmed nickname is returned.
     */
    public static final String USER_NAME = "user_name";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_userinfo);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.appTheme));
        initView();
    }

    private void initView() {
        tvuser = findViewById(R.id.tv_user);
        tvsave = findViewById(R.id.tv_save);
        etname = findViewById(R.id.et_name);
        tvuser.setOnClickListener(this);
        tvsave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user:
                // No result is set here, so the caller receives RESULT_CANCELED.
                finish();
                overridePendingTransition(0, R.anim.translet_out);
                break;
            case R.id.tv_save:
                // If the check fails, a prompt is shown and the screen stays open.
                if (!StringUtils.isEidtextnull(etname)) {
                    showMessgeShort("请输入昵称");
                    return;
                }
                String mName = etname.getText().toString().trim();
                //保存昵称
                Intent data = new Intent();
                data.putExtra(USER_NAME, mName);
                // The constant is passed as the result code, so the caller's onActivityResult sees
                // resultCode 0x16 (22).
                setResult(REQUEST_CODE_USER_NAME, data);
                finish();
                overridePendingTransition(0, R.anim.translet_out);
                break;
        }
    }
}
