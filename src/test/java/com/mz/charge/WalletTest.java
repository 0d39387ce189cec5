/*
 * Covers the wallet screens reached from the me tab: top-up, my account, top-up records, invoices
 * and the payment password. Each test starts with the device prepared, the main screen open and a
 * user logged in. It also keeps the stub backend's Store, which order and record seed with the
 * user's orders and charging records. Screens are opened with open, which taps a me-tab row, and
 * with AppRunner.follow. Toasts, dialogs and popup windows are read through Robolectric's shadows.
 * The password test shares one PaymentMethodActivity across keypad and typePassword calls.
 */
package com.mz.charge;

import static com.mz.charge.AppRunner.dialogText;
import static com.mz.charge.AppRunner.loadMore;
import static com.mz.charge.AppRunner.mainScreen;
import static com.mz.charge.AppRunner.meTab;
import static com.mz.charge.AppRunner.rows;
import static com.mz.charge.AppRunner.text;
import static com.mz.charge.AppRunner.type;
import static com.mz.charge.AppRunner.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.mz.charge.activity.ChargeRecordActivity;
import com.mz.charge.activity.FindBanlancePwdActivity;
import com.mz.charge.activity.InvoiceActivity;
import com.mz.charge.activity.InvoiceAddressActivity;
import com.mz.charge.activity.MainActivity;
import com.mz.charge.activity.MoneyRecordActivity;
import com.mz.charge.activity.MyAccountActivity;
import com.mz.charge.activity.RechargeDetailActivity;
import com.mz.charge.activity.RechargeSuccessActivity;
import com.mz.charge.activity.SetBalancePwdActivity;
import com.mz.charge.wxapi.BalanceRechargeActivity;
import com.mz.charge.wxapi.PaymentMethodActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;

