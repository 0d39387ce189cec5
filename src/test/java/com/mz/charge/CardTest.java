/*
 * Drives the charge-card screens end to end under Robolectric against an in-process stub server,
 * whose Store the tests read and edit directly. The tests use the Store to add charges, check
 * balances and passwords, and change a card's status partway through a flow. Each test starts from
 * the list opened by cardList and comes back to it through cardRow, which pauses and resumes the
 * list so it reloads, then returns its first row. The helpers wait on toasts, dialog titles or
 * store values instead of assuming results arrive at once. The @Before and @After methods prepare
 * and release the device around every test.
 */
package com.mz.charge;

import static com.mz.charge.AppRunner.dialogText;
import static com.mz.charge.AppRunner.mainScreen;
import static com.mz.charge.AppRunner.text;
import static com.mz.charge.AppRunner.type;
import static com.mz.charge.AppRunner.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alipay.sdk.app.PayTask;
import com.mz.charge.activity.CardRecordActivity;
import com.mz.charge.activity.MainActivity;
import com.mz.charge.base.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;

/** J34: charge cards (list, bind, records, password, recharge). */
@RunWith(RobolectricTestRunner.class)
public class CardTest {
    /**
     * The stub server's backing data, fetched again in device() before each test. Tests change it
     * to act out backend-side events such as charges made at a pile or a card being frozen.
     */
    private Store store;

    @Before
    public void device() {
        AppRunner.prepareDevice();
        store = StubServer.store();
    }

    @After
    public void leave() {
        AppRunner.leave();
    }

