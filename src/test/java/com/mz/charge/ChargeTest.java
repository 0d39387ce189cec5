/*
 * Exercises the charger flow under Robolectric against the stub server: finding a charger by scan
 * or typed code, its details and price bands, starting and ending a charge, refusals, and the map
 * tab's charging or unpaid-order banner. The static helpers build on each other. scanner opens the
 * scan screen, terminal feeds it a QR code and waits for the details, and startCharging taps start
 * and waits for the first reading. Tests fake elapsed time by moving a live session's start back
 * in ChargeApi.sessions, then read results from the Store.
 */
package com.mz.charge;

import static com.mz.charge.AppRunner.comeBack;
import static com.mz.charge.AppRunner.dialogText;
import static com.mz.charge.AppRunner.follow;
import static com.mz.charge.AppRunner.followLater;
import static com.mz.charge.AppRunner.fund;
import static com.mz.charge.AppRunner.mainScreen;
import static com.mz.charge.AppRunner.num;
import static com.mz.charge.AppRunner.pass;
import static com.mz.charge.AppRunner.row;
import static com.mz.charge.AppRunner.rows;
import static com.mz.charge.AppRunner.text;
import static com.mz.charge.AppRunner.type;
import static com.mz.charge.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.mylhyl.zxing.scanner.ScannerView;
import com.mz.charge.activity.ChargeActivity;
import com.mz.charge.activity.ChargeEndActivity;
import com.mz.charge.activity.ChargeRecordActivity;
import com.mz.charge.activity.LoginActivity;
import com.mz.charge.activity.MainActivity;
import com.mz.charge.activity.ScanningActivity;
import com.mz.charge.activity.TerminalDetailActivity;
import com.mz.charge.activity.TimeDetailActivity;
import com.mz.charge.wxapi.BalanceRechargeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ChargeApi;
import stubserver.Store;
import stubserver.StubServer;

/** J8, J13-J15: scan a charger, its details, charging, the map's banner. */
@RunWith(RobolectricTestRunner.class)
public class ChargeTest {
    /**
     * Prefix of a QR code the app accepts; terminal appends a machine code to it.
     */
    static final String QR = "http://www.charge-service.example/download/app.html?deviceCode=NE89723848-";
    /** s1's 01号桩A枪 (60 kW, gun in), B枪 (gun out); s2's faulty pile; s3's 120 kW pile. */
    static final String FAST = "7238480000000101", UNPLUGGED = "7238480000000102", FAULTY = "7238480000000202",
            FASTER = "7238480000000301";

    @Before
    public void device() {
        AppRunner.prepareDevice();
    }

    @After
    public void leave() {
        AppRunner.leave();
    }

    @Test
    public void scanOrTypeACharger() {
        MainActivity main = mainScreen();
        ScanningActivity scan = scanner(main);
        ((ScannerView) scan.findViewById(R.id.scanner_view)).decoded("http://www.example.com/app.html?deviceCode=XY-" + FAST);
        pass(100);
        assertTrue(dialogText(R.id.sweet_content).contains("二维码"));
        assertNull(shadowOf(scan).getNextStartedActivity());

        scan = scanner(main);
        scan.findViewById(R.id.ll_device).performClick();
        // Six digits are refused. The ten digits typed next are the tail of FAST, and the detail
        // screen shows FAST in full.
        type(scan, R.id.et_device, "000101");
        scan.findViewById(R.id.iv_sure).performClick();
        assertEquals("请输入正确的电桩编号", ShadowToast.getTextOfLatestToast());
        type(scan, R.id.et_device, "0000000101");
        scan.findViewById(R.id.iv_sure).performClick();
        TerminalDetailActivity typed = follow(scan);
        waitFor(() -> text(typed, R.id.tv_code).equals(FAST));
        assertEquals("南山科技园充电站", text(typed, R.id.tv_name));
        // Scanning FAST opens the same pile, named as gun A.
        assertEquals("01号桩A枪", text(terminal(main, FAST), R.id.tv_change_name));
    }