/** J29-J33: my account, top-up, top-up records, invoices, the wallet payment password. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * The main screen every test starts from. open taps its me tab.
     */
    private MainActivity main;
    /**
     * The logged-in user. Seeded orders, records and money rows carry this user's id.
     */
    private Store.User user;
    /**
     * The stub backend's data, which tests both seed and inspect.
     */
    private Store store;

    @Before
    public void logIn() {
        AppRunner.prepareDevice();
        // The store is fetched after prepareDevice and before the app starts.
        store = StubServer.store();
        main = mainScreen();
        // Login happens from the already open main screen, which logIn takes as its starting
        // point.
        user = AppRunner.logIn(main);
    }

    @After
    public void leave() {
        AppRunner.leave();
    }

    /** J30 then J29: rules shown; a paid Alipay top-up of 100 元 earns the 10 元 bonus; my account shows it. */
    @Test
    public void topUpWithAlipayShowsInMyAccount() {
        final BalanceRechargeActivity recharge = open(R.id.ll_recharge);
        AppRunner.waitFor(() -> recharge.findViewById(R.id.ll_rules).isShown());
        recharge.findViewById(R.id.rl_rules).performClick();
        AppRunner.pass(100);
        // Tapping the rules row must reveal the 100-to-499 bonus line among the visible texts.
        assertTrue(AppRunner.visibleTexts(recharge).contains("充值满100~499赠送10元"));
        type(recharge, R.id.et_money, "100");
        ((RadioButton) recharge.findViewById(R.id.rb_apliy)).setChecked(true);
        // Without this call the Alipay step answers unpaid, as topUpRefusals shows.
        PayTask.setNextPaid();
        recharge.findViewById(R.id.btn_recharge).performClick();
        AppRunner.waitFor(recharge::isFinishing);
        assertTrue(AppRunner.follow(recharge) instanceof RechargeSuccessActivity);
        AppRunner.waitFor(() -> topUps().size() == 1); // the sync call reached the backend

        final MyAccountActivity account = open(R.id.ll_my_number);
        // A 100 元 top-up plus the 10 元 bonus gives 110.0元 in total: 100.0元 paid and 10.0元 granted.
        AppRunner.waitFor(() -> text(account, R.id.tv_money).equals("110.0元"));
        assertEquals("100.0元", text(account, R.id.tv_yu));
        assertEquals("10.0元", text(account, R.id.tv_song));
    }

    /** J30's refusals: no amount, under 20, no pay method; Alipay and WeChat Pay answer unpaid. */
    @Test
    public void topUpRefusals() {
        final BalanceRechargeActivity recharge = open(R.id.ll_recharge);
        EditText money = recharge.findViewById(R.id.et_money);
        recharge.findViewById(R.id.btn_recharge).performClick();
        // With no amount, the amount check refuses first.
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        money.setText("19");
        recharge.findViewById(R.id.btn_recharge).performClick();
        // 19 is below the 20 元 minimum.
        assertEquals("最低充值20元", ShadowToast.getTextOfLatestToast());
        money.setText("50");
        recharge.findViewById(R.id.btn_recharge).performClick();
        // 50 passes both amount checks, so the missing pay method is refused next.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        ((RadioButton) recharge.findViewById(R.id.rb_apliy)).setChecked(true);
        recharge.findViewById(R.id.btn_recharge).performClick();
        // Alipay without setNextPaid answers unpaid.
        AppRunner.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        ((RadioButton) recharge.findViewById(R.id.rb_wechat)).setChecked(true);
        recharge.findViewById(R.id.btn_recharge).performClick();
        AppRunner.waitFor(() -> "没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(recharge.isFinishing());
        // No refusal may leave a top-up row on the backend.
        assertTrue(topUps().isEmpty());
    }

    /** J31: six top-ups, five a page; load-more brings the sixth; a row opens its detail. */
    @Test
    public void topUpRecordsPageAndOpenDetail() {
        for (int i = 1; i <= 6; i++) {
            // Seeds six paid top-up orders of 20, 40 and so on up to 120 元, each with a matching
            // money row dated May 1 to May 6.
            Store.Order o = order("0", "1", 20 * i);
            Store.MoneyDetail d = new Store.MoneyDetail();
            d.id = store.newId("m");
            d.accountId = user.id;
            d.description = "支付宝充值";
            d.money = o.totalFee;
            d.payType = "0";
            d.incomeType = "0";
            // For i from 1 to 6 this builds the dates 2024-05-01 to 2024-05-06, so single digits
            // suffice.
            d.payTime = "2024-05-0" + i + " 10:00:00";
            d.orderId = o.id;
            store.moneyDetails.add(d);
        }
        MyAccountActivity account = open(R.id.ll_my_number);
        account.findViewById(R.id.ll_charge_record).performClick();
        final MoneyRecordActivity records = AppRunner.follow(account);
        final ListView list = records.findViewById(R.id.list_monney_record);
        AppRunner.waitFor(() -> rows(list) == 5);
        // The first page of 5 includes the newest row, dated May 6.
        assertTrue(AppRunner.visibleTexts(records).contains("2024-05-06 10:00:00"));
        loadMore(list);
        AppRunner.waitFor(() -> rows(list) == 6);

        // View 6 is the sixth row, after the header at 0. Listed newest first, that is the May 1
        // top-up of 20 元.
        list.getAdapter().getView(6, null, list).findViewById(R.id.Rl_detailss).performClick();
        RechargeDetailActivity detail = AppRunner.follow(records);
        assertEquals("20.0", text(detail, R.id.tv_money));
        assertEquals("充值成功", text(detail, R.id.tv_state));
        assertEquals("支付宝支付", text(detail, R.id.tv_methed));
        assertEquals("2024-05-01 10:00:00", text(detail, R.id.tv_time));
    }

    /** J32: a paid charging order is listed; the explanation pop; a special invoice needs bank and tax number. */
    @Test
    public void requestAnInvoice() {
        // A paid charging order of 35.5 元 at s1, which should be listed for invoicing.
        Store.Order o = order("1", "1", 35.5);
        o.chargerRecord = record(o, true);

        final InvoiceActivity invoices = openInvoices();
        final ListView list = invoices.findViewById(R.id.list_invoice);
        AppRunner.waitFor(() -> rows(list) == 1);
        List<String> texts = AppRunner.visibleTexts(invoices);
        assertTrue(texts.contains("南山科技园充电站"));
        assertTrue(texts.contains("￥35.5"));
        invoices.findViewById(R.id.tv_icon).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.btn_sure).performClick();
        // The explanation popup's button closes it.
        assertFalse(pop.isShowing());

        // View 1 is the first order row, because of the header at 0.
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_invoice).performClick();
        InvoiceAddressActivity address = AppRunner.follow(invoices);
        type(address, R.id.et_invoice_head, "深圳某科技有限公司");
        type(address, R.id.et_person, "张三");
        type(address, R.id.et_phone, user.userName);
        type(address, R.id.et_address, "深圳市南山区科技园");
        address.findViewById(R.id.tv_sure).performClick();
        // With all text fields filled but no invoice type chosen, submit is refused.
        assertEquals("请选择发票类型", ShadowToast.getTextOfLatestToast());
        address.findViewById(R.id.tv_invoice_type).performClick();
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.tv_invoice_ts).performClick();
        assertFalse(pop.isShowing());
        // Choosing the special-invoice type reveals the bank fields.
        assertTrue(address.findViewById(R.id.ll_invoice_band).isShown());
        address.findViewById(R.id.tv_sure).performClick();
        // The bank name is checked first, then the tax number.
        assertEquals("请填写开户行", ShadowToast.getTextOfLatestToast());
        type(address, R.id.et_invoice_band, "招商银行深圳分行");
        address.findViewById(R.id.tv_sure).performClick();
        assertEquals("请填写税号", ShadowToast.getTextOfLatestToast());
        type(address, R.id.et_invoice_num, "91440300MA5XXXXXXX");
        address.findViewById(R.id.tv_sure).performClick();
        until(() -> "提交成功!".equals(dialogText(R.id.sweet_title))); // the screen answers 800 ms after the backend
        ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm).performClick();
        assertTrue(address.isFinishing());
        // The order on the backend is marked as invoice requested.
        assertEquals("1", o.invoiceStatus);

        final InvoiceActivity again = openInvoices();
        final ListView list2 = again.findViewById(R.id.list_invoice);
        AppRunner.waitFor(() -> rows(list2) == 1);
        // On a fresh invoice screen, the requested order no longer offers its invoice button.
        assertEquals(View.GONE, list2.getAdapter().getView(1, null, list2).findViewById(R.id.tv_invoice).getVisibility());
    }

    /** J32: a load-more that fails for want of network keeps the invoices shown and is asked for again. */
    @Test
    public void invoicesLoadMoreFailureAsksForThatPageAgain() {
        // Eleven paid charging orders, loaded five per page.
        for (int i = 0; i < 11; i++) {
            Store.Order o = order("1", "1", 10 + i);
            o.chargerRecord = record(o, true);
        }
        final InvoiceActivity invoices = openInvoices();
        final ListView list = invoices.findViewById(R.id.list_invoice);
        AppRunner.waitFor(() -> rows(list) == 5);
        StationTest.failedLoadMore(list);
        loadMore(list);
        AppRunner.waitFor(() -> !StationTest.loading(list));
        // After a failed load-more, the retry brings the second page, giving 10 rows.
        assertEquals(10, rows(list));
    }

    /** J33: paying from the wallet with no password leads to setting one; a forgotten one is reset with an SMS code. */
    @Test
    public void setAndRecoverThePaymentPassword() throws Exception {
        // An unpaid 12.5 元 charging order gives the charge record list one row with a pay button.
        Store.Order o = order("1", "0", 12.5);
        o.chargerRecord = record(o, false);
        final ChargeRecordActivity records = open(R.id.ll_record);
        final ListView list = records.findViewById(R.id.list_record);
        AppRunner.waitFor(() -> rows(list) == 1);
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_pay_result).performClick();
        final PaymentMethodActivity pay = AppRunner.follow(records);
        ((RadioButton) pay.findViewById(R.id.rb_wallet)).setChecked(true);
        pay.findViewById(R.id.tv_pay).performClick();
        // Paying from the wallet with no password set leads to the screen for setting one.
        AppRunner.waitFor(() -> "无交易密码,去设置交易密码.".equals(ShadowToast.getTextOfLatestToast()));
        setPassword(AppRunner.follow(pay), "123456");

        // The password is set now, so paying again pops up the keypad, which offers the
        // forgotten-password link.
        PopupWindow keypad = keypad(pay);
        keypad.getContentView().findViewById(R.id.password_forget).performClick();
        final FindBanlancePwdActivity find = AppRunner.follow(pay);
        find.findViewById(R.id.btn_code).performClick();
        AppRunner.waitFor(() -> "获取验证码成功...".equals(ShadowToast.getTextOfLatestToast()));
        // the backend replaces a password only with the code sent: the app sends the one typed
        assertTrue(PayTest.post("/rest/money/setPassword", "password=000000&code=x&userId=" + user.id).contains("验证码错误"));
        EditText code = find.findViewById(R.id.et_code);
        code.setText("x");
        find.findViewById(R.id.btn_safe).performClick();
        assertEquals("验证码错误!", ShadowToast.getTextOfLatestToast());
        // The code the backend sent is kept under the user's phone number in smsCodes.
        code.setText(store.smsCodes.get(user.userName));
        find.findViewById(R.id.btn_safe).performClick();
        setPassword(AppRunner.follow(find), "654321");

        // After the reset, the old password is refused.
        assertEquals("密码错误", typePassword(keypad(pay), "123456"));
        assertEquals("余额不足", typePassword(keypad(pay), "654321")); // the new one is right; the wallet is empty
    }

    /** Sets the password on SetBalancePwdActivity, after its two refusals. */
    private static void setPassword(final SetBalancePwdActivity set, String password) {
        EditText pwd = set.findViewById(R.id.et_pwd);
        EditText again = set.findViewById(R.id.et_pwd_again);
        // Five digits are refused because the password must be six.
        pwd.setText("12345");
        set.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入6位数字支付密码", ShadowToast.getTextOfLatestToast());
        pwd.setText(password);
        // A mismatched confirmation is refused next.
        again.setText("000000");
        set.findViewById(R.id.btn_sure).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        again.setText(password);
        set.findViewById(R.id.btn_sure).performClick();
        AppRunner.waitFor(() -> "设置成功!".equals(dialogText(R.id.sweet_title)));
        ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm).performClick();
        // Confirming the success dialog closes the screen.
        assertTrue(set.isFinishing());
    }

    /** Pays from the wallet again: checkPasswordExist answers that one is set, so the keypad pops up. */
    private static PopupWindow keypad(PaymentMethodActivity pay) {
        // Remembers the current latest popup so that the wait below accepts only a newly shown
        // one.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pay.findViewById(R.id.tv_pay).performClick();
        AppRunner.waitFor(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != before && p.isShowing();
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Types the password on the keypad; returns what the payment dialog says. */
    private static String typePassword(PopupWindow keypad, String password) {
        GridView keys = keypad.getContentView().findViewById(R.id.keyboard_grid);
        for (char c : password.toCharArray()) {
            // Maps digits to grid positions: '1' to '9' go to 0 to 8 and '0' goes to 10. For
            // example, '6' maps to 5.
            int position = c == '0' ? 10 : c - '1';
            keys.performItemClick(null, position, position);
        }
        // The payment dialog may show before its message is filled in, so the wait is for
        // non-empty content.
        until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return ((TextView) d.findViewById(R.id.sweet_content)).getText().length() > 0;
        });
        Dialog d = ShadowDialog.getLatestDialog();
        String said = ((TextView) d.findViewById(R.id.sweet_content)).getText().toString();
        // The dialog is cancelled before the next keypad call on the same payment screen.
        d.cancel();
        return said;
    }

    private InvoiceActivity openInvoices() {
        MyAccountActivity account = open(R.id.ll_my_number);
        // From my account, the billing row opens the invoice list.
        account.findViewById(R.id.ll_billing).performClick();
        return AppRunner.follow(account);
    }

    /** Taps a row of the me tab and opens the screen it starts. */
    private <T extends Activity> T open(int row) {
        // Works for any me-tab row. The caller's variable type decides which activity class T is.
        meTab(main).findViewById(row).performClick();
        return AppRunner.follow(main);
    }

    /** A paid (status "1") or unpaid order of the user: incomeType "0" top-up, "1" charging. */
    private Store.Order order(String incomeType, String status, double fee) {
        Store.Order o = new Store.Order();
        // The id comes from the store with prefix "o". The order is filed under that id, so the
        // backend serves it to the user.
        o.id = store.newId("o");
        o.userId = user.id;
        o.incomeType = incomeType;
        o.status = status;
        o.totalFee = fee;
        o.createTime = Store.now();
        // The description follows the income type: top-up for "0", charging for anything else.
        o.description = "0".equals(incomeType) ? "余额充值" : "充电消费";
        store.orders.put(o.id, o);
        return o;
    }

    /** The record of a charging order at station s1, charger g1, as the charge area keeps it. */
    private Store.Record record(Store.Order o, boolean paid) {
        // Links the record to the order through o.recordId and stores it under a new "rec" id. Its
        // price equals the order's fee.
        Store.Record r = new Store.Record();
        r.id = store.newId("rec");
        r.userId = user.id;
        r.stationId = "s1";
        r.chargerId = "g1";
        r.paid = paid;
        r.totalPrice = o.totalFee;
        // The charger and station are kept as plain maps with the id, code, name and address the
        // screens display.
        Map<String, Object> charger = new HashMap<>();
        charger.put("id", "g1");
        charger.put("code", "01号桩A枪");
        Map<String, Object> station = new HashMap<>();
        station.put("id", "s1");
        station.put("name", "南山科技园充电站");
        station.put("address", "广东省深圳市南山区科技南十二路8号");
        r.charger = charger;
        r.chargerStation = station;
        store.records.put(r.id, r);
        o.recordId = r.id;
        return r;
    }

    /** The user's top-up rows in the backend. */
    private List<Store.MoneyDetail> topUps() {
        List<Store.MoneyDetail> rows = new java.util.ArrayList<>();
        // Iterates moneyDetails while holding the store's monitor, so it does not run alongside
        // other code that locks the store.
        synchronized (store) {
            for (Store.MoneyDetail d : store.moneyDetails) {
                // Keeps only this user's rows with income type "0", the top-ups.
                if (user.id.equals(d.accountId) && "0".equals(d.incomeType)) {
                    rows.add(d);
                }
            }
        }
        return rows;
    }}
