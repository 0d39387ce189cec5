/*
 * Collects a device-installation application (company name, phone, city, address, description) and
 * posts it to the server. The city is not typed: tapping it opens LocationActivity for a result,
 * and the picked city is written back into the label. A shared text watcher enables the apply
 * button only when StringUtils.isEidtextnull accepts the four edit texts. Submitting shows a
 * progress dialog that facilityApply's callbacks later turn into a success or error dialog after a
 * short delay. On success, a static flag on MineFragment is set before the screen closes.
 */
package com.mz.charge.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.mz.charge.R;
import com.mz.charge.bean.UserData;
import com.mz.charge.fragment.MineFragment;
import com.mz.charge.utils.HttpTool;
import com.mz.charge.utils.StatusBarUtil;
import com.mz.charge.utils.StringUtils;
import com.mz.charge.view.dialog.SweetAlertDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备入驻申请
 */
public class ConstructionActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvback;
    private EditText etname;
    private EditText etphone;
    private TextView etcity;
    private EditText etaddress;
    private EditText etcarname;
    private ImageView ivicon;
    private Button btnapply;
    /**
     * Shared HTTP helper obtained once in onCreate; each submission goes through postHttp.
     */
    private HttpTool mHttpTool;
    /**
     * The progress dialog is kept in a field because the delayed callbacks change this same
     * instance into a success or error dialog instead of creating a new one.
     */
    private SweetAlertDialog dialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_construction);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.appTheme));
        mHttpTool=HttpTool.getInstance();
        initView();
    }
    //初始化view
    private void initView() {
        tvback=findViewById(R.id.tv_back);
        etname=findViewById(R.id.et_name);
        etphone=findViewById(R.id.et_phone);
        etcity=findViewById(R.id.et_city);
        etaddress=findViewById(R.id.et_address);
        etcarname=findViewById(R.id.et_car_name);
        ivicon=findViewById(R.id.iv_icon);
        btnapply= findViewById(R.id.btn_apply);
        // Each edit text gets its own watcher, but every watcher checks all four fields, so an
        // edit in any one of them updates the button. The city label is not part of this check.
        etname.addTextChangedListener(new TextChangeListener());
        etphone.addTextChangedListener(new TextChangeListener());
        etaddress.addTextChangedListener(new TextChangeListener());
        etcarname.addTextChangedListener(new TextChangeListener());
        tvback.setOnClickListener(this);
        ivicon.setOnClickListener(this);
        etcity.setOnClickListener(this);
        btnapply.setOnClickListener(this);
        // setOnClickListener above made the button clickable, so it is disabled afterwards and
        // painted gray until the watcher allows it.
        btnapply.setClickable(false);
        btnapply.setBackground(ContextCompat.getDrawable(this,R.drawable.charge_shape_gray));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, R.anim.translet_out);
                break;
            case R.id.btn_apply:
                String name=etname.getText().toString().trim();
                String phone=etphone.getText().toString().trim();
                String city =etcity.getText().toString().trim();
                String address=etaddress.getText().toString().trim();
                String carname=etcarname.getText().toString().trim();
                facilityApply(name,phone,city,address,carname);
                break;
            case R.id.et_city:
                Intent intent=new Intent(ConstructionActivity.this,LocationActivity.class);
                // LocationActivity receives "深圳市" under cityName and is started with request code
                // 0, which onActivityResult matches.
                intent.putExtra("cityName","深圳市");
                startActivityForResult(intent,0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 0:
                // Only RESULT_OK updates the label. "市" is appended, so a picked "深圳" becomes
                // "深圳市", and the text turns black.
                if (resultCode == RESULT_OK) {
                     String cityName = data.getStringExtra("picked_city");
                    etcity.setTextColor(Color.BLACK);
                    etcity.setText(cityName+"市");
                }
                break;
        }
    }

    private void facilityApply(String name,String phone,String city,String address,String carname) {
        // The dialog is shown before the request and stays open. Both callbacks later change its
        // title and type rather than dismissing it.
        dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("申请中...");
        dialog.show();
         String url = "rest/charger/addChargerFacilityApply";
        // Form fields map to server keys as follows: name to companyName, city to contractAddress,
        // car name to description, address to facilityAddress. The constant src=android is added.
        Map<String, String> params = new HashMap<>();
        params.put("companyName", name);
        params.put("phoneNo", phone);
        params.put("contractAddress",city);
        params.put("description", carname);
        params.put("facilityAddress",address);
        params.put("src", "android");
        mHttpTool.postHttp("http://server.example/" + url, params, new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.v("www", responseInfo.result);
                Gson gson = new Gson();
                // The whole response body is mapped to UserData; only getCode and getMsg are read
                // afterwards.
                final UserData userData = gson.fromJson(responseInfo.result, UserData.class);
                // The result is applied 800 ms later so the progress state stays visible briefly.
                // new Handler() posts to the looper of the thread running this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Code 200 means accepted. Confirming cancels the dialog, sets
                        // MineFragment.isRefreshUserInfo so that screen can reload user data, and
                        // closes this activity.
                        if (userData.getCode() == 200) {
                            dialog.setTitleText("申请成功!")
                                    .setConfirmText("确认")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            dialog.cancel();
                                            MineFragment.isRefreshUserInfo = true;
                                            ConstructionActivity.this.finish();
                                        }
                                    }).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        } else {
                            // Any other code shows the server's msg in an error dialog. The form
                            // stays open so the user can edit and resubmit.
                            dialog.setTitleText("申请失败!")
                                    .setContentText(userData.getMsg())
                                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        }
                    }
                }, 800);
            }
            @Override
            public void onFailure(HttpException exception, String message) {
                // Transport failures use the same 800 ms delay but show only a generic network
                // error, since there is no server message.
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
    class TextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit in any of the four fields. The button's clickability and
            // background follow the result of StringUtils.isEidtextnull on all four.
            if (StringUtils.isEidtextnull(etname, etphone, etaddress, etcarname)) {
                btnapply.setClickable(true);
                btnapply.setBackground(ContextCompat.getDrawable(ConstructionActivity.this,R.drawable.charge_shape));
            } else {
                btnapply.setClickable(false);
                btnapply.setBackground(ContextCompat.getDrawable(ConstructionActivity.this,R.drawable.charge_shape_gray));
            }
        }
    }
}
