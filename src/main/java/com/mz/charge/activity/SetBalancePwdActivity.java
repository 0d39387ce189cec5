/*
 * Sets or changes the six-digit balance payment password. The two fields must match before
 * anything is sent. The request carries the logged-in user's id and the intent's "code" extra. One
 * progress dialog, kept in a field, changes into the success or error state when the response
 * arrives, and only a confirmed success closes the screen.
 */
package com.mz.charge.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.mz.charge.R;
import com.mz.charge.base.MyApplication;
import com.mz.charge.bean.UserData;
import com.mz.charge.utils.HttpTool;
import com.mz.charge.utils.StatusBarUtil;
import com.mz.charge.view.dialog.SweetAlertDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置余额支付密码（6位数字）
 */
public class SetBalancePwdActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvback;
    private TextView tvtitle;
    private EditText etpwd;
    private EditText etpwdagain;
    private Button btnsure;
    private HttpTool mHttpTool;
    private SweetAlertDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_balance_pwd);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.appTheme));
        mHttpTool = HttpTool.getInstance();
        tvback = findViewById(R.id.tv_back);
        tvtitle = findViewById(R.id.tv_title);
        etpwd = findViewById(R.id.et_pwd);
        etpwdagain = findViewById(R.id.et_pwd_again);
        btnsure = findViewById(R.id.btn_sure);
        tvback.setOnClickListener(this);
        btnsure.setOnClickListener(this);
        // The "set" extra, true by default, only chooses the title; both cases send the same
        // request.
        tvtitle.setText(getIntent().getBooleanExtra("set", true) ? "设置支付密码" : "修改支付密码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, R.anim.translet_out);
                break;
            case R.id.btn_sure:
                // Trimming drops surrounding spaces, so " 123456 " counts as six digits.
                String pwd = etpwd.getText().toString().trim();
                String pwdAgain = etpwdagain.getText().toString().trim();
                // matches needs the whole string to fit, so "12345" and "1234567" are both
                // refused.
                if (!pwd.matches("\\d{6}")) {
                    showMessgeShort("请输入6位数字支付密码");
                } else if (!pwd.equals(pwdAgain)) {
                    showMessgeShort("两次输入的密码不一致");
                } else {
                    setPassword(pwd);
                }
                break;
        }
    }

    /**
     * 设置支付密码
     */
    private void setPassword(String pwd) {
        // Stored in a field so the callbacks below can change this same dialog instead of opening
        // a new one.
        dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setTitleText("设置中");
        dialog.show();
        Map<String, String> params = new HashMap<>();
        // Requires a logged-in user; MyApplication.user is read directly.
        params.put("userId", MyApplication.user.getId());
        params.put("password", pwd);
        // Passes whatever the launching screen put under "code"; getStringExtra returns null when
        // the extra is absent.
        params.put("code", getIntent().getStringExtra("code"));
        mHttpTool.postHttp("http://www.charge.example/rest/money/setPassword", params,
                new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                // The body is parsed as UserData, and code 200 counts as success.
                UserData userData = new Gson().fromJson(response.result, UserData.class);
                if (userData.getCode() == 200) {
                    // Only this branch finishes the screen, and only once the user confirms; on an
                    // error the form stays open for another try.
                    dialog.setTitleText("设置成功!")
                            .setConfirmText("确认")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    dialog.cancel();
                                    finish();
                                    overridePendingTransition(0, R.anim.translet_out);
                                }
                            })
                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                } else {
                    // The server's message is shown as the dialog's content text.
                    dialog.setTitleText("设置失败!")
                            .setContentText(userData.getMsg())
                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure turns the dialog into an error without closing the screen.
                dialog.setTitleText("网络错误...")
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }
        });
    }
}
