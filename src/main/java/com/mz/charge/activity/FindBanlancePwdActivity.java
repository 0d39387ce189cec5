/*
 * Recovers the balance payment password by SMS code. It shows the user's masked phone number,
 * requests a code for MyApplication.user, and runs a 60-second countdown on the request button.
 * The countdown thread sends a message each second to a main-thread Handler, which updates the
 * button. The code the server returns is stored in data. When the typed code matches it, the
 * screen opens SetBalancePwdActivity in set mode and finishes. A code must be fetched with
 * btn_code before btn_safe can succeed.
 */
package com.mz.charge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.mz.charge.R;
import com.mz.charge.base.MyApplication;
import com.mz.charge.utils.HttpTool;
import com.mz.charge.utils.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回余额支付密码
 */
public class FindBanlancePwdActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvback;
    private TextView tvphone;
    private Button btncode;
    private EditText etcode;
    private Button btnsafe;
    private HttpTool mHttpTool;
    /**
     * Code returned by the server on the last successful getCode; empty until then. Each later
     * success overwrites it, so only the newest code matches.
     */
    private String data;
    /**
     * The user's trimmed entry, read when btn_safe is pressed.
     */
    private String code;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_banlance_pwd);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.appTheme));
        initView();
        // Assigned after initView. This works because the click handlers that use it can only run
        // after onCreate returns.
        mHttpTool= HttpTool.getInstance();
    }
    private void initView() {
        tvback=findViewById(R.id.tv_back);
        tvphone=findViewById(R.id.tv_phone);
        btncode=findViewById(R.id.btn_code);
        etcode=findViewById(R.id.et_code);
        btnsafe=findViewById(R.id.btn_safe);
        // Keeps the first three and last four characters of the user name, e.g. "12345678901"
        // becomes "123****8901". The name must have at least four characters or substring throws.
        String phoneNo=MyApplication.user.getUserName().substring(0,3)+"****" +
                MyApplication.user.getUserName().substring(MyApplication.user.getUserName().length() - 4, MyApplication.user.getUserName().length());
        tvphone.setText(phoneNo);
        tvback.setOnClickListener(this);
        btncode.setOnClickListener(this);
        btnsafe.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, R.anim.translet_out);
                break;
            case R.id.btn_code:
                // The countdown starts before the request is sent, so the button stays disabled
                // for the full countdown even if the request fails.
                starUpdateCodeBotton();
                getCode();
                break;
            case R.id.btn_safe:
                 code=etcode.getText().toString().trim();
                // This check only shows a hint and does not leave the switch, so the empty check
                // and the comparison below still run.
                if(TextUtils.isEmpty(data)){
                    showMessgeShort("请获取验证码!");
                }
                if(TextUtils.isEmpty(code)){
                    showMessgeShort("请输入验证码!");
                }else{
                    // Verification is a local comparison with the code the server returned. A
                    // match passes set=true and the entered code to SetBalancePwdActivity.
                    if(code.equals(data)){
                        //进入设置余额支付密码页面
                        Intent intent=new Intent(FindBanlancePwdActivity.this,SetBalancePwdActivity.class);
                        intent.putExtra("set",true);
                        intent.putExtra("code",code);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(0, R.anim.translet_out);
                    }else{
                        showMessgeShort("验证码错误!");
                    }
                }
                break;
        }
    }
    /**
     * 重新获得验证码按钮
     */
    private void starUpdateCodeBotton() {
        btncode.setClickable(false);
        btncode.setBackground(ContextCompat.getDrawable(this, R.drawable.charge_shape_gray));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends 61 messages (60 down to 0), one per second, with the remaining seconds in
                // arg1. The loop stops early once the activity is destroyed.
                for (int i = 60; i >= 0 && !isDestroyed(); i--) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.arg1 = i;
                    handler.sendMessage(msg);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {

                    }
                }
            }
        }).start();
    }
    /**
     * Created as a field while the activity is being built on the main thread, so handleMessage
     * runs on the UI thread. That lets it change btncode even though messages come from the
     * countdown thread.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==0){
                // The final tick, 0, restores the label, clickability and active background; every
                // other tick keeps the button gray and shows the seconds left.
                if(msg.arg1==0){
                    btncode.setText("重新发送验证码");
                    btncode.setClickable(true);
                    btncode.setBackground(ContextCompat.getDrawable(FindBanlancePwdActivity.this, R.drawable.charge_shape));
                }else{
                    btncode.setBackground(ContextCompat.getDrawable(FindBanlancePwdActivity.this, R.drawable.charge_shape_gray));
                    btncode.setText("("+"+"+msg.arg1+")"+"秒后重试");
                }
            }
        }
    };

    /**
     * 获取验证码
     */
    private void getCode() {
        //短信推送 获取验证码
        Map<String, String> prams = new HashMap<>();
        // The full user name is sent as the phone number, together with the user's display name.
        prams.put("phone", MyApplication.user.getUserName());
        prams.put("name",MyApplication.user.getName());
        mHttpTool.getHttp("http://server.example/rest/smsPwdPhoneGetCode", prams,
                new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo.result);
                     // getString throws JSONException if "data" is absent, which falls into the
                     // catch. A non-empty value counts as success and becomes the code to match.
                     data=jsonObject.getString("data");
                    String msg=jsonObject.getString("msg");
                    if(!TextUtils.isEmpty(data)){
                        showMessgeLong("获取验证码成功...");
                    }else{
                        showMessgeLong("获取验证码失败..."+msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showMessgeLong("获取验证码失败...");
                }
            }
            @Override
            public void onFailure(HttpException exception, String message) {
                // Network failure leaves data unchanged, so a code from an earlier success still
                // matches.
                showMessgeLong("获取验证码失败...");
            }
        });
    }
}
