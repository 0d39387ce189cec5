/*
 * Collects invoice details and a delivery contact for one order and posts them to the server as an
 * invoice request. onCreate reads the order id from the launching intent and wires the views. One
 * TextWatcher class keeps the confirm button enabled only while the title, person, phone and
 * address fields hold text, and shows or hides the bank and tax-number rows to match the chosen
 * invoice type. The type is picked in InvoiceBottonPop, whose taps come back through clickPop.
 * Pressing confirm copies the fields into the string fields; submitInvoiceOrder then checks them
 * by type, sends the request and reports the result in one dialog that turns from progress into
 * success or error.
 */
package com.mz.charge.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.mz.charge.R;
import com.mz.charge.lisener.PopLisener;
import com.mz.charge.utils.HttpTool;
import com.mz.charge.utils.StatusBarUtil;
import com.mz.charge.utils.StringUtils;
import com.mz.charge.view.InvoiceBottonPop;
import com.mz.charge.view.dialog.SweetAlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * function: 发票抬头
 */

public class InvoiceAddressActivity extends BaseActivity implements View.OnClickListener, PopLisener {

    /**
     * Read once from the "orderId" intent extra and sent unchanged as the orderId parameter; stays
     * null if the extra is absent.
     */
    private String orderId;//订单id

    private TextView tvback;
    private TextView tvsure;
    private RelativeLayout layouttitle;
    private EditText et_invoice_head;
    private EditText etperson;
    private EditText etphone;
    private EditText etaddress;
    private TextView tv_invoice_type;
    private LinearLayout ll_invoice_band;
    private EditText et_invoice_band;
    private LinearLayout ll_invoice_num;
    private EditText et_invoice_num;

    /**
     * Snapshots of the form taken in onClick when confirm is pressed; submitInvoiceOrder reads
     * these rather than the views.
     */
    private String invoice_head;//发票抬头
    private String invoice_type;//发票类型
    private String invoice_band;//开户银行
    private String invoice_num;//税号


    private String name;//收货人名字
    private String phone;//收货人电话
    private String address;//收货人地址



    private HttpTool httpTool;


    /**
     * Created on the first tap on the type field and reused afterwards, so its listener is set
     * only once.
     */
    private InvoiceBottonPop invoiceBottonPop;   //底部弹窗