    @Test
    public void chargerDetailsGunAndPrices() {
        MainActivity main = mainScreen();
        TerminalDetailActivity t = terminal(main, UNPLUGGED);
        assertEquals("01号桩B枪", text(t, R.id.tv_change_name));
        assertEquals("00:00-08:00", text(t, R.id.tv_time1));
        assertEquals("0.35元/度", text(t, R.id.tv_price1));
        assertEquals("0.8元/度", text(t, R.id.tv_fw_price2));
        assertEquals("未接电枪", text(t, R.id.tv_qiang));

        Store.Charger gun = StubServer.store().chargersByMachineCode.get(UNPLUGGED);
        // The gun is plugged in through the store and the screen refreshed. The finally block
        // restores the unplugged state even if the wait fails.
        gun.gunLinked = true; // the driver plugs the gun in
        try {
            t.findViewById(R.id.tv_refresh).performClick();
            waitFor(() -> text(t, R.id.tv_qiang).equals("已接电枪"));
        } finally {
            gun.gunLinked = false;
        }

        t.findViewById(R.id.tv_time_detail).performClick();
        TimeDetailActivity times = follow(t);
        ListView list = times.findViewById(R.id.lv_time);
        // Seven time bands. getView(6) with no view to reuse builds the last row, 18:00-19:00 at
        // 1.2.
        assertEquals(7, list.getAdapter().getCount());
        View tip = list.getAdapter().getView(6, null, list);
        assertEquals("18:00-19:00 1.2元/度", text(tip, R.id.tv_time) + " " + text(tip, R.id.tv_price));
    }

    @Test
    public void chargeAndEndIt() throws Exception {
        MainActivity main = mainScreen();
        Store.User user = AppRunner.logIn(main);
        fund(user, 200);
        ChargeActivity charging = startCharging(main, FAST);
        waitFor(() -> text(charging, R.id.tv_total).equals("500.0"));
        // While charging, the charger's status is 2; after the charge ends it is back to 1.
        assertEquals("2", StubServer.store().chargersByMachineCode.get(FAST).chargerStatus);

        // Moving the start back 20 minutes means 60 kW × 1/3 h = 20 kWh, checked against r.power
        // within 0.02.
        ChargeApi.sessions.get(FAST).start -= 20 * 60000; // 20 minutes at 60 kW
        charging.findViewById(R.id.tv_end_charge).performClick();
        ChargeRecordActivity records = followLater(charging);
        ListView list = records.findViewById(R.id.list_record);
        waitFor(() -> rows(list) == 1);
        Store.Record r = StubServer.store().orders.get(unpaidOrderId(user)).chargerRecord;
        assertEquals(20, r.power, 0.02);
        // The electricity charge is the sum of the four time-band fees. The service fee is 0.8 per
        // kWh, so about 20 kWh gives about 16.
        assertEquals(r.valleyFee + r.flatFee + r.peakFee + r.tipFee, r.electricity, 0.001);
        assertEquals(r.power * 0.8, r.serviceFee, 0.006);
        View row = row(list, 0);
        // num formats the price the same way the record row does.
        assertEquals(num(r.totalPrice) + "元", text(row, R.id.tv_money));
        assertEquals("去付款", text(row, R.id.tv_pay_result));
        assertEquals("1", StubServer.store().chargersByMachineCode.get(FAST).chargerStatus);
    }

