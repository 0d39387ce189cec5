/*
 * Robolectric tests that drive the account features through the real screens against a local stub
 * backend. They cover login, registration and password reset with SMS codes, WeChat login and
 * binding, the me tab, user info edits, logout, message lists and the settings pages. Each test
 * clicks views and types text as a user would, then waits with until for asynchronous replies,
 * toasts and dialogs. Backend state in StubServer's Store is read directly, and every change to it
 * in these tests is made while holding the store's lock.
 */
package com.mz.charge;

import static com.mz.charge.AppRunner.comeBack;
import static com.mz.charge.AppRunner.dialogText;
import static com.mz.charge.AppRunner.loadMore;
import static com.mz.charge.AppRunner.mainScreen;
import static com.mz.charge.AppRunner.meTab;
import static com.mz.charge.AppRunner.offline;
import static com.mz.charge.AppRunner.rows;
import static com.mz.charge.AppRunner.serve;
import static com.mz.charge.AppRunner.text;
import static com.mz.charge.AppRunner.type;
import static com.mz.charge.AppRunner.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.mz.charge.activity.ClientWebActivity;
import com.mz.charge.activity.LoginActivity;
import com.mz.charge.activity.MainActivity;
import com.mz.charge.activity.UserInfoActivity;
import com.mz.charge.base.MyApplication;
import com.mz.charge.bean.CarsBean;
import com.mz.charge.model.CarModel;
import com.mz.charge.model.UserModel;
import com.mz.charge.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.LockSupport;

import stubserver.Store;
import stubserver.StubServer;

