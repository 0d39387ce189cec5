/*
 * Runs charging, charge-record and payment flows against the stub backend and checks its orders.
 * charged ends a charge that looks 15 minutes long and leads to the records screen; payUnpaid
 * opens payment for the newest record; payByKeypad types a wallet password and returns the
 * dialog's message. The order is looked up in StubServer.store() by the payment screen's msg
 * extra, and its status and chargerRecord.paid show whether the backend took the payment. post
 * calls the backend directly, as a pile or the wallet would, to build a user's history before the
 * app looks at it.
 */
package com.mz.charge;

import static com.mz.charge.AppRunner.dialogText;
import static com.mz.charge.AppRunner.follow;
import static com.mz.charge.AppRunner.followLater;
import static com.mz.charge.AppRunner.fund;
import static com.mz.charge.AppRunner.loadMore;
import static com.mz.charge.AppRunner.mainScreen;
import static com.mz.charge.AppRunner.meTab;
import static com.mz.charge.AppRunner.num;
import static com.mz.charge.AppRunner.offline;
import static com.mz.charge.AppRunner.pass;
import static com.mz.charge.AppRunner.row;
import static com.mz.charge.AppRunner.rows;
import static com.mz.charge.AppRunner.text;
import static com.mz.charge.AppRunner.type;
import static com.mz.charge.AppRunner.until;
import static com.mz.charge.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.alipay.sdk.app.PayTask;
import com.mz.charge.activity.ChargeRecordActivity;
import com.mz.charge.activity.MainActivity;
import com.mz.charge.activity.PaySuccessActivtiy;
import com.mz.charge.activity.SetBalancePwdActivity;
import com.mz.charge.widget.PasswordView;
import com.mz.charge.wxapi.PaymentMethodActivity;
import com.mz.charge.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.ChargeApi;
import stubserver.Store;
import stubserver.StubServer;

