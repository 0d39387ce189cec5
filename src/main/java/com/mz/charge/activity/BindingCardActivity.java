/*
 * Binds a physical charging card number to the current user after a verification code step.
 * Tapping the code button checks that the card number has exactly 8 characters. It then starts a
 * 60-second countdown thread, which posts messages to handler to relabel the button, and requests
 * a code. The returned code is stored in codeMsg. Apply compares the typed code with codeMsg
 * locally, then posts userId, cardCode and code to the bind endpoint. A progress dialog shows the
 * outcome after an 800 ms delay. A watcher on both fields enables apply only when
 * StringUtils.isEidtextnull passes for both.
 */
package com.mz.charge.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.mz.charge.R;
import com.mz.charge.base.MyApplication;
import com.mz.charge.bean.CardMsgBean;
import com.mz.charge.utils.HttpTool;
import com.mz.charge.utils.StatusBarUtil;
import com.mz.charge.utils.StringUtils;
import com.mz.charge.view.dialog.SweetAlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定真实充电卡卡号
 */
public class BindingCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the card number, not a phone number: its text is sent as cardCode in both requests.
     */
    private EditText et_phone;
    private EditText etcode;
    private Button btn_code;
    private Button btnapply;
    private TextView tvback;
    private TextView tvpassword;
    private HttpTool mHttpTool;
    private SweetAlertDialog dialog;
    /**
     * Code returned by the last successful getCode. It stays null until then, which
     * submitBindingCard checks first.
     */
    private String codeMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_card);
        mHttpTool = HttpTool.getInstance();
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.appTheme));
        initView();
    }

    private void initView() {
        tvback = findViewById(R.id.tv_back);
        et_phone = findViewById(R.id.et_phone);
        etcode = findViewById(R.id.et_code);
        btn_code = findViewById(R.id.btn_code);
        tvpassword = findViewById(R.id.tv_password);
        btnapply = findViewById(R.id.btn_apply);
        et_phone.addTextChangedListener(new TextChangeListener());
        etcode.addTextChangedListener(new TextChangeListener());
        tvback.setOnClickListener(this);
        btn_code.setOnClickListener(this);
        btnapply.setOnClickListener(this);
        // Apply starts grey and unclickable until both fields are filled.
        btnapply.setClickable(false);
        btnapply.setBackgroundResource(R.drawable.charge_shape_gray);
    }

    /**
     * Built during activity construction on the main thread, so handleMessage runs there. This
     * lets the countdown thread change the button safely.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 0 is handled. arg1 is the seconds left: 0 restores the resend label and
            // clickability, and any other value keeps the button grey and locked.
            if (msg.what == 0) {
                if (msg.arg1 == 0) {
                    btn_code.setText("重新发送验证码");
                    btn_code.setClickable(true);
                    btn_code.setBackgroundResource(R.drawable.charge_shape);
                } else {
                    btn_code.setClickable(false);
                    // For example, arg1 = 45 shows "(+45)秒后重试".
                    btn_code.setText("(+" + msg.arg1 + ")秒后重试");
                    btn_code.setBackgroundResource(R.drawable.charge_shape_gray);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, R.anim.translet_out);
                break;
            case R.id.btn_code:
                // The countdown starts before the request, so the button stays locked for the full
                // minute even if the request fails.
                if (checkGetCode()) {
                    starUpdateCodeBotton();
                    getCode();
                }
                break;
            case R.id.btn_apply:
                submitBindingCard();
                break;
        }
    }

    private void submitBindingCard() {
        // Without a fetched code, nothing is sent to the server.
        if (TextUtils.isEmpty(codeMsg)) {
            showMessgeShort("请获取验证码");
        } else {
            String code = etcode.getText().toString().trim();
            // The trimmed input must exactly equal the code the server returned; only then is the
            // bind request sent.
            if (!code.equals(codeMsg)) {
                showMessgeShort("请输入正确的验证码");
            } else {
                dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("绑定中");
                dialog.show();
                String url = "rest/card/bindRealCard";
                Map<String, String> params = new HashMap<>();
                params.put("userId", MyApplication.user.getId());
                params.put("cardCode", et_phone.getText().toString().trim());
                params.put("code", code);
                mHttpTool.postHttp("http://www.charge.example/" + url, params, new HttpTool.HttpListener() {
                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.result);
                            // This local code is the server's result code and hides the typed code
                            // above inside the callback.
                            final int code = jsonObject.getInt("code");
                            // getString throws if msg is missing, which sends the flow to the
                            // catch block even when code is present.
                            jsonObject.getString("msg");
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    if (code == 200) {
                                        dialog.setTitleText("绑定成功!")
                                                .setConfirmText("确认")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        dialog.cancel();
                                                        finish();
                                                    }
                                                })
                                                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                    } else if (code == 5000000) {
                                        dialog.setTitleText("绑定失败!")
                                                .setContentText("帐户存在激活卡片")
                                                .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                    } else {
                                        dialog.setTitleText("绑定失败!")
                                                .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                    }
                                }
                            }, 800);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed response shows the failure right away, without the 800
                            // ms delay.
                            dialog.setTitleText("绑定失败!")
                                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                dialog.setTitleText("网络错误...")
                                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                            }
                        }, 800);
                    }
                });
            }
        }
    }

    private boolean checkGetCode() {
        boolean b = false;
        if (StringUtils.isEidtextnull(et_phone)) {
            String Num = et_phone.getText().toString().trim();
            // Exactly 8 characters after trimming are required: "1234567" or "123456789" both show
            // the error.
            if (Num.length() != 8) {
                showMessgeShort("请输入正确的充电卡卡号");
            } else {
                b = true;
            }
        } else {
            showMessgeShort("请输入充电卡卡号");
        }
        return b;
    }

    /**
     * 再次获取验证
     */
    private void starUpdateCodeBotton() {
        btn_code.setClickable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Counts 60 down to 0, sending 61 messages one second apart. The loop stops early
                // once the activity is destroyed, and an interrupt only shortens that one sleep.
                for (int i = 60; i >= 0 && !isDestroyed(); i--) {
                    // A fresh Message is needed on each pass, because a sent Message belongs to
                    // the queue.
                    Message message = new Message();
                    message.what = 0;
                    message.arg1 = i;
                    handler.sendMessage(message);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }).start();
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        Map<String, String> prams = new HashMap<>();
        prams.put("cardCode", et_phone.getText().toString().trim());
        mHttpTool.getHttp("http://www.charge.example/rest/card/getPhoneCode", prams, new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                CardMsgBean cardMsgBean = new Gson().fromJson(response.result, CardMsgBean.class);
                // The null check skips handling when Gson yields no object.
                if (cardMsgBean != null) {
                    // The code is compared as the string "200". Any other value leaves codeMsg as
                    // it was and shows no message.
                    if (cardMsgBean.getCode().equals("200")) {
                        codeMsg = cardMsgBean.getData();
                        String msg = cardMsgBean.getMsg();
                        // Keeps the first 3 and last 4 characters of msg around four asterisks, so
                        // an 11-character msg shows characters 1–3 and 8–11. It assumes msg has at
                        // least 4 characters.
                        String phoneNo = msg.substring(0, 3) + "****" + msg.substring(msg.length() - 4, msg.length());
                        showMessgeShort("验证码已发送至" + phoneNo);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Only a toast is shown; the countdown already running keeps the button locked.
                showMessgeLong("获取验证码失败...");
            }
        });
    }

    /**
     * 判断edittext没有输入的方法
     */
    class TextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Apply becomes clickable only while both the card number and the code pass the check,
            // and reverts as soon as either one fails.
            if (StringUtils.isEidtextnull(et_phone, etcode)) {
                btnapply.setBackgroundResource(R.drawable.charge_shape);
                btnapply.setClickable(true);
            } else {
                btnapply.setBackgroundResource(R.drawable.charge_shape_gray);
                btnapply.setClickable(false);
            }
        }
    }
}
