/*
 * Changes the logged-in user's account password. onCreate takes the current user from UserModel,
 * and the two checkboxes toggle whether the old and new password fields are masked. The submit
 * button is enabled only while StringUtils.isEidtextnull reports true for both fields. On submit,
 * updatePwd posts the old password, the new password and the user's id, parses the reply with Gson
 * into UserData, and 800 ms later turns the progress dialog into a success state or an error
 * showing the server's message. Confirming success sets MineFragment.isRefreshUserInfo before the
 * screen finishes.
 */
package com.mz.charge.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.mz.charge.R;
import com.mz.charge.bean.UserBean;
import com.mz.charge.bean.UserData;
import com.mz.charge.fragment.MineFragment;
import com.mz.charge.model.UserModel;
import com.mz.charge.utils.HttpTool;
import com.mz.charge.utils.StatusBarUtil;
import com.mz.charge.utils.StringUtils;
import com.mz.charge.view.dialog.SweetAlertDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码的页面
 */
public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_back;
    private EditText et_oldpwd;
    private CheckBox cb_old;
    private EditText et_newpwd;
    private CheckBox cb_new;
    private Button btn_sureupdate;
    private HttpTool mHttpTool;
    /**
     * Read once in onCreate; only its id is sent with the update request.
     */
    private UserBean mUser;
    private SweetAlertDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.appTheme));
        mUser = UserModel.getInstane().getUser();
        mHttpTool = HttpTool.getInstance();
        initView();
    }

    private void initView() {
        tv_back = findViewById(R.id.tv_back);
        et_oldpwd = findViewById(R.id.et_old_pwd);
        cb_old = findViewById(R.id.cb_old);
        et_newpwd = findViewById(R.id.et_new_pwd);
        cb_new = findViewById(R.id.cb_new);
        btn_sureupdate = findViewById(R.id.btn_sure_update);
        cb_old.setOnClickListener(this);
        cb_new.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        btn_sureupdate.setOnClickListener(this);
        et_oldpwd.addTextChangedListener(new TextChangeListener());
        et_newpwd.addTextChangedListener(new TextChangeListener());
        // The button starts unclickable and gray; the text watchers change it as the fields are
        // edited.
        btn_sureupdate.setClickable(false);
        btn_sureupdate.setBackground(ContextCompat.getDrawable(this,R.drawable.charge_shape_gray));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, R.anim.translet_out);
                break;
            case R.id.btn_sure_update:
                // Both passwords are trimmed, so leading or trailing spaces are never sent.
                String mOldPwd = et_oldpwd.getText().toString().trim();
                String mNewPwd = et_newpwd.getText().toString().trim();
                String mUserId = mUser.getId();
                updatePwd(mUserId, mOldPwd, mNewPwd);
                break;
            case R.id.cb_old://旧密码的显示隐藏
                // A CheckBox toggles itself before its click listener runs, so isChecked already
                // gives the new state here.
                if (cb_old.isChecked()) {
                    et_oldpwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    // Combining the text class with the password variation masks the field again.
                    et_oldpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.cb_new://新密码的显示隐藏
                if (cb_new.isChecked()) {
                    et_newpwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    et_newpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
        }
    }

    /**
     * 修改密码
     */
    private void updatePwd(String mUserId, String mOldPwd, String mNewPwd) {
        // Kept in a field so the asynchronous callbacks can change the same dialog later.
        dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setTitleText("修改中");
        dialog.show();
        String url = "rest/updatePwdToApp";
        String httpUrl = "https://www.charge-service.example/" + url;//域名
        Map<String, String> params = new HashMap<>();
        params.put("oldPwd", mOldPwd);
        params.put("newPwd", mNewPwd);
        params.put("id", mUserId);
        //发送请求
        mHttpTool.postHttp(httpUrl, params, new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                Log.v("www", response.result);
                // Gson maps the JSON reply onto UserData; the variable is final so the delayed
                // runnable can read it.
                final UserData userData = new Gson().fromJson(response.result, UserData.class);
                // Waits 800 ms so the progress state stays visible before the result is shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only code 200 is treated as success.
                        if (userData.getCode() == 200) {
                            dialog.setTitleText("修改成功!")
                                    .setConfirmText("确认")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            dialog.cancel();
                                            // The static flag is set before finish, so it is
                                            // already true by the time this screen closes.
                                            MineFragment.isRefreshUserInfo = true;
                                            finish();
                                            overridePendingTransition(0, R.anim.translet_out);
                                        }
                                    })
                                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        } else {
                            // The server's msg is shown as the dialog's content text to explain
                            // the failure.
                            dialog.setTitleText("修改失败!")
                                    .setContentText(userData.getMsg())
                                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        }
                    }
                }, 800);
            }

            @Override
            public void onFailure(HttpException error, String message) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Transport failures show a generic network error without any server
                        // message.
                        dialog.setTitleText("网络错误...")
                                .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                }, 800);
            }
        });

    }

    class TextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both fields are checked on every edit of either one, so the button state always
            // reflects the current pair.
            if (StringUtils.isEidtextnull(et_oldpwd, et_newpwd)) {
                btn_sureupdate.setClickable(true);
                btn_sureupdate.setBackground(ContextCompat.getDrawable(UpdatePwdActivity.this,R.drawable.charge_shape));
            } else {
                btn_sureupdate.setClickable(false);
                btn_sureupdate.setBackground(ContextCompat.getDrawable(UpdatePwdActivity.this,R.drawable.charge_shape_gray));
            }
        }
    }
}