    @Test
    public void bindACardTopItUpPayItsRecordAndChangeItsPassword() throws Exception {
        ActivityController<Activity> list = cardList();
        // Before any card is bound to this account, the list shows its bind panel.
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.ll_binding_card).getVisibility());

        // An eight-digit number passes the screen's length check, so getCode waits for the
        // code-sent toast. That toast masks the phone as 138****8000.
        Activity bind = bindScreen(list.get(), "12345678");
        assertEquals("验证码已发送至138****8000", ShadowToast.getTextOfLatestToast());
        // Types whichever of 000000 and 111111 differs from the code the store issued for this
        // phone, so the code is wrong for certain. For example, if 000000 was sent, 111111 is
        // typed.
        type(bind, R.id.et_code, "000000".equals(code("13800138000")) ? "111111" : "000000");
        bind.findViewById(R.id.btn_apply).performClick();
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        // the backend checks the code too: the app sends the one typed
        String user = "userId=" + MyApplication.user.getId();
        assertTrue(PayTest.post("/rest/card/bindRealCard", user + "&cardCode=12345678&code=x").contains("验证码错误"));
        type(bind, R.id.et_code, code("13800138000"));
        // submit waits for a result dialog whose title ends with '!', and confirm taps its button,
        // after which the bind screen is finishing.
        assertEquals("绑定成功!", submit(bind, R.id.btn_apply));
        confirm();
        assertTrue(bind.isFinishing());

        View row = cardRow(list);
        // The eight typed digits appear as the last two groups of the grouped sixteen-digit
        // number. A newly bound card shows a total of 50.00.
        assertEquals("8800 0000 1234 5678", text(row, R.id.tv_num));
        assertEquals("50.00", text(row, R.id.tv_total));
        // A card in good standing hides its lost/frozen band.
        assertEquals(View.GONE, row.findViewById(R.id.ll_guaishi).getVisibility());

        row.findViewById(R.id.tv_recharge).performClick();
        Activity topUp = AppRunner.follow(list.get());
        assertEquals("50.00元", text(topUp, R.id.tv_money));
        type(topUp, R.id.et_money, "100");
        ((RadioButton) topUp.findViewById(R.id.rb_apliy)).setChecked(true);
        // Makes the stubbed pay SDK report success for the next payment, so the recharge
        // completes.
        PayTask.setNextPaid();
        topUp.findViewById(R.id.btn_recharge).performClick();
        // Waits on the store, not the screen: 50.00 + 100 = 150.00 once the server has recorded
        // the top-up.
        AppRunner.waitFor(() -> "150.00".equals(store.cards.get("k1").amount));
        row = cardRow(list);
        assertEquals("150.00", text(row, R.id.tv_price));
        assertEquals("10.00", text(row, R.id.tv_zong));
        // The reloaded row shows the 150.00 balance and 10.00 in tv_zong, and their sum of 160.00
        // as the total.
        assertEquals("160.00", text(row, R.id.tv_total));

        // six charges of this card at the pile, the newest unpaid
        Store.Order unpaid = null;
        // Five paid charges and then one unpaid charge (i == 5); unpaid ends up holding the sixth
        // charge's order.
        for (int i = 0; i < 6; i++) {
            unpaid = charge("k1", i == 5);
        }
        row.findViewById(R.id.tv_card).performClick();
        final CardRecordActivity records = AppRunner.follow(list.get());
        final ListView rows = (ListView) records.findViewById(R.id.list_record);
        // The adapter holds two items beyond the records. A count of 5 + 2 = 7 means the first
        // page of five records has loaded.
        AppRunner.waitFor(() -> rows.getAdapter().getCount() == 5 + 2);
        records.onLoadMore();
        // onLoadMore fetches the next page, bringing in the sixth record: 6 + 2 = 8.
        AppRunner.waitFor(() -> rows.getAdapter().getCount() == 6 + 2);
        View unpaidRow = null;
        int paidRows = 0;
        // Child views exist only after layOut forces a layout. Children 1 to 6 are the record
        // rows, and child 0 is one of the two extra items.
        for (int i = 1; i <= 6; i++) {
            View r = layOut(rows).getChildAt(i);
            if ("去付款".equals(text(r, R.id.tv_pay_result))) {
                unpaidRow = r;
            } else if ("已付款".equals(text(r, R.id.tv_pay_result))) {
                paidRows++;
            }
        }
        // Exactly five rows read as paid, so the remaining row, the one with the pay prompt,
        // belongs to the unpaid order.
        assertEquals(5, paidRows);
        unpaidRow.findViewById(R.id.tv_pay_result).performClick();
        Activity pay = AppRunner.follow(records);
        ((RadioButton) pay.findViewById(R.id.rb_apliy)).setChecked(true);
        PayTask.setNextPaid();
        pay.findViewById(R.id.tv_pay).performClick();
        final Store.Order order = unpaid;
        // Paying settles both the order (status 1) and the charge record it points to.
        AppRunner.waitFor(() -> "1".equals(order.status) && order.chargerRecord.paid);

        row = cardRow(list);
        row.findViewById(R.id.ll_update).performClick();
        Activity pwd = AppRunner.follow(list.get());
        // The password screen shows the bare eight-digit card number.
        assertEquals("12345678", text(pwd, R.id.tv_num));
        tapForToast(pwd.findViewById(R.id.btn_code), "验证码已发送至138****8000");
        type(pwd, R.id.et_num, "135790");
        type(pwd, R.id.et_nums, "135791");
        // A direct post with code x is refused, so the server also checks the code when a password
        // is changed.
        assertTrue(PayTest.post("/rest/card/updateRealCardPwd", "cardId=k1&newPwd=111111&code=x").contains("验证码错误"));
        type(pwd, R.id.et_code, code("13800138000"));
        pwd.findViewById(R.id.btn_sure).performClick();
        // Even with a valid code, the mismatched entries 135790 and 135791 are refused on the
        // screen.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.et_nums, "135790");
        assertEquals("修改成功!", submit(pwd, R.id.btn_sure));
        // The server stores the new password exactly as typed.
        assertEquals("135790", store.cards.get("k1").password);
    }

    @Test
    public void refusalsAndLostOrFrozenCards() {
        ActivityController<Activity> list = cardList();
        // Seven digits fail the length check. getCode only clicks here, and the card-number toast
        // is checked right after.
        Activity bind = bindScreen(list.get(), "8765432");
        assertEquals("请输入正确的充电卡卡号", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_phone, "99999999");
        bind.findViewById(R.id.btn_code).performClick();
        type(bind, R.id.et_code, "123456");
        bind.findViewById(R.id.btn_apply).performClick();
        // Asking for a code for 99999999 and applying with an arbitrary code ends in the get-code
        // toast, not a bind result dialog.
        assertEquals("请获取验证码", ShadowToast.getTextOfLatestToast());
        // a number cut short after its code was sent is refused by the backend
        getCode(bind, "87654321");
        type(bind, R.id.et_phone, "8765432");
        type(bind, R.id.et_code, code("13900139000"));
        assertEquals("绑定失败!", submit(bind, R.id.btn_apply));
        // The failure dialog carries the backend's reason. Dismissing it leaves the bind screen
        // open for the retry with the full number.
        assertEquals("帐户存在激活卡片", dialogText(R.id.sweet_content));
        ShadowDialog.getLatestDialog().dismiss();
        getCode(bind, "87654321");
        type(bind, R.id.et_code, code("13900139000"));
        assertEquals("绑定成功!", submit(bind, R.id.btn_apply));
        confirm();
        // the same card again, then a second card while this one is active
        for (String number : new String[] {"87654321", "11112222"}) {
            list.get().findViewById(R.id.tv_add_card).performClick();
            bind = AppRunner.follow(list.get());
            getCode(bind, number);
            type(bind, R.id.et_code, code(number.equals("87654321") ? "13900139000" : "13700137000"));
            assertEquals("绑定失败!", submit(bind, R.id.btn_apply));
        }
        // The refused attempts leave k3's status at 0.
        assertEquals("0", store.cards.get("k3").status);

        // The first row on the list is k2, not the card just bound. Its records screen has nothing
        // to list, so the empty view shows.
        View row = cardRow(list);
        row.findViewById(R.id.tv_card).performClick();
        Activity records = AppRunner.follow(list.get());
        AppRunner.waitFor(() -> records.findViewById(R.id.no_content).getVisibility() == View.VISIBLE);

        row.findViewById(R.id.tv_recharge).performClick();
        Activity topUp = AppRunner.follow(list.get());
        type(topUp, R.id.et_money, "10");
        topUp.findViewById(R.id.btn_recharge).performClick();
        // Amounts under 20 are refused on the screen before any payment starts.
        assertEquals("最低充值20元", ShadowToast.getTextOfLatestToast());
        type(topUp, R.id.et_money, "100");
        ((RadioButton) topUp.findViewById(R.id.rb_apliy)).setChecked(true);
        // With no setNextPaid call, the stubbed payment fails and k2's balance stays at 120.00.
        tapForToast(topUp.findViewById(R.id.btn_recharge), "支付失败");
        assertEquals("120.00", store.cards.get("k2").amount);

        // the card is frozen at the counter while its password screen is open
        row.findViewById(R.id.ll_update).performClick();
        Activity pwd = AppRunner.follow(list.get());
        tapForToast(pwd.findViewById(R.id.btn_code), "验证码已发送至139****9000");
        type(pwd, R.id.et_num, "246810");
        type(pwd, R.id.et_nums, "246810");
        // Same trick as in the first test: the code typed is the one of 000000 and 111111 that was
        // not sent.
        type(pwd, R.id.et_code, "000000".equals(code("13900139000")) ? "111111" : "000000");
        pwd.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.et_code, code("13900139000"));
        Store.Card card = store.cards.get("k2");
        // The card is frozen in the store after the code check has passed locally. The server then
        // refuses the change, so no password is saved.
        card.status = "2";
        card.statusName = "冻结";
        assertEquals("修改失败!", submit(pwd, R.id.btn_sure));
        assertNull(card.password);

        row = cardRow(list);
        // After a reload, a frozen card shows its band text and hides the recharge button.
        assertEquals("此卡冻结", text(row, R.id.tv_guaishi));
        assertEquals(View.GONE, row.findViewById(R.id.tv_recharge).getVisibility());
        // Status 0 together with the other statusName shows the lost band, and that band also
        // hides the password entry.
        card.status = "0";
        card.statusName = "挂失";
        row = cardRow(list);
        assertEquals("此卡挂失", text(row, R.id.tv_guaishi));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_guaishi).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ll_update).getVisibility());
    }

    /** Behind a Wi-Fi sign-in page, which answers every http request with its own page, the card list says the network failed. */
    @Test
    public void cardListBehindAWifiSignInPage() {
        ActivityController<Activity> list = cardList();
        // serve installs a handler that answers the card-list endpoint with an HTML page and
        // returns the handler it replaced. The finally block puts the old handler back even if the
        // wait fails.
        StubServer.Handler server = AppRunner.serve("/rest/card/showRealCard",
                req -> new StubServer.Reply(200, "text/html", "<html><body>请先登录 Wi-Fi</body></html>".getBytes("UTF-8")));
        try {
            // Pausing and resuming makes the list reload. The HTML reply is reported with the
            // network-failure toast.
            list.pause().resume();
            AppRunner.waitFor(() -> "网络异常,请检查您的网络状态。".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            AppRunner.serve("/rest/card/showRealCard", server);
        }
    }

    /** Starts the app, logs in and opens 我的 → the card list, kept as a controller to resume it later. */
    @SuppressWarnings("unchecked")
    private ActivityController<Activity> cardList() {
        MainActivity main = mainScreen();
        AppRunner.logIn(main);
        main.findViewById(R.id.ll_card).performClick();
        // Under Robolectric the click only records the Intent it started. The test builds that
        // activity itself from the Intent's component class name.
        Intent next = shadowOf(main).getNextStartedActivity();
        try {
            Class<Activity> cls = (Class<Activity>) Class.forName(next.getComponent().getClassName());
            // setup() drives the activity through create, start and resume. The controller is
            // returned so that cardRow can pause and resume it later.
            final ActivityController<Activity> list = Robolectric.buildActivity(cls, next).setup();
            // Waits for the first load to set an adapter, so that cardRow has an adapter to
            // compare against.
            AppRunner.waitFor(() -> ((ListView) list.get().findViewById(R.id.list_card)).getAdapter() != null);
            return list;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Back on the card list: it reloads on resume; returns its first row. */
    private static View cardRow(ActivityController<Activity> list) {
        final ListView cards = (ListView) list.get().findViewById(R.id.list_card);
        // A new adapter object marks the end of a reload. If the list reused its adapter on
        // reload, this wait would never finish.
        final Object before = cards.getAdapter();
        list.pause().resume();
        AppRunner.waitFor(() -> cards.getAdapter() != before);
        // Forces a layout so the first row has a child view to return.
        return layOut(cards).getChildAt(0);
    }

    private static Activity bindScreen(Activity list, String number) {
        list.findViewById(R.id.tv_add_card).performClick();
        Activity bind = AppRunner.follow(list);
        getCode(bind, number);
        return bind;
    }

    /** Types the card number and asks for the code; waits for the answer when the number is well formed. */
    private static void getCode(Activity bind, String number) {
        type(bind, R.id.et_phone, number);
        // Only an eight-character number gets a code-sent toast to wait for. Any other length is
        // only clicked, and the caller checks the refusal.
        if (number.length() == 8) {
            tapForToast(bind.findViewById(R.id.btn_code), "验证码已发送至");
        } else {
            bind.findViewById(R.id.btn_code).performClick();
        }
    }

    /** Taps the view and waits for a new toast that starts with the text. */
    private static void tapForToast(View view, String text) {
        // Counting toasts first means an older toast, even one with the same text, cannot satisfy
        // the wait.
        int before = ShadowToast.shownToastCount();
        view.performClick();
        AppRunner.waitFor(() -> ShadowToast.shownToastCount() > before
                && ShadowToast.getTextOfLatestToast().startsWith(text));
    }

    /** Clicks the submit button and returns the title the result dialog ends with. */
    private static String submit(Activity screen, int button) {
        screen.findViewById(button).performClick();
        // Success and failure titles both end with '!', so any dialog title without it is waited
        // past.
        until(() -> {
            String title = dialogText(R.id.sweet_title);
            return title != null && title.endsWith("!");
        });
        return dialogText(R.id.sweet_title);
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm).performClick();
    }

    /** A charge of the card at the pile: its record and, when unpaid, its order. */
    private Store.Order charge(String cardId, boolean unpaidOrder) {
        // Uses the first station the store's map yields and that station's first charger.
        Store.Station station = store.stations.values().iterator().next();
        Store.Record r = new Store.Record();
        r.id = store.newId("rec");
        r.cardId = cardId;
        r.stationId = station.id;
        r.chargerId = station.chargers.get(0).id;
        r.chargerCode = station.chargers.get(0).code;
        r.charger = Collections.singletonMap("code", r.chargerCode);
        Map<String, String> where = new HashMap<String, String>();
        where.put("name", station.name);
        where.put("address", station.address);
        r.chargerStation = where;
        // Creation, start and completion share one timestamp, which the order also reuses.
        r.createTime = r.chargeStartTime = r.chargeCompleteTime = Store.now();
        r.power = 10;
        r.electricity = 7;
        r.serviceFee = 8;
        // Fixed amounts: 7 for electricity plus 8 for service gives 15 in total, which becomes the
        // order's totalFee.
        r.totalPrice = 15;
        r.flatPower = 10;
        r.flatFee = 7;
        // A paid record gets order status 1 and an unpaid one status 0. These match the paid rows
        // and the pay-prompt row counted in the first test.
        r.paid = !unpaidOrder;
        r.status = "1";
        store.records.put(r.id, r);
        Store.Order o = new Store.Order();
        o.id = store.newId("o");
        o.recordId = r.id;
        o.cardId = cardId;
        o.createTime = o.updateTime = r.createTime;
        o.status = unpaidOrder ? "0" : "1";
        o.description = "充电消费";
        o.incomeType = "1";
        o.totalFee = r.totalPrice;
        o.chargerRecord = r;
        store.orders.put(o.id, o);
        return o;
    }

    private String code(String phone) {
        return store.smsCodes.get(phone);
    }

    private static ListView layOut(ListView list) {
        // Measures at exactly 1080 by 20000 pixels and lays out to the same box, so that the
        // ListView creates child views for the rows being read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }
}