/** J16, J28: paying a charging order, the charge records. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /** s5's two 60 kW guns, s3's 7 kW gun; all plugged in. */
    static final String GUN_A = "7238480000000501", GUN_B = "7238480000000502", SLOW = "7238480000000302";

    @Before
    public void device() {
        AppRunner.prepareDevice();
    }

    @After
    public void leave() {
        AppRunner.leave();
    }

    @Test
    public void payWithWalletPassword() throws Exception {
        MainActivity main = mainScreen();
        Store.User user = AppRunner.logIn(main);
        fund(user, 200);
        // The wallet is funded before charging, and the payment screen must show the order's total
        // fee formatted by num followed by 元.
        PaymentMethodActivity pay = payUnpaid(charged(main, GUN_A));
        Intent payIntent = pay.getIntent();
        Store.Order order = StubServer.store().orders.get(payIntent.getStringExtra("msg"));
        assertEquals(num(order.totalFee) + "元", text(pay, R.id.tv_money));

        ((RadioButton) pay.findViewById(R.id.rb_wallet)).setChecked(true);
        // With the wallet chosen and no trade password set, paying shows a toast and leads to
        // SetBalancePwdActivity.
        pay.findViewById(R.id.tv_pay).performClick();
        SetBalancePwdActivity set = followLater(pay);
        assertEquals("无交易密码,去设置交易密码.", ShadowToast.getTextOfLatestToast());
        type(set, R.id.et_pwd, "123456");
        type(set, R.id.et_pwd_again, "123456");
        set.findViewById(R.id.btn_sure).performClick();
        waitFor(() -> "设置成功!".equals(dialogText(R.id.sweet_title)));

        // A wrong password fails first. After fund(user, 1) the reply is 余额不足; after fund(user,
        // 200) the same password pays.
        assertEquals("密码错误", payByKeypad(pay, "654321"));
        fund(user, 1);
        assertEquals("余额不足", payByKeypad(pay, "123456"));
        fund(user, 200);
        payByKeypad(pay, "123456");
        PaySuccessActivtiy done = followLater(pay);
        waitFor(() -> text(done, R.id.tv_total_fee).equals(String.valueOf(order.totalFee)));
        assertEquals(order.chargerRecord.chargerCode, text(done, R.id.tv_code));
        // Status 1 marks the order paid, and its charge record must be flagged paid too.
        assertEquals("1", order.status);
        assertTrue(order.chargerRecord.paid);

        // the same order on a payment screen opened before it was paid
        PaymentMethodActivity again = Robolectric.buildActivity(PaymentMethodActivity.class, payIntent).setup().get();
        ((RadioButton) again.findViewById(R.id.rb_wallet)).setChecked(true);
        assertEquals("订单已支付", payByKeypad(again, "123456"));
    }

    @Test
    public void payWithAlipayOrWechat() throws Exception {
        MainActivity main = mainScreen();
        Store.User user = AppRunner.logIn(main);
        fund(user, 200);
        PaymentMethodActivity pay = payUnpaid(charged(main, GUN_B));
        Intent payIntent = pay.getIntent();
        Store.Order order = StubServer.store().orders.get(payIntent.getStringExtra("msg"));

        ((RadioButton) pay.findViewById(R.id.rb_apliy)).setChecked(true);
        // Alipay fails without PayTask.setNextPaid. WeChat without its package installed shows a
        // toast, and after both the order is still unpaid with status 0.
        pay.findViewById(R.id.tv_pay).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        ((RadioButton) pay.findViewById(R.id.rb_wechat)).setChecked(true);
        pay.findViewById(R.id.tv_pay).performClick();
        waitFor(() -> "没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", order.status);

        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo wx = new PackageInfo(); // the WeChat app
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        // With a package info for com.tencent.mm installed, paying must start an activity aimed at
        // that package; until() polls the started intents for it.
        pm.installPackage(wx);
        pay.findViewById(R.id.tv_pay).performClick();
        until(() -> {
            Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return sent != null && "com.tencent.mm".equals(sent.getPackage());
        });
        PayResp paid = new PayResp(); // WeChat's answer: paid
        Bundle extras = new Bundle();
        paid.toBundle(extras);
        // The PayResp is handed to WXPayEntryActivity, which must lead the payment screen on to
        // PaySuccessActivtiy.
        Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(pay, WXPayEntryActivity.class).putExtras(extras)).setup();
        PaySuccessActivtiy done = followLater(pay);
        waitFor(() -> text(done, R.id.tv_total_fee).equals(String.valueOf(order.totalFee)));

        PaymentMethodActivity alipay = Robolectric.buildActivity(PaymentMethodActivity.class, payIntent).setup().get();
        ((RadioButton) alipay.findViewById(R.id.rb_apliy)).setChecked(true);
        // A fresh screen built from the same intent, with PayTask.setNextPaid, takes the Alipay
        // path, after which the order's status must be 1.
        PayTask.setNextPaid();
        alipay.findViewById(R.id.tv_pay).performClick();
        followLater(alipay);
        waitFor(() -> "1".equals(order.status));
        assertTrue(order.chargerRecord.paid);
    }

    @Test
    public void chargeRecordsPagesAndPayTheUnpaidOne() throws Exception {
        MainActivity main = mainScreen();
        Store.User user = AppRunner.logIn(main);
        ChargeRecordActivity records = records(main);
        // A user with no records gets the no_content view.
        waitFor(() -> records.findViewById(R.id.no_content).isShown());

        // six earlier charges; the last one is not paid yet
        fund(user, 500);
        post("/rest/money/setPassword", "password=112233&userId=" + user.id);
        // Six charges on the 7 kW gun: the i-th is made to last (i + 1) × 10 minutes by moving its
        // start back, and the order id is cut out of the chargeback reply's data.id. The first
        // five are paid, so the newest one, 60 minutes long, is unpaid.
        for (int i = 0; i < 6; i++) {
            post("/rest/hardware/charge", "deviceCode=" + SLOW + "&userId=" + user.id);
            ChargeApi.sessions.get(SLOW).start -= (i + 1) * 600000L;
            String order = post("/rest/hardware/chargeback", "deviceCode=" + SLOW).replaceAll(".*?\"data\":\\{\"id\":\"([^\"]+)\".*", "$1");
            if (i < 5) {
                post("/rest/money/goBalancePay", "password=112233&orderId=" + order);
            }
        }

        ChargeRecordActivity all = records(main);
        ListView list = all.findViewById(R.id.list_record);
        // Records come newest first with five on the first page: row 1 is the 50-minute charge, 7
        // × 50 / 60 = 5.83 kWh, and the sixth row, reached with loadMore, is the 10-minute one at
        // 1.17 kWh.
        waitFor(() -> rows(list) == 5);
        assertEquals("去付款", text(row(list, 0), R.id.tv_pay_result));
        assertEquals("已付款", text(row(list, 1), R.id.tv_pay_result));
        assertEquals("5.83kw.h", text(row(list, 1), R.id.tv_kw)); // 50 minutes at 7 kW
        loadMore(list);
        waitFor(() -> rows(list) == 6);
        assertEquals("1.17kw.h", text(row(list, 5), R.id.tv_kw));

        android.view.View unpaid = row(list, 0);
        unpaid.findViewById(R.id.rl_total).performClick(); // fee details fold up
        assertEquals(android.view.View.GONE, unpaid.findViewById(R.id.rl_fw).getVisibility());
        unpaid.findViewById(R.id.tv_pay_result).performClick();
        PaymentMethodActivity pay = follow(all);
        Store.Order order = StubServer.store().orders.get(pay.getIntent().getStringExtra("msg"));
        // Owner and status are compared in one string, so a failure shows both; status 0 is
        // unpaid.
        assertEquals(user.id + " 0", order.userId + " " + order.status);
        assertEquals(num(order.totalFee) + "元", text(pay, R.id.tv_money));
    }

    @Test
    public void chargeRecordsShowAfterRetryOnline() throws Exception {
        MainActivity main = mainScreen();
        Store.User user = AppRunner.logIn(main);
        fund(user, 100);
        post("/rest/hardware/charge", "deviceCode=" + SLOW + "&userId=" + user.id);
        post("/rest/hardware/chargeback", "deviceCode=" + SLOW);
        ChargeRecordActivity records;
        // Offline is switched back in finally so later steps are not left offline even if the wait
        // fails; the retry button then loads the one record online.
        offline(true);
        try {
            records = records(main);
            waitFor(() -> records.findViewById(R.id.no_wifi).isShown());
        } finally {
            offline(false);
        }
        records.findViewById(R.id.btn_sure).performClick();
        ListView list = records.findViewById(R.id.list_record);
        waitFor(() -> rows(list) == 1);
        assertTrue(list.isShown());
        assertFalse(records.findViewById(R.id.no_wifi).isShown());
    }

    /** Charges on the device for 15 minutes and ends it; returns the charge records screen it leads to. */
    static ChargeRecordActivity charged(MainActivity main, String machineCode) {
        Activity charging = ChargeTest.startCharging(main, machineCode);
        // Moving the session start back 15 × 60000 ms makes the charge look 15 minutes long when
        // it ends.
        ChargeApi.sessions.get(machineCode).start -= 15 * 60000;
        charging.findViewById(R.id.tv_end_charge).performClick();
        return followLater(charging);
    }

    /** Taps 去付款 on the newest record. */
    static PaymentMethodActivity payUnpaid(ChargeRecordActivity records) {
        ListView list = records.findViewById(R.id.list_record);
        // Waits until at least one record has loaded; row 0 is the newest.
        waitFor(() -> rows(list) > 0);
        row(list, 0).findViewById(R.id.tv_pay_result).performClick();
        return follow(records);
    }

    /** The me tab's 充电记录. */
    static ChargeRecordActivity records(MainActivity main) {
        meTab(main).findViewById(R.id.ll_record).performClick();
        return follow(main);
    }

    /** Pays with the wallet: types the password on the keypad; returns the failure the dialog shows, if any. */
    static String payByKeypad(PaymentMethodActivity pay, String password) {
        // The popup showing before the tap is kept so the wait can tell when the keypad's new
        // popup opens.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pay.findViewById(R.id.tv_pay).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        PasswordView keypad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pwd_view);
        for (char d : password.toCharArray()) {
            // Digits 1 to 9 map to grid positions 0 to 8 and 0 maps to 10, so 123456 taps
            // positions 0, 1, 2, 3, 4 and 5.
            int position = d == '0' ? 10 : d - '1';
            keypad.getVirtualKeyboardView().getGridView().performItemClick(null, position, position);
        }
        // Each poll first lets 200 pass through AppRunner.pass, then reads the dialog title until
        // it shows a payment result.
        waitFor(() -> {
            pass(200);
            String title = dialogText(R.id.sweet_title);
            return "支付失败!".equals(title) || "支付成功!".equals(title);
        });
        // The content text is returned even on success, and the dialog is dismissed so the next
        // call reads a fresh one.
        String failure = dialogText(R.id.sweet_content);
        ShadowDialog.getLatestDialog().dismiss();
        return failure;
    }

    /** A call to the backend as a pile or the wallet makes it (the user's history before the test). */
    static String post(String path, String form) throws Exception {
        // Sends the form as a UTF-8 urlencoded POST and returns the reply body as text; an error
        // status makes getInputStream throw.
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.charge-service.example" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