    /**
     * Reassigned for each submission; the network callbacks and the confirm handler read this
     * field, so they act on the most recently shown dialog.
     */
    private SweetAlertDialog dialog;   //弹窗
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_address);
        //设置状态栏颜色
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.appTheme));

        httpTool = HttpTool.getInstance();
        initIntent();

        initView();
    }

    private void initIntent() {
        orderId = getIntent().getStringExtra("orderId");
    }

    private void initView() {
        tvback = findViewById(R.id.tv_back);
        tvsure = findViewById(R.id.tv_sure);
        layouttitle = findViewById(R.id.layout_title);

        etperson = findViewById(R.id.et_person);
        etphone = findViewById(R.id.et_phone);
        etaddress = findViewById(R.id.et_address);

        et_invoice_head = findViewById(R.id.et_invoice_head);
        tv_invoice_type = findViewById(R.id.tv_invoice_type);
        ll_invoice_band = findViewById(R.id.ll_invoice_band);
        et_invoice_band = findViewById(R.id.et_invoice_band);
        ll_invoice_num = findViewById(R.id.ll_invoice_num);
        et_invoice_num = findViewById(R.id.et_invoice_num);

        et_invoice_head.addTextChangedListener(new TextChangeListener());
        // The watcher on the type label drives the bank and tax rows, since clickPop changes that
        // label with setText.
        tv_invoice_type.addTextChangedListener(new TextChangeListener());
        etperson.addTextChangedListener(new TextChangeListener());
        etphone.addTextChangedListener(new TextChangeListener());
        etaddress.addTextChangedListener(new TextChangeListener());

        tvback.setOnClickListener(this);
        // The listener is set before confirm is disabled: setOnClickListener marks a view
        // clickable, so swapping these steps would leave confirm active on an empty form.
        tvsure.setOnClickListener(this);
        tv_invoice_type.setOnClickListener(this);

        // Confirm starts inactive and grey; TextChangeListener enables it once the required fields
        // are filled.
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
            case R.id.tv_sure:  //检查数据，提交数据，成功，直接关闭界面
                invoice_head = et_invoice_head.getText().toString().trim();//发票抬头
                name = etperson.getText().toString().trim();
                phone = etphone.getText().toString().trim();
                address = etaddress.getText().toString().trim();
                // The label stays empty until a choice is made in the pop, which the check below
                // relies on.
                invoice_type= tv_invoice_type.getText().toString().trim();  //发票类型

                invoice_band= et_invoice_band.getText().toString().trim();
                // Bank and tax values are read for every type but only checked and sent for the
                // special invoice.
                invoice_num=et_invoice_num.getText().toString().trim();


                if (invoice_type.isEmpty()) {//发票类型未选择
                    showMessgeShort("请选择发票类型");
                } else {
                    submitInvoiceOrder();
                }

                break;
            case R.id.tv_invoice_type://选择发票类型
                if (invoiceBottonPop == null) {
                    invoiceBottonPop = new InvoiceBottonPop(this);
                    invoiceBottonPop.setLisener(this);
                }
                // The pop is shown against a freshly inflated copy of this screen's layout rather
                // than a view already on screen.
                invoiceBottonPop.onShow(View.inflate(this, R.layout.activity_invoice_address, null));
                break;
            default:
                break;
        }
    }

    // 提交发票申请
    private void submitInvoiceOrder() {
        // Relative path; the host is prefixed when the request is sent.
        String url = "rest/user/addInvoiceApp";
        Map<String, String> params = new HashMap<>();

        params.put("orderId", orderId);
        params.put("title", invoice_head);//发票抬头
        params.put("address", address);//地址
        params.put("name", name);//收货人
        params.put("phone", phone);//电话
        // Only the two labels set in clickPop are handled. Ordinary maps to type "0". Special maps
        // to type "1", with the bank sent as department and the tax number as taxNumber. A special
        // invoice with an empty bank or tax number returns here before any dialog or request, so
        // the user can correct it and press again.
        switch (invoice_type){
            case "普通发票":
                params.put("type", "0");//发票类型  -普通
                break;
            case "专票":
                if (TextUtils.isEmpty(invoice_band)){
                    showMessgeShort("请填写开户行");
                    return;
                }
                if (TextUtils.isEmpty(invoice_num)){
                    showMessgeShort("请填写税号");
                    return;
                }
                params.put("type", "1");//发票类型  -专票
                params.put("department", invoice_band);//开户行
                params.put("taxNumber", invoice_num);//税号
                break;
        }


        // The progress dialog stays up for the whole request and is later switched in place to the
        // success or error type.
        dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("提交中");
        dialog.show();

        httpTool.postHttp("http://api.charge.example/" + url, params, new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                // Logs the raw response body under a fixed tag.
                Log.v("www", response.result);
                try {
                    JSONObject jsonObject = new JSONObject(response.result);
                    final int code = jsonObject.getInt("code");
                    final String msg = jsonObject.getString("msg");

                    // The result is shown after an 800 ms delay. Code and msg are read first, so a
                    // malformed body fails at once in the catch below instead.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Only code 200 counts as success. Any other code shows the server's
                            // msg as the error content and keeps the screen open.
                            if (code == 200) {
                                dialog.setTitleText("提交成功!")
                                        .setConfirmText("确认")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                // The screen closes only when the user confirms the
                                                // success dialog.
                                                dialog.cancel();
                                                finish();
                                                overridePendingTransition(0, R.anim.translet_out);
                                            }
                                        }).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

                            } else {
                                dialog.setTitleText("提交失败!")
                                        .setContentText(msg)
                                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                            }

                        }
                    }, 800);


                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not JSON, or lacks code or msg, is reported at once, without
                    // the delay.
                    dialog.setTitleText("提交失败!").changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }

            }

            @Override
            public void onFailure(HttpException exception, String message) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Network failures show a fixed message; the exception and message passed
                        // in are not displayed.
                        dialog.setTitleText("网络错误...").changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                }, 800);
            }
        });


    }

    @Override
    public void clickPop(int position) {
        // The argument carries the id of the view tapped inside the pop, so the cases compare view
        // ids. The top area and cancel only dismiss. The two type entries set the label text that
        // submitInvoiceOrder and the watcher switch on, turn it black and dismiss.
        switch (position) { //底部弹窗
            case R.id.vw_top:
                invoiceBottonPop.onDismis();
                break;
            case R.id.tv_cancle:
                invoiceBottonPop.onDismis();
                break;
            case R.id.tv_invoice_pt:
                tv_invoice_type.setText("普通发票");
                tv_invoice_type.setTextColor(Color.BLACK);
                invoiceBottonPop.onDismis();
                break;
            case R.id.tv_invoice_ts:
                tv_invoice_type.setText("专票");
                tv_invoice_type.setTextColor(Color.BLACK);
                invoiceBottonPop.onDismis();
                break;
            default:
                break;
        }
    }

    /**
     * One instance is attached to each watched field; every instance re-evaluates the whole form
     * rather than only the field that changed.
     */
    class TextChangeListener implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            // LoginActivity uses the same helper for its empty check, where true means the fields
            // are filled. Here true enables confirm in white and false disables it in grey. The
            // bank and tax fields are not part of this check.
            if (StringUtils.isEidtextnull(et_invoice_head, etperson, etphone, etaddress)) {
                tvsure.setClickable(true);
                tvsure.setTextColor(getResources().getColor(R.color.white_color));
            } else {
                tvsure.setClickable(false);
                tvsure.setTextColor(getResources().getColor(R.color.gray_btn_bg_color));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Recomputed on every change of any watched field. With no type chosen yet, neither
            // case matches and the rows keep the visibility the layout gave them.
            String invoice_type = tv_invoice_type.getText().toString().trim();
            switch (invoice_type) {
                case "普通发票":
                    ll_invoice_band.setVisibility(View.GONE);
                    ll_invoice_num.setVisibility(View.GONE);
                    break;
                case "专票":
                    ll_invoice_band.setVisibility(View.VISIBLE);
                    ll_invoice_num.setVisibility(View.VISIBLE);
                    break;
            }

        }
    }


}