/** J19-J25, J37, J38: the account jobs. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Before
    public void device() {
        // Paired with leave() after each test, so every test starts on a freshly prepared device.
        AppRunner.prepareDevice();
    }

    @After
    public void leave() {
        AppRunner.leave();
    }

    @Test
    public void logInWithPhoneAndPassword() {
        Store.User user = AppRunner.logIn(mainScreen());
        // AppRunner.logIn returns the backend's record, so matching ids shows the app stored the
        // account the server answered for.
        assertEquals(user.id, MyApplication.user.getId());
    }

    @Test
    public void logInRefusesEmptyFieldsBadPhoneUnknownPhoneAndWrongPassword() {
        LoginActivity login = openLogin(mainScreen());
        // Both fields are empty; the toast is asserted without until, so this refusal happens on
        // the click itself.
        login.findViewById(R.id.login_btn_login).performClick();
        assertEquals("所填账号或者密码为空", ShadowToast.getTextOfLatestToast());
        // Five digits fail the phone format check, again at once.
        logIn(login, "12345", "123456");
        assertEquals("所填账号不为手机号码", ShadowToast.getTextOfLatestToast());
        // A well-formed phone that the store has no user for: the server refuses, and a failure
        // dialog carries the reason.
        logIn(login, newPhone(), "123456");
        until(() -> "登入失败!".equals(dialogText(R.id.sweet_title)));
        assertEquals("账号或密码错误", dialogText(R.id.sweet_content));
        ShadowDialog.getLatestDialog().dismiss();
        // A known user with a wrong password must fail the same way and leave the login screen
        // open.
        logIn(login, newUser(), "654321");
        until(() -> "登入失败!".equals(dialogText(R.id.sweet_title)));
        assertFalse(login.isFinishing());
    }

    @Test
    public void logInShowsAFailureWhenTheServerAnswersAnErrorPageOrNothing() {
        String phone = newUser();
        LoginActivity login = openLogin(mainScreen());
        // A 200 reply with an HTML body instead of JSON; serve returns the handler it replaced,
        // and that handler is kept for the finally block.
        StubServer.Handler server = serve("/rest/userLoginToApp",
                req -> new StubServer.Reply(200, "text/html", "<html><body>502 Bad Gateway</body></html>".getBytes("UTF-8")));
        try {
            logIn(login, phone, "123456");
            until(() -> "网络错误...".equals(dialogText(R.id.sweet_title)));
            ShadowDialog.getLatestDialog().dismiss();
            // Next, a 200 reply with an empty body, which must give the same network error dialog.
            serve("/rest/userLoginToApp", req -> new StubServer.Reply(200, "application/json", new byte[0]));
            logIn(login, phone, "123456");
            until(() -> "网络错误...".equals(dialogText(R.id.sweet_title)));
        } finally {
            // Putting the normal handler back in finally keeps the route working for later tests
            // even if an until fails here.
            serve("/rest/userLoginToApp", server);
        }
        assertFalse(login.isFinishing());
        // Neither failed reply may leave a user stored.
        assertNull(MyApplication.user);
    }

    @Test
    public void registerWithSmsCodeAfterReadingTheAgreement() {
        LoginActivity login = openLogin(mainScreen());
        login.findViewById(R.id.login_btn_register).performClick();
        Activity register = AppRunner.follow(login);
        // The agreement page opens from the register screen before the form is filled.
        register.findViewById(R.id.xieyi_tv).performClick();
        ClientWebActivity agreement = AppRunner.follow(register);
        assertEquals("注册协议", text(agreement, R.id.tv_title));
        String phone = newPhone();
        // askCode types the code the store recorded for this phone, so the server sees a matching
        // code.
        askCode(register, phone);
        type(register, R.id.et_pwd, "abc123");
        register.findViewById(R.id.login_btn_register).performClick();
        until(() -> "注册成功!".equals(dialogText(R.id.sweet_title)));
        // Confirming the success dialog closes the register screen and returns to login.
        ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm).performClick();
        assertTrue(register.isFinishing());
        // The new account must accept the password set at registration; the login screen finishing
        // marks success.
        logIn(login, phone, "abc123");
        until(login::isFinishing);
        assertEquals(phone, MyApplication.user.getUserName());
    }

    @Test
    public void resetForgottenPasswordWithSmsCode() {
        String phone = newUser();
        LoginActivity login = openLogin(mainScreen());
        login.findViewById(R.id.tv_forget).performClick();
        Activity forget = AppRunner.follow(login);
        // The code is asked for with the forget screen's own phone field and button.
        askCode(forget, phone);
        type(forget, R.id.et_pwd, "newpass");
        forget.findViewById(R.id.btn_apply).performClick();
        until(() -> "修改成功!".equals(dialogText(R.id.sweet_title)));
        ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm).performClick();
        assertTrue(forget.isFinishing());
        // Only the new password is tried, and it must log in.
        logIn(login, phone, "newpass");
        until(login::isFinishing);
        assertEquals(phone, MyApplication.user.getUserName());
    }

    @Test
    public void smsScreensRefuseWrongCodeTakenPhoneAndUnknownPhone() {
        String taken = newUser();
        LoginActivity login = openLogin(mainScreen());
        login.findViewById(R.id.login_btn_register).performClick();
        Activity register = AppRunner.follow(login);
        askCode(register, newPhone());
        // Overwrites the correct code with "x". The toast is asserted without until, so the app
        // refuses it on the click itself.
        type(register, R.id.et_code, "x");
        type(register, R.id.et_pwd, "abc123");
        register.findViewById(R.id.login_btn_register).performClick();
        assertEquals("验证码错误!", ShadowToast.getTextOfLatestToast());
        // A fresh register screen is opened for the next case.
        login.findViewById(R.id.login_btn_register).performClick();
        register = AppRunner.follow(login);
        // A phone that already has an account gets a valid code, yet registration fails on the
        // server with a reason.
        askCode(register, taken);
        type(register, R.id.et_pwd, "abc123");
        register.findViewById(R.id.login_btn_register).performClick();
        until(() -> "注册失败!".equals(dialogText(R.id.sweet_title)));
        assertEquals("该手机号已注册", dialogText(R.id.sweet_content));

        login.findViewById(R.id.tv_forget).performClick();
        Activity forget = AppRunner.follow(login);
        // A password reset for a phone with no account is refused by the server.
        askCode(forget, newPhone());
        type(forget, R.id.et_pwd, "newpass");
        forget.findViewById(R.id.btn_apply).performClick();
        until(() -> "修改失败!".equals(dialogText(R.id.sweet_title)));
        assertEquals("该手机号未注册", dialogText(R.id.sweet_content));
        login.findViewById(R.id.tv_forget).performClick();
        forget = AppRunner.follow(login);
        askCode(forget, taken);
        type(forget, R.id.et_pwd, "newpass");
        // The code is made wrong after the password is typed, and it is still refused at once by a
        // toast.
        type(forget, R.id.et_code, "x");
        forget.findViewById(R.id.btn_apply).performClick();
        assertEquals("验证码错误!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverTakesOnlyTheLatestSmsCodeToRegisterResetOrBindWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Makes a package named com.tencent.mm appear installed for the WeChat binding step at the
        // end.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        String taken = newUser();
        String phone = newPhone();
        MainActivity main = mainScreen();
        LoginActivity login = openLogin(main);
        login.findViewById(R.id.login_btn_register).performClick();
        Activity register = AppRunner.follow(login);
        askCode(register, phone);
        // A second code is sent after the first one was typed, so the typed code is stale; the
        // server must refuse it and create no user.
        codeSentAgain(phone);
        type(register, R.id.et_pwd, "abc123");
        register.findViewById(R.id.login_btn_register).performClick();
        until(() -> "注册失败!".equals(dialogText(R.id.sweet_title)));
        assertEquals("验证码错误", dialogText(R.id.sweet_content));
        assertNull(StubServer.store().userByPhone(phone));
        ShadowDialog.getLatestDialog().dismiss();

        login.findViewById(R.id.tv_forget).performClick();
        Activity forget = AppRunner.follow(login);
        askCode(forget, taken);
        // The same stale-code case for a password reset on an existing account.
        codeSentAgain(taken);
        type(forget, R.id.et_pwd, "newpass");
        forget.findViewById(R.id.btn_apply).performClick();
        until(() -> "修改失败!".equals(dialogText(R.id.sweet_title)));
        assertEquals("验证码错误", dialogText(R.id.sweet_content));
        ShadowDialog.getLatestDialog().dismiss();

        // The WeChat code is fresh for this run, so no account is bound to it, and the app shows
        // the phone form to bind one.
        WXEntryActivity wx = weChatReply(main, "wx-" + newPhone());
        until(() -> wx.findViewById(R.id.ll_billing_phone).isShown());
        askCode(wx, taken);
        codeSentAgain(taken);
        wx.findViewById(R.id.btn_sure).performClick();
        // Binding with the stale code fails with a toast; the screen stays open and nobody is
        // logged in.
        until(() -> "绑定失败...验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wx.isFinishing());
        assertNull(MyApplication.user);
    }

    @Test
    public void weChatLogInBindsANewAccountThenLogsStraightIn() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        String code = "wx-" + newPhone();
        String phone = newPhone();
        MainActivity main = mainScreen();
        // meTab is needed here because weChatReply clicks ll_login, and unlike the previous test
        // no earlier openLogin has switched to the me tab.
        WXEntryActivity wx = weChatReply(meTab(main), code);
        until(() -> wx.findViewById(R.id.ll_billing_phone).isShown());
        askCode(wx, phone);
        wx.findViewById(R.id.btn_sure).performClick();
        until(wx::isFinishing);
        assertEquals(phone, MyApplication.user.getUserName());

        comeBack(main);
        logOut(main);
        // After logout the same code is now bound to the account, so the reply logs in directly
        // and the phone form never shows.
        WXEntryActivity again = weChatReply(main, code);
        until(again::isFinishing);
        assertFalse(again.findViewById(R.id.ll_billing_phone).isShown());
        assertEquals(phone, MyApplication.user.getUserName());
    }

    @Test
    public void meTabShowsTheUserFromTheServer() {
        MainActivity main = mainScreen();
        Store.User user = AppRunner.logIn(main);
        comeBack(main);
        until(() -> user.userName.equals(text(main, R.id.tv_phone)));
        // A fresh user has no nickname, so the placeholder text shows.
        assertEquals("没有设置昵称", text(main, R.id.tv_userName));
        ImageView head = (ImageView) main.findViewById(R.id.iv_head);
        // The avatar counts as loaded once the drawable's class name shows it came from Glide.
        until(() -> head.getDrawable() != null && head.getDrawable().getClass().getName().contains("glide"));
    }

    @Test
    public void meTabLeftBeforeTheUserArrives() throws InterruptedException {
        MainActivity main = mainScreen();
        AppRunner.logIn(main);
        // The test waits on held so it goes on only once the lock is really taken.
        CountDownLatch held = new CountDownLatch(1);
        new Thread(() -> {
            // The store's lock is held until main is destroyed, so the backend cannot answer the
            // me tab's request while the screen is alive.
            synchronized (StubServer.store()) {
                held.countDown();
                while (!main.isDestroyed()) {
                    // Checks every 20 ms (20,000,000 ns).
                    LockSupport.parkNanos(20_000_000L);
                }
            }
        }).start();
        held.await();
        comeBack(main);
        // the server answers once the app is gone; leave() runs that answer and fails if it throws
        AppRunner.leave();
    }

    @Test
    public void userInfoChangesNicknameAndPasswordThenLogsOut() {
        MainActivity main = mainScreen();
        Store.User user = AppRunner.logIn(main);
        comeBack(main);
        main.findViewById(R.id.tv_edit_mine).performClick();
        UserInfoActivity info = AppRunner.follow(main);
        info.findViewById(R.id.rl_name).performClick();
        Activity name = AppRunner.follow(info);
        type(name, R.id.et_name, "小明");
        name.findViewById(R.id.tv_save).performClick();
        // Robolectric does not deliver activity results by itself, so the name screen's result
        // code and intent are fed to info. The intent info used to start the name screen goes with
        // them.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent,
                shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        until(() -> "修改成功!".equals(dialogText(R.id.sweet_title)));
        assertEquals("小明", text(info, R.id.tv_name));
        info.findViewById(R.id.tv_back).performClick();
        comeBack(main);
        // Back on the me tab, the new nickname must show.
        until(() -> "小明".equals(text(main, R.id.tv_userName)));

        main.findViewById(R.id.tv_edit_mine).performClick();
        info = AppRunner.follow(main);
        info.findViewById(R.id.tv_update_pwd).performClick();
        Activity pwd = AppRunner.follow(info);
        type(pwd, R.id.et_old_pwd, "123456");
        type(pwd, R.id.et_new_pwd, "654321");
        pwd.findViewById(R.id.btn_sure_update).performClick();
        until(() -> "修改成功!".equals(dialogText(R.id.sweet_title)));
        // Logging out from info clears the user at once, before returning to main.
        info.findViewById(R.id.btn_exit).performClick();
        assertNull(MyApplication.user);
        comeBack(main);
        main.findViewById(R.id.ll_login).performClick();
        LoginActivity login = AppRunner.follow(main);
        // After the change, only the new password is used, and it must log in.
        logIn(login, user.userName, "654321");
        until(login::isFinishing);
        assertEquals(user.id, MyApplication.user.getId());
    }

    @Test
    public void wrongOldPasswordIsRefusedAndLogOutClearsUserAndCar() {
        MainActivity main = mainScreen();
        AppRunner.logIn(main);
        comeBack(main);
        // A car is saved for this user both in CarModel and in MyApplication.car, so logout has
        // both to clear.
        CarsBean car = new Gson().fromJson("{\"id\":\"c-old\",\"userId\":\"" + MyApplication.user.getId() + "\"}", CarsBean.class);
        CarModel.getInstane().saveCar(car);
        MyApplication.car = car;
        main.findViewById(R.id.tv_edit_mine).performClick();
        UserInfoActivity info = AppRunner.follow(main);
        info.findViewById(R.id.tv_update_pwd).performClick();
        Activity pwd = AppRunner.follow(info);
        // Unlike the 123456 used as the old password elsewhere, this one is wrong, and the server
        // answers with a reason.
        type(pwd, R.id.et_old_pwd, "000000");
        type(pwd, R.id.et_new_pwd, "654321");
        pwd.findViewById(R.id.btn_sure_update).performClick();
        until(() -> "修改失败!".equals(dialogText(R.id.sweet_title)));
        assertEquals("原密码错误", dialogText(R.id.sweet_content));

        info.findViewById(R.id.btn_exit).performClick();
        assertNull(MyApplication.user);
        assertNull(MyApplication.car);
        assertNull(UserModel.getInstane().getUser());
        assertNull(CarModel.getInstane().getCar());
    }

    @Test
    public void storedUserSurvivesARestart() {
        Store.User user = AppRunner.logIn(mainScreen());
        // Clearing the in-memory user and running the application's onCreate again acts as a
        // restart; the user must come back from storage.
        MyApplication.user = null;
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(user.id, MyApplication.user.getId());
        MainActivity main = meTab(mainScreen());
        until(() -> user.userName.equals(text(main, R.id.tv_phone)));
        // The login entry stays hidden for a logged-in user.
        assertFalse(main.findViewById(R.id.ll_login).isShown());
    }

    @Test
    public void messagesAndPromotionsPageThroughTheirLists() {
        MainActivity main = mainScreen();
        Store.User user = AppRunner.logIn(main);
        // Twelve notices: the first page shows 10, and loading more adds the last 2.
        notices(user, 12);
        main.findViewById(R.id.iv_msg).performClick();
        Activity messages = AppRunner.follow(main);
        ListView mine = (ListView) messages.findViewById(R.id.lv_message);
        until(() -> rows(mine) == 10);
        // Row position 1 holds 通知12, the last notice added.
        assertEquals("通知12", title(mine, 1));
        loadMore(mine);
        until(() -> rows(mine) == 12);

        // The promotions list pages the same way, 10 rows and then 12.
        messages.findViewById(R.id.rl_activity).performClick();
        ListView promotions = (ListView) messages.findViewById(R.id.lv_activity);
        until(() -> rows(promotions) == 10);
        loadMore(promotions);
        until(() -> rows(promotions) == 12);
    }

    @Test
    public void messagePagesShowFailureWithRetryAndStepBackAFailedPage() {
        MainActivity main = mainScreen();
        Store.User user = AppRunner.logIn(main);
        notices(user, 25);
        // Offline first: the page shows the no-wifi view and hides the list, and the retry button
        // loads it once back online.
        offline(true);
        main.findViewById(R.id.iv_msg).performClick();
        ListView mine = (ListView) AppRunner.follow(main).findViewById(R.id.lv_message);
        View page = (View) mine.getParent();
        until(() -> page.findViewById(R.id.no_wifi).isShown() && !mine.isShown());
        offline(false);
        page.findViewById(R.id.btn_sure).performClick();
        until(() -> rows(mine) == 10 && mine.isShown() && !page.findViewById(R.id.no_wifi).isShown());

        synchronized (StubServer.store()) {
            // With the user removed, the next page request fails with a toast.
            StubServer.store().users.remove(user.id);
        }
        loadMore(mine);
        until(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (StubServer.store()) {
            StubServer.store().users.put(user.id, user);
        }
        // If the failed page had been skipped, the next request would ask for page 3, and only 5
        // rows of the 25 would follow. Twenty rows with 通知15 in row 11 show page 2 was asked
        // again: counting newest first from row 1, 25 + 1 - 11 = 15.
        loadMore(mine);
        until(() -> rows(mine) == 20);
        assertEquals("通知15", title(mine, 11));
    }

    @Test
    public void customerPhoneOpensTheDialer() {
        MainActivity main = meTab(mainScreen());
        main.findViewById(R.id.ll_phone).performClick();
        // ACTION_DIAL opens the dialer with the number filled in.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void settingsShowCompanyAndAboutWithItsPagesAndContactPop() {
        MainActivity main = meTab(mainScreen());
        main.findViewById(R.id.ll_setup).performClick();
        Activity set = AppRunner.follow(main);
        assertEquals("示例电桩1.0", text(set, R.id.tv_version));
        set.findViewById(R.id.ll_company).performClick();
        assertEquals("CompanyIntroductionActivity", AppRunner.follow(set).getClass().getSimpleName());
        set.findViewById(R.id.ll_about).performClick();
        Activity about = AppRunner.follow(set);
        assertEquals("示例充电1.0", text(about, R.id.tv_version));
        about.findViewById(R.id.tv_weixin).performClick();
        assertEquals("WXGZ_Activity", AppRunner.follow(about).getClass().getSimpleName());
        about.findViewById(R.id.tv_weibo).performClick();
        assertEquals("WeiBo_Activity", AppRunner.follow(about).getClass().getSimpleName());
        about.findViewById(R.id.tv_mine).performClick();
        // The contact option opens a PopupWindow, and its confirm button dials the number.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_sure_phone).performClick();
        assertEquals("tel:075500000000", shadowOf(about).getNextStartedActivity().getDataString());
    }

    // ---- helpers: what a user does and sees ----

    private static LoginActivity openLogin(MainActivity main) {
        // ll_login is reached through the me tab.
        meTab(main).findViewById(R.id.ll_login).performClick();
        return AppRunner.follow(main);
    }

    /** Logs out through the me tab's user info screen and comes back to the me tab. */
    private static void logOut(MainActivity main) {
        main.findViewById(R.id.tv_edit_mine).performClick();
        AppRunner.follow(main).findViewById(R.id.btn_exit).performClick();
        comeBack(main);
    }

    /** A user the backend already has, with password "123456"; returns the phone. */
    private static String newUser() {
        synchronized (StubServer.store()) {
            return StubServer.store().addUser(newPhone(), "123456").userName;
        }
    }

    /**
     * Types into both fields and clicks without waiting, so callers follow with until or a toast
     * check.
     */
    private static void logIn(LoginActivity login, String phone, String pwd) {
        type(login, R.id.login_username, phone);
        type(login, R.id.login_pwd, pwd);
        login.findViewById(R.id.login_btn_login).performClick();
    }

    /** Types the phone, asks for the SMS code and types the code the phone receives. */
    private static void askCode(Activity screen, String phone) {
        type(screen, R.id.et_phone, phone);
        screen.findViewById(R.id.btn_code).performClick();
        // The success toast is awaited first, so the store has recorded the code before it is
        // read.
        until(() -> "获取验证码成功...".equals(ShadowToast.getTextOfLatestToast()));
        // The code is read straight from the store instead of from a real SMS.
        type(screen, R.id.et_code, StubServer.store().smsCodes.get(phone));
        // Resetting the toasts keeps a later until on a toast from matching this one.
        ShadowToast.reset();
    }

    /** Another code reaches the phone (asked for again elsewhere), so the one typed is no longer the latest. */
    private static void codeSentAgain(String phone) {
        synchronized (StubServer.store()) {
            StubServer.sendSms(phone);
        }
    }

    /** The WeChat app's answer to the login button: authorised, with this code. */
    private static WXEntryActivity weChatReply(MainActivity main, String code) {
        main.findViewById(R.id.ll_login).performClick();
        LoginActivity login = AppRunner.follow(main);
        login.findViewById(R.id.weixin).performClick();
        // The login button's request to WeChat goes out as an Intent for the com.tencent.mm
        // package, and the test writes the reply itself.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Bundle extras = new Bundle();
        // toBundle writes the response as SDK extras, which the entry activity then reads from its
        // Intent.
        resp.toBundle(extras);
        Intent reply = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras);
        // setup runs the activity through create, start and resume.
        return Robolectric.buildActivity(WXEntryActivity.class, reply).setup().get();
    }

    private static void notices(Store.User user, int count) {
        synchronized (StubServer.store()) {
            for (int i = 1; i <= count; i++) {
                // Notices are added in order from 通知1 to 通知count.
                StubServer.store().notice(user.id, "通知" + i, "内容" + i);
            }
        }
    }

    private static String title(ListView list, int position) {
        // Builds the row straight from the adapter, so positions not on screen can be read too.
        View row = list.getAdapter().getView(position, null, list);
        return text(row, R.id.tv_message_title);
    }

    private static String newPhone() {
        // The result is 1375555 followed by four digits: store size + 1000 + a running counter.
        // With 3 users on the second call, that gives 3 + 1000 + 2 = 1005, so 13755551005.
        return String.format(Locale.ROOT, "1375555%04d", StubServer.store().users.size() + 1000 + (++phones));
    }

    /**
     * Static and never reset, so it keeps counting across every test in the class.
     */
    private static int phones;
}