    @Test
    public void chargingRefused() throws Exception {
        MainActivity main = mainScreen();
        TerminalDetailActivity t = terminal(main, FAST);
        t.findViewById(R.id.tv_charge_start).performClick();
        // A logged-out user who taps start is sent to the login screen.
        assertTrue(follow(t) instanceof LoginActivity);

        Store.User user = AppRunner.logIn(main);
        t = terminal(main, FAULTY);
        t.findViewById(R.id.tv_charge_start).performClick();
        // The faulty pile's toast is checked at once, while the unplugged gun's toast is waited
        // for.
        assertEquals("当前电桩故障", ShadowToast.getTextOfLatestToast());

        t = terminal(main, UNPLUGGED);
        t.findViewById(R.id.tv_charge_start).performClick();
        waitFor(() -> "请先接好电枪".equals(ShadowToast.getTextOfLatestToast()));

        // Logged in but never funded, the user is shown the low-balance panel, whose confirm
        // button opens the top-up screen.
        TerminalDetailActivity poor = terminal(main, FAST);
        poor.findViewById(R.id.tv_charge_start).performClick();
        waitFor(() -> poor.findViewById(R.id.rl_msg).isShown());
        assertEquals("余额不足,请先充值", text(poor, R.id.tv_msg));
        poor.findViewById(R.id.btn_sure).performClick();
        assertTrue(follow(poor) instanceof BalanceRechargeActivity);

        // the money runs out while charging: the session ends and the panel offers a top-up
        fund(user, 5);
        startCharging(main, FAST);
        mapTab(main);
        waitFor(() -> main.findViewById(R.id.ll_state).isShown());
        ChargeApi.sessions.get(FAST).start -= 10 * 60000;
        main.findViewById(R.id.tv_state).performClick();
        ChargeActivity charging = follow(main);
        waitFor(() -> charging.findViewById(R.id.rl_msg).isShown());
        assertEquals("余额不足,充电已结束,请充值", text(charging, R.id.tv_msg));
        assertNull(ChargeApi.sessions.get(FAST));

        t = terminal(main, FAST);
        t.findViewById(R.id.tv_charge_start).performClick();
        // The charge that ended left an unpaid order, and that order blocks a new start.
        waitFor(() -> "您有未支付的订单,请先支付".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void mapBannerWhileChargingAndUnpaidOrder() throws Exception {
        MainActivity main = mainScreen();
        Store.User user = AppRunner.logIn(main);
        fund(user, 500);
        startCharging(main, FASTER);
        mapTab(main);
        waitFor(() -> main.findViewById(R.id.ll_state).isShown());
        assertEquals("充电中", text(main, R.id.tv_state));

        ChargeApi.sessions.get(FASTER).start -= 40 * 60000; // at 120 kW the 60 kWh battery is full after 30 minutes
        main.findViewById(R.id.tv_state).performClick();
        ChargeActivity charging = follow(main);
        ChargeEndActivity end = followLater(charging);
        // The end screen reports the 60 kWh battery, not 120 kW × 40/60 h = 80.
        waitFor(() -> text(end, R.id.tv_charge_lia).equals("60Kw"));
        assertEquals("01号桩A枪", text(end, R.id.tv_code));
        Store.Order order = StubServer.store().orders.get(unpaidOrderId(user));
        assertEquals("￥" + num(order.totalFee) + "元", text(end, R.id.tv_total_price));
        end.findViewById(R.id.tv_pay).performClick();
        // The pay button passes the unpaid order's id as the msg extra.
        assertEquals(order.id, follow(end).getIntent().getStringExtra("msg"));

        mapTab(main);
        // With an unpaid order, the map tab shows a dialog instead of the charging banner, and its
        // confirm button opens the top-up screen.
        waitFor(() -> "你有订单未支付！".equals(dialogText(R.id.sweet_content)));
        assertFalse(main.findViewById(R.id.ll_state).isShown());
        ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm).performClick();
        assertTrue(follow(main) instanceof BalanceRechargeActivity);
    }

    /** Opens the scanner from the scan tab. */
    static ScanningActivity scanner(MainActivity main) {
        main.findViewById(R.id.footer_scanning).performClick();
        pass(100);
        main.findViewById(R.id.scan_btn_start).performClick();
        return follow(main);
    }

    /** Scans the charger's QR code and waits for its details. */
    static TerminalDetailActivity terminal(MainActivity main, String machineCode) {
        ScanningActivity scan = scanner(main);
        ((ScannerView) scan.findViewById(R.id.scanner_view)).decoded(QR + machineCode);
        pass(100);
        TerminalDetailActivity t = follow(scan);
        // Waits for the code and for a gun state other than "--", so callers read fully loaded
        // details.
        waitFor(() -> text(t, R.id.tv_code).equals(machineCode) && !text(t, R.id.tv_qiang).equals("--"));
        return t;
    }

    /** Scans the charger and starts charging on it (logged in, with money); waits for the first reading. */
    static ChargeActivity startCharging(MainActivity main, String machineCode) {
        TerminalDetailActivity t = terminal(main, machineCode);
        t.findViewById(R.id.tv_charge_start).performClick();
        ChargeActivity charging = followLater(t);
        waitFor(() -> text(charging, R.id.tv_charge_total).startsWith("已充电量")); // the first reading
        return charging;
    }

    /** Returns to the main screen (it resumes, as when the user comes back to it) on the map tab. */
    static void mapTab(MainActivity main) {
        main.findViewById(R.id.footer_charge).performClick();
        // comeBack resumes the main screen, which is what makes the map tab refresh its banner.
        comeBack(main);
    }

    static String unpaidOrderId(Store.User user) {
        // Returns the id of the first status-0 order of this user found in the map's iteration
        // order, or null if there is none.
        for (Store.Order o : StubServer.store().orders.values()) {
            if (user.id.equals(o.userId) && "0".equals(o.status)) {
                return o.id;
            }
        }
        return null;
    }
}
