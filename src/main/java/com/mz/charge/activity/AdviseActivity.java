/*
 * Collects a suggestion and a phone number and posts them, together with the current user's id, to
 * a suggestion endpoint. initView limits the suggestion to 200 characters and attaches the same
 * watcher type to both fields. The watcher updates the remaining-character counter and makes the
 * submit text clickable only when StringUtils.isEidtextnull passes for both fields. On submit, a
 * progress dialog is stored in a field, and the HTTP callbacks later switch it to success or error
 * after an 800 ms delay. Confirming success closes the screen.
 */
package com.mz.charge.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
 *意见建议
 */

public class AdviseActivity extends BaseActivity implements View.OnClickListener {
    private EditText etadvise;
    private TextView tv_num;
    private TextView tv_total;
    private RelativeLayout layouttitle;
    private EditText etphone;
    private TextView tvsure;
    /**
     * Maximum suggestion length, shared by the input filter and the counter.
     */
    private int total;
    private TextView tvback;
    private HttpTool httpTool;
    private SweetAlertDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advise);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.appTheme));
        httpTool = HttpTool.getInstance();
        initView();
    }

    private void initView() {
        tvback = findViewById(R.id.tv_back);
        tvsure = findViewById(R.id.tv_sure);
        tv_num = findViewById(R.id.tv_num);
        tv_total = findViewById(R.id.tv_total);
        tv_total.setText("200");
        // The limit is read back from the label text, so the label and the limit always match:
        // "200" becomes 200.
        total = Integer.valueOf(tv_total.getText().toString().trim());
        layouttitle = findViewById(R.id.layout_title);
        etadvise = findViewById(R.id.et_advise);
        // The filter cuts input off at total characters, so etadvise.length() never exceeds total
        // and the counter never goes negative.
        etadvise.setFilters(new InputFilter[]{new InputFilter.LengthFilter(total)});
        etphone = findViewById(R.id.et_phone);
        etadvise.addTextChangedListener(new TextChangeListener());
        // Both fields get a watcher, so the counter and the submit state refresh whenever either
        // field changes.
        etphone.addTextChangedListener(new TextChangeListener());
        tvback.setOnClickListener(this);
        tvsure.setOnClickListener(this);
        // Submit starts unclickable and grey until the watcher finds both fields filled.
        tvsure.setClickable(false);
        tvsure.setTextColor(getResources().getColor(R.color.gray_btn_bg_color));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, R.anim.translet_out);
                break;
            case R.id.tv_sure:
                String advise = etadvise.getText().toString().trim();
                String phone = etphone.getText().toString().trim();
                submitAdvise(advise, phone);
                break;
        }
    }

    private void submitAdvise(String advise, String phone) {
        // The field is replaced on each submit; the callbacks read the field, so they always
        // update the most recent dialog.
        dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("提交中");
        dialog.show();
        String url = "rest/user/addSuggest";
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("message", advise);
        // MyApplication.user must already be set when this screen submits, because its id is read
        // here.
        params.put("userId", MyApplication.user.getId());
        httpTool.postHttp("http://www.charge.example/" + url, params, new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                Log.v("www", response.result);
                try {
                    JSONObject jsonObject = new JSONObject(response.result);
                    final int code = jsonObject.getInt("code");
                    final String msg = jsonObject.getString("msg");
                    // The Handler is created on the thread running the callback. The 800 ms delay
                    // keeps the spinner visible for that long before the result shows.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // Only code 200 counts as success; any other code shows the server's
                            // msg as the error text.
                            if (code == 200) {
                                dialog.setTitleText("提交成功!")
                                        .setConfirmText("确认")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                // The dialog is cancelled before finishing, so it is
                                                // not left attached to a closing activity.
                                                dialog.cancel();
                                                finish();
                                            }
                                        })
                                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                            } else {
                                dialog.setTitleText("提交失败!")
                                        .setContentText(msg)
                                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                            }

                        }
                    }, 800);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed response switches the dialog to the error state at once, without
                    // the 800 ms delay.
                    dialog.setTitleText("提交失败!").changeAlertType(SweetAlertDialog.ERROR_TYPE);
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

    /**
     * 判断edittext没有输入的方法
     */
    class TextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The count comes from etadvise rather than s, so edits to the phone field still show
            // the suggestion's remaining length.
            int num = etadvise.length();
            // At the cap the counter reads 0. Otherwise it shows the space left: 37 characters
            // typed gives 200 - 37 = 163.
            if (num == total) {
                tv_num.setText("0");
            } else {
                tv_num.setText(total - num + "");
                etadvise.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A true result for both fields makes submit clickable and white; a false result keeps
            // it grey and unclickable.
            if (StringUtils.isEidtextnull(etadvise,etphone)) {
                tvsure.setClickable(true);
                tvsure.setTextColor(getResources().getColor(R.color.white_color));
            } else {
                tvsure.setClickable(false);
                tvsure.setTextColor(getResources().getColor(R.color.gray_btn_bg_color));
            }
        }
    }
}
