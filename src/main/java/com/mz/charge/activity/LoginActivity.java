/*
 * Signs a user in with a phone number and password posted to the server, or through a login
 * started by WxShareAndLoginUtils. The screen also accepts a UserBean posted on the default
 * EventBus. Both paths store the user through UserModel, copy it into MyApplication.user, set
 * MineFragment.isRefreshUserInfo and close the screen. Password login runs check and then getData,
 * which drives one dialog from progress to success or error. The activity stays registered on the
 * bus from onCreate until onDestroy.
 */
package com.mz.charge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.mz.charge.R;
import com.mz.charge.base.MyApplication;
import com.mz.charge.bean.UserBean;
import com.mz.charge.bean.UserData;
import com.mz.charge.fragment.MineFragment;
import com.mz.charge.model.UserModel;
import com.mz.charge.utils.HttpTool;
import com.mz.charge.utils.StringUtils;
import com.mz.charge.utils.WxShareAndLoginUtils;
import com.mz.charge.view.MyProssbar;
import com.mz.charge.view.dialog.SweetAlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * 功    能:登录页面
 ***/
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvtitle;
    private TextView tv_title, tvforget;
    private ImageView imhead;
    private EditText et_username;
    private EditText et_pwd;
    private Button loginbtnlogin;
    private Button loginbtnregister;
    private Button weixin, qq;
    private View head;

    private HttpTool mHttpTool;
    /**
     * Shown only for the WeChat button; onResume hides it again.
     */
    private MyProssbar prossbar;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN); //全屏
        setContentView(R.layout.activity_login);
        // Registered before any UserBean can be delivered; onDestroy unregisters, so the bus keeps
        // no reference to a finished activity.
        EventBus.getDefault().register(this);
        mHttpTool = HttpTool.getInstance();
        prossbar = new MyProssbar(this);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so finish and the transition run on the UI thread whatever
     * thread posted the event. Null events are ignored. The model's ESC_Login runs before the new
     * user is saved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(UserBean userInfo) {
        if (userInfo != null) {
            UserModel user = UserModel.getInstane();
            user.ESC_Login();
            user.saveUser(userInfo);
            if (user.getUser() != null) {
                MyApplication.user = user.getUser();
            }
            MineFragment.isRefreshUserInfo = true;

            finish();
            overridePendingTransition(0, R.anim.translet_out);
        }
    }

    private void initView() {
        head = findViewById(R.id.head);
        tvtitle = findViewById(R.id.tv_title);
        imhead = findViewById(R.id.im_head);
        et_username = findViewById(R.id.login_username);
        et_pwd = findViewById(R.id.login_pwd);
        loginbtnlogin = findViewById(R.id.login_btn_login);
        loginbtnregister = findViewById(R.id.login_btn_register);
        tvforget = findViewById(R.id.tv_forget);
        weixin = findViewById(R.id.weixin);
        qq = findViewById(R.id.qq);

        loginbtnlogin.setOnClickListener(this);
        loginbtnregister.setOnClickListener(this);
        tvforget.setOnClickListener(this);
        // The title view works as the back control: tapping it closes the screen.
        tvtitle.setOnClickListener(this);
        weixin.setOnClickListener(this);
        qq.setOnClickListener(this);
    }

    private void addWXPlatform() {


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            case R.id.tv_title:
                finish();
                overridePendingTransition(0, R.anim.translet_out);
                break;
            case R.id.login_btn_login:
                check();
                break;
            case R.id.login_btn_register://注册页面
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.weixin://微信登录
                // The progress bar goes up after the login is started and stays until a login
                // event closes the screen or the activity resumes.
                WxShareAndLoginUtils.WxLogin();
                prossbar.show(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the WeChat progress bar each time the screen resumes, so a started login that
        // never posts an event does not leave it showing.
        if (prossbar.isShowing())
            prossbar.hiden();
    }

    /**
     * 思路：
     * 检查账户密码是否为空
     * 不为空，检查账号是否为手机号：
     * 是手机号，获取数据，验证登录
     * 不是手机号，提示为输入手机号
     */
    private void check() {
        // Both fields must be non-empty before the number format is checked; a filled username
        // that is not a mobile number still sends no request.
        if (!StringUtils.isEidtextnull(et_username, et_pwd)) {
            showMessgeShort("所填账号或者密码为空");
        } else {
            if (!StringUtils.isMoblieNumber(et_username)) {
                showMessgeShort("所填账号不为手机号码");
            } else {
                getData();
            }
        }
    }

    private void getData() {
        final SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setTitleText("登录");
        // Cancelable, so the user can dismiss the progress dialog while the request runs.
        dialog.setCancelable(true);
        dialog.show();

        String username = et_username.getText().toString().trim();
        // Both values are trimmed, so leading or trailing spaces typed in the password are not
        // sent.
        String pwd = et_pwd.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        params.put("userName", username);
        params.put("passWord", pwd);
        mHttpTool.postHttp("https://api.charge.example/rest/userLoginToApp", params, new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.v("520dr", responseInfo.result);
                UserData parsed = null;
                try {
                    // Gson returns null for an empty body and throws JsonSyntaxException for
                    // malformed JSON; both cases leave parsed null.
                    parsed = new Gson().fromJson(responseInfo.result, UserData.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (parsed == null) {//空响应、错误页或坏的JSON
                    // Reuses the failure path, so an unparseable body shows the same network error
                    // message after the same 800 ms delay.
                    onFailure(null, responseInfo.result);
                    return;
                }
                // A final copy is needed because the anonymous Runnable can only capture final or
                // effectively final locals.
                final UserData userData = parsed;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // On code 200 the user is stored first, so MyApplication.user is already
                        // set during the 1500 ms success pause. Any other code shows the server's
                        // msg as the error content.
                        if (userData.getCode() == 200) {
                            //更新用户数据
                            saveUser(userData);
                            dialog.setTitleText("登陆成功!").changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.cancel();
                                    // After the success text has shown for 1500 ms, the dialog is
                                    // closed, the refresh flag set and the screen finished,
                                    // without the slide-out transition used elsewhere.
                                    MineFragment.isRefreshUserInfo = true;
                                    finish();
                                }
                            }, 1500);


                        } else {
                            dialog.setTitleText("登入失败!").setContentText(userData.getMsg()).changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        }

                    }
                }, 800);

            }

            @Override
            public void onFailure(HttpException e, String s) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.setTitleText("网络错误...").changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                }, 800);
            }
        });

    }

    /**
     * Saves the data part of the response. MyApplication.user is updated only when the model then
     * returns a non-null user, so a response without data leaves the previous global user as it
     * was.
     */
    private void saveUser(UserData data) {
        UserModel user = UserModel.getInstane();
        user.saveUser(data.getData());
        if (user.getUser() != null) {
            MyApplication.user = user.getUser();
        }
    }
}
