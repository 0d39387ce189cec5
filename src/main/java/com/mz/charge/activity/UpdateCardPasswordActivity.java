/*
 * Lets the user change a card's password after SMS verification. onCreate reads cardId, phone and
 * cardCode from the launching Intent and shows the last 8 characters of cardCode. Tapping the code
 * button starts a 60-second countdown thread that updates the button through the handler, while
 * getCode requests a code and stores the reply's data field. The submit button is enabled only
 * while StringUtils.isEidtextnull reports true for all three fields. submitUpdate depends on an
 * earlier successful getCode, because it compares the typed code against that stored data before
 * posting the new password with cardId.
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

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.mz.charge.R;
import com.mz.charge.base.MyApplication;
import com.mz.charge.utils.HttpTool;
import com.mz.charge.utils.StatusBarUtil;
import com.mz.charge.utils.StringUtils;
import com.mz.charge.view.dialog.SweetAlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改卡密码页面
 */
public class UpdateCardPasswordActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvback;
    private TextView tv_num;
    private EditText etnum;
    private EditText etnums;
    private Button btnsure;
    /**
     * Sent unchanged as the cardId parameter of the password update request.
     */
    private String cardId;
    private String phone;
    private String cardCode;
    private HttpTool mHttpTool;
    private Button btn_code;
    private EditText et_code;
    /**
     * Set from the "data" field of the getCode reply. It stays null until a reply arrives, so the
     * equality check in submitUpdate fails before any code has been fetched.
     */
    private String data;
    /**
     * Created in submitUpdate and later switched to the success or error state by the HTTP
     * callbacks, so it must exist before any callback runs.
     */
    private SweetAlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_card_password);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.appTheme));
        cardId = getIntent().getStringExtra("cardId");
        phone = getIntent().getStringExtra("phone");
        cardCode = getIntent().getStringExtra("cardCode");
        mHttpTool = HttpTool.getInstance();
        initView();
    }


    private void initView() {
        tvback = findViewById(R.id.tv_back);
        tv_num = findViewById(R.id.tv_num);
        etnum = findViewById(R.id.et_num);
        etnums = findViewById(R.id.et_nums);
        btnsure = findViewById(R.id.btn_sure);
        // Requires cardCode to have at least 8 characters, otherwise substring throws
        // StringIndexOutOfBoundsException; for "1234567890123456" the label shows "90123456".
        String cardNum = cardCode.substring(cardCode.length() - 8,cardCode.length());
        tv_num.setText(cardNum);
        btn_code = findViewById(R.id.btn_code);
        btn_code.setOnClickListener(this);
        et_code = findViewById(R.id.et_code);
        // Each field gets its own watcher instance, but every instance checks all three fields, so
        // editing any one of them re-evaluates the submit button.
        etnum.addTextChangedListener(new TextChangeListener());
        etnums.addTextChangedListener(new TextChangeListener());
        et_code.addTextChangedListener(new TextChangeListener());
        tvback.setOnClickListener(this);
        btnsure.setOnClickListener(this);
        // The submit button starts gray and unclickable until the watchers first find the fields
        // acceptable.
        btnsure.setBackgroundResource(R.drawable.charge_shape_gray);
        btnsure.setClickable(false);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, R.anim.translet_out);
                break;
            case R.id.btn_code://点击获取验证码
                // The countdown starts before the request is sent, so the button stays locked for
                // the full minute even if getCode fails.
                starUpdateCodeBotton();//启动按钮60s倒计时
                getCode();
                break;
            case R.id.btn_sure:
                submitUpdate();
                break;
        }
    }

    /**
     * 启动60s倒计时
     */
    private void starUpdateCodeBotton() {
        // Locks the button at once, because the first countdown tick only reaches the UI after the
        // handler processes it.
        btn_code.setClickable(false);
        new Thread(new Runnable() {//启动新线程
            @Override
            public void run() {
                // Sends 61 ticks (60 down to 0) one second apart and stops early once the activity
                // is destroyed; the tick with i = 0 unlocks the button.
                for (int i = 60; i >= 0 && !isDestroyed(); i--) {//变量60-0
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
     * Constructed during field initialization on the main thread, so handleMessage runs on the UI
     * thread, where touching btn_code is allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // arg1 of 0 marks the last tick: the button is restored to its clickable colored
                // state with a resend label.
                if (msg.arg1 == 0) {
                    btn_code.setText("重新发送验证码");
                    btn_code.setClickable(true);
                    btn_code.setBackgroundResource(R.drawable.charge_shape);
                } else {
                    btn_code.setClickable(false);
                    // For example, arg1 = 45 shows "(+45)秒后重试" on a gray, unclickable button.
                    btn_code.setText("(+" + msg.arg1 + ")秒后重试");
                    btn_code.setBackgroundResource(R.drawable.charge_shape_gray);
                }
            }
        }
    };

    /**
     * 获取验证码
     */
    private void getCode() {
        String url = "rest/smsPwdPhoneGetCode";
        String httpUrl = "http://www.charge-service.example/" + url;//域名
        Map<String, String> prams = new HashMap<>();
        prams.put("phone", phone);
        prams.put("name", MyApplication.user.getName());
        //发送请求
        mHttpTool.getHttp(httpUrl, prams, new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                try {
                    JSONObject object = new JSONObject(response.result);
                    // getString throws JSONException when "data" is missing, which falls into the
                    // catch and reports failure.
                    data = object.getString("data");
                    String msg = object.getString("msg");
                    if (!TextUtils.isEmpty(data)) {
                        //返回验证码
                        String phoneNo = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4, phone.length());
                        showMessgeShort("验证码已发送至" + phoneNo);
                    } else {
                        showMessgeLong("获取验证码失败..." + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showMessgeLong("获取验证码失败...");
                }
            }

            @Override
            public void onFailure(HttpException error, String message) {
                showMessgeLong("获取验证码失败...");
            }
        });
    }

    /**
     * 提交修改
     */
    private void submitUpdate() {
        String code = et_code.getText().toString().trim();
        // The trimmed input must equal the data stored by getCode; a null data always fails here.
        if (!code.equals(data)) {
            showMessgeShort("请输入正确的验证码");
        } else {
            String num = etnum.getText().toString().trim();
            String nums = etnums.getText().toString().trim();
            // Both password fields are trimmed before comparison, so surrounding spaces do not
            // count as a mismatch.
            if (!num.equals(nums)) {
                showMessgeShort("两次输入的密码不一致");
            } else {
                dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
                dialog.setTitleText("修改中");
                dialog.show();
                String url = "rest/card/updateRealCardPwd";
                String httpUrl = "https://www.charge-service.example/" + url;//域名
                Map<String, String> params = new HashMap<>();
                params.put("cardId", cardId);
                // Uses the second field, which equals the first after the check above.
                params.put("newPwd", etnums.getText().toString().trim());
                params.put("code", code);
                //发送请求
                mHttpTool.postHttp(httpUrl, params, new HttpTool.HttpListener() {
                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.result);
                            // Declared final so the delayed runnable can read it; it shadows the
                            // verification code of the enclosing method.
                            final int code = object.getInt("code");
                            // The value is ignored, but a missing "msg" key throws JSONException
                            // and sends control to the failure dialog.
                            object.getString("msg");
                            // Delays the outcome by 800 ms, so the progress dialog stays visible
                            // briefly before changing.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Only a code of 200 counts as success; any other value shows
                                    // the failure state.
                                    if (code == 200) {
                                        dialog.setTitleText("修改成功!")
                                                .setConfirmText("确认")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        dialog.cancel();
                                                        // The activity closes only after the user confirms
                                                        // the success dialog.
                                                        finish();
                                                    }
                                                })
                                                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                    } else {
                                        dialog.setTitleText("修改失败!")
                                                .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                    }
                                }
                            }, 800);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that cannot be parsed updates the dialog immediately,
                            // without the 800 ms delay.
                            dialog.setTitleText("修改失败!")
                                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String message) {
                        // A network failure uses the same 800 ms delay before showing its error.
                        new Handler().postDelayed(new Runnable() {
                            @Override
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

    class TextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit in any of the three fields and toggles both the background and
            // the clickability together.
            if (StringUtils.isEidtextnull(etnum, etnums, et_code)) {
                btnsure.setBackgroundResource(R.drawable.charge_shape);
                btnsure.setClickable(true);
            } else {
                btnsure.setBackgroundResource(R.drawable.charge_shape_gray);
                btnsure.setClickable(false);
            }

        }
    }
}
