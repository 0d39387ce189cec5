/*
 * Shows the logged-in user's nickname, phone number and avatar from MyApplication.user. It opens
 * the nickname editor for a result and sends the new name to the server. A success updates memory,
 * local storage and the label. It also opens the password screen and logs out by clearing the
 * stored user and car. MineFragment.isRefreshUserInfo is raised after any change so that screen
 * reloads.
 */
package com.mz.charge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.mz.charge.R;
import com.mz.charge.base.MyApplication;
import com.mz.charge.bean.UserBean;
import com.mz.charge.bean.UserData;
import com.mz.charge.fragment.MineFragment;
import com.mz.charge.model.CarModel;
import com.mz.charge.model.UserModel;
import com.mz.charge.utils.HttpTool;
import com.mz.charge.utils.StatusBarUtil;
import com.mz.charge.view.dialog.SweetAlertDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvback;
    private CircleImageView ivhead;
    private RelativeLayout rlname;
    private TextView tvname;
    private TextView tvphone;
    private TextView tvupdatepwd;
    private Button btnexit;
    private HttpTool mHttpTool;
    private SweetAlertDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.appTheme));
        mHttpTool = HttpTool.getInstance();
        initView();
        setData();
    }

    private void initView() {
        tvback = findViewById(R.id.tv_back);
        ivhead = findViewById(R.id.iv_head);
        rlname = findViewById(R.id.rl_name);
        tvname = findViewById(R.id.tv_name);
        tvphone = findViewById(R.id.tv_phone);
        tvupdatepwd = findViewById(R.id.tv_update_pwd);
        btnexit = findViewById(R.id.btn_exit);
        tvback.setOnClickListener(this);
        rlname.setOnClickListener(this);
        tvupdatepwd.setOnClickListener(this);
        btnexit.setOnClickListener(this);
    }

    private void setData() {
        // Assumes a logged-in user; a null MyApplication.user would fail on the first getter.
        UserBean userBean = MyApplication.user;
        // An empty or null nickname shows a placeholder instead of a blank label.
        if (TextUtils.isEmpty(userBean.getName())) {
            tvname.setText("没有设置昵称");
        } else {
            tvname.setText(userBean.getName());
        }
        // The login name is what fills the phone field.
        tvphone.setText(userBean.getUserName());
        // The avatar is stored as a path, joined here to the server host; with no path the
        // layout's default image stays.
        if (!TextUtils.isEmpty(userBean.getHeadImg())) {
            Glide.with(this).load("http://www.charge.example/" + userBean.getHeadImg()).into(ivhead);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, R.anim.translet_out);
                break;
            case R.id.rl_name:
                // The nickname editor is started for a result, which onActivityResult turns into a
                // server update.
                startActivityForResult(new Intent(this, UpdateUserInfoActivity.class),
                        UpdateUserInfoActivity.REQUEST_CODE_USER_NAME);
                break;
            case R.id.tv_update_pwd:
                startActivity(new Intent(this, UpdatePwdActivity.class));
                break;
            case R.id.btn_exit:
                //退出登录
                UserModel.getInstane().ESC_Login();
                MyApplication.user = null;
                CarModel.getInstane().deletCar();
                MyApplication.car = null;
                MineFragment.isRefreshUserInfo = true;
                finish();
                overridePendingTransition(0, R.anim.translet_out);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //修改昵称页面以请求码作为结果码返回
        if (requestCode == UpdateUserInfoActivity.REQUEST_CODE_USER_NAME
                && resultCode == UpdateUserInfoActivity.REQUEST_CODE_USER_NAME && data != null) {
            updateUserName(data.getStringExtra(UpdateUserInfoActivity.USER_NAME));
        }
    }

    /**
     * 修改昵称
     */
    private void updateUserName(final String mName) {
        dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setTitleText("修改中");
        dialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("id", MyApplication.user.getId());
        params.put("name", mName);
        mHttpTool.postHttp("http://www.charge-service.example/rest/updateUserNameToApp", params,
                new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                UserData userData = new Gson().fromJson(response.result, UserData.class);
                if (userData.getCode() == 200) {
                    // Memory, local storage, the refresh flag and the label change only on code
                    // 200; any other code leaves the old name everywhere.
                    MyApplication.user.setName(mName);
                    UserModel.getInstane().updateUserName(MyApplication.user);
                    MineFragment.isRefreshUserInfo = true;
                    tvname.setText(mName);
                    dialog.setTitleText("修改成功!")
                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                } else {
                    dialog.setTitleText("修改失败!")
                            .setContentText(userData.getMsg())
                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure keeps the old name and shows an error in the same dialog.
                dialog.setTitleText("网络错误...")
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }
        });
    }
}
