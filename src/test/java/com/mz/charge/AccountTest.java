package com.mz.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.StubServer;

/** J19-J25, J37, J38: the account jobs. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Before
    public void device() {
        AppRunner.prepareDevice();
    }

    @Test
    public void logInWithPhoneAndPassword() {
        List<Activity> screens = AppRunner.startApp();
        Store.User user = AppRunner.logIn((MainActivity) screens.get(screens.size() - 1));
        assertEquals(user.id, MyApplication.user.getId());
    }

    @Test
    public void logInRefusesEmptyFieldsBadPhoneUnknownPhoneAndWrongPassword() {
        LoginActivity login = openLogin(main());
        login.findViewById(R.id.login_btn_login).performClick();
        assertEquals("所填账号或者密码为空", ShadowToast.getTextOfLatestToast());
        logIn(login, "12345", "123456");
        assertEquals("所填账号不为手机号码", ShadowToast.getTextOfLatestToast());
        logIn(login, newPhone(), "123456");
        until(() -> "登入失败!".equals(dialogText(R.id.sweet_title)));
        assertEquals("账号或密码错误", dialogText(R.id.sweet_content));
        ShadowDialog.getLatestDialog().dismiss();
        logIn(login, newUser(), "654321");
        until(() -> "登入失败!".equals(dialogText(R.id.sweet_title)));
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerWithSmsCodeAfterReadingTheAgreement() {
        LoginActivity login = openLogin(main());
        login.findViewById(R.id.login_btn_register).performClick();
        Activity register = AppRunner.follow(login);
        register.findViewById(R.id.xieyi_tv).performClick();
        ClientWebActivity agreement = AppRunner.follow(register);
        assertEquals("注册协议", ((TextView) agreement.findViewById(R.id.tv_title)).getText().toString());
        String phone = newPhone();
        askCode(register, phone);
        type(register, R.id.et_pwd, "abc123");
        register.findViewById(R.id.login_btn_register).performClick();
        until(() -> "注册成功!".equals(dialogText(R.id.sweet_title)));
        ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm).performClick();
        assertTrue(register.isFinishing());
        logIn(login, phone, "abc123");
        until(login::isFinishing);
        assertEquals(phone, MyApplication.user.getUserName());
    }

    @Test
    public void resetForgottenPasswordWithSmsCode() {
        String phone = newUser();
        LoginActivity login = openLogin(main());
        login.findViewById(R.id.tv_forget).performClick();
        Activity forget = AppRunner.follow(login);
        askCode(forget, phone);
        type(forget, R.id.et_pwd, "newpass");
        forget.findViewById(R.id.btn_apply).performClick();
        until(() -> "修改成功!".equals(dialogText(R.id.sweet_title)));
        ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm).performClick();
        assertTrue(forget.isFinishing());
        logIn(login, phone, "newpass");
        until(login::isFinishing);
        assertEquals(phone, MyApplication.user.getUserName());
    }

    @Test
    public void smsScreensRefuseWrongCodeTakenPhoneAndUnknownPhone() {
        String taken = newUser();
        LoginActivity login = openLogin(main());
        login.findViewById(R.id.login_btn_register).performClick();
        Activity register = AppRunner.follow(login);
        askCode(register, newPhone());
        type(register, R.id.et_code, "x");
        type(register, R.id.et_pwd, "abc123");
        register.findViewById(R.id.login_btn_register).performClick();
        assertEquals("验证码错误!", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.login_btn_register).performClick();
        register = AppRunner.follow(login);
        askCode(register, taken);
        type(register, R.id.et_pwd, "abc123");
        register.findViewById(R.id.login_btn_register).performClick();
        until(() -> "注册失败!".equals(dialogText(R.id.sweet_title)));
        assertEquals("该手机号已注册", dialogText(R.id.sweet_content));

        login.findViewById(R.id.tv_forget).performClick();
        Activity forget = AppRunner.follow(login);
        askCode(forget, newPhone());
        type(forget, R.id.et_pwd, "newpass");
        forget.findViewById(R.id.btn_apply).performClick();
        until(() -> "修改失败!".equals(dialogText(R.id.sweet_title)));
        assertEquals("该手机号未注册", dialogText(R.id.sweet_content));
        login.findViewById(R.id.tv_forget).performClick();
        forget = AppRunner.follow(login);
        askCode(forget, taken);
        type(forget, R.id.et_pwd, "newpass");
        type(forget, R.id.et_code, "x");
        forget.findViewById(R.id.btn_apply).performClick();
        assertEquals("验证码错误!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatLogInBindsANewAccountThenLogsStraightIn() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        String code = "wx-" + newPhone();
        String phone = newPhone();
        MainActivity main = main();
        WXEntryActivity wx = weChatReply(meTab(main), code);
        until(() -> wx.findViewById(R.id.ll_billing_phone).isShown());
        askCode(wx, phone);
        wx.findViewById(R.id.btn_sure).performClick();
        until(wx::isFinishing);
        assertEquals(phone, MyApplication.user.getUserName());

        comeBack(main);
        logOut(main);
        WXEntryActivity again = weChatReply(main, code);
        until(again::isFinishing);
        assertFalse(again.findViewById(R.id.ll_billing_phone).isShown());
        assertEquals(phone, MyApplication.user.getUserName());
    }

    @Test
    public void meTabShowsTheUserFromTheServer() {
        MainActivity main = main();
        Store.User user = AppRunner.logIn(main);
        comeBack(main);
        until(() -> user.userName.equals(text(main, R.id.tv_phone)));
        assertEquals("没有设置昵称", text(main, R.id.tv_userName));
        ImageView head = (ImageView) main.findViewById(R.id.iv_head);
        until(() -> head.getDrawable() != null && head.getDrawable().getClass().getName().contains("glide"));
    }

    @Test
    public void userInfoChangesNicknameAndPasswordThenLogsOut() {
        MainActivity main = main();
        Store.User user = AppRunner.logIn(main);
        comeBack(main);
        main.findViewById(R.id.tv_edit_mine).performClick();
        UserInfoActivity info = AppRunner.follow(main);
        info.findViewById(R.id.rl_name).performClick();
        Activity name = AppRunner.follow(info);
        type(name, R.id.et_name, "小明");
        name.findViewById(R.id.tv_save).performClick();
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent,
                shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        until(() -> "修改成功!".equals(dialogText(R.id.sweet_title)));
        assertEquals("小明", text(info, R.id.tv_name));
        info.findViewById(R.id.tv_back).performClick();
        comeBack(main);
        until(() -> "小明".equals(text(main, R.id.tv_userName)));

        main.findViewById(R.id.tv_edit_mine).performClick();
        info = AppRunner.follow(main);
        info.findViewById(R.id.tv_update_pwd).performClick();
        Activity pwd = AppRunner.follow(info);
        type(pwd, R.id.et_old_pwd, "123456");
        type(pwd, R.id.et_new_pwd, "654321");
        pwd.findViewById(R.id.btn_sure_update).performClick();
        until(() -> "修改成功!".equals(dialogText(R.id.sweet_title)));
        info.findViewById(R.id.btn_exit).performClick();
        assertNull(MyApplication.user);
        comeBack(main);
        main.findViewById(R.id.ll_login).performClick();
        LoginActivity login = AppRunner.follow(main);
        logIn(login, user.userName, "654321");
        until(login::isFinishing);
        assertEquals(user.id, MyApplication.user.getId());
    }

    @Test
    public void wrongOldPasswordIsRefusedAndLogOutClearsUserAndCar() {
        MainActivity main = main();
        AppRunner.logIn(main);
        comeBack(main);
        CarsBean car = new Gson().fromJson("{\"id\":\"c-old\",\"userId\":\"" + MyApplication.user.getId() + "\"}", CarsBean.class);
        CarModel.getInstane().saveCar(car);
        MyApplication.car = car;
        main.findViewById(R.id.tv_edit_mine).performClick();
        UserInfoActivity info = AppRunner.follow(main);
        info.findViewById(R.id.tv_update_pwd).performClick();
        Activity pwd = AppRunner.follow(info);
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
        Store.User user = AppRunner.logIn(main());
        MyApplication.user = null;
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(user.id, MyApplication.user.getId());
        MainActivity main = meTab(main());
        until(() -> user.userName.equals(text(main, R.id.tv_phone)));
        assertFalse(main.findViewById(R.id.ll_login).isShown());
    }

    @Test
    public void messagesAndPromotionsPageThroughTheirLists() {
        MainActivity main = main();
        Store.User user = AppRunner.logIn(main);
        notices(user, 12);
        main.findViewById(R.id.iv_msg).performClick();
        Activity messages = AppRunner.follow(main);
        ListView mine = (ListView) messages.findViewById(R.id.lv_message);
        until(() -> rows(mine) == 10);
        assertEquals("通知12", title(mine, 1));
        loadMore(mine);
        until(() -> rows(mine) == 12);

        messages.findViewById(R.id.rl_activity).performClick();
        ListView promotions = (ListView) messages.findViewById(R.id.lv_activity);
        until(() -> rows(promotions) == 10);
        loadMore(promotions);
        until(() -> rows(promotions) == 12);
    }

    @Test
    public void messagePagesShowFailureWithRetryAndStepBackAFailedPage() {
        MainActivity main = main();
        Store.User user = AppRunner.logIn(main);
        notices(user, 25);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "9");
        main.findViewById(R.id.iv_msg).performClick();
        ListView mine = (ListView) AppRunner.follow(main).findViewById(R.id.lv_message);
        View page = (View) mine.getParent();
        until(() -> page.findViewById(R.id.no_wifi).isShown() && !mine.isShown());
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        page.findViewById(R.id.btn_sure).performClick();
        until(() -> rows(mine) == 10 && mine.isShown() && !page.findViewById(R.id.no_wifi).isShown());

        synchronized (StubServer.store()) {
            StubServer.store().users.remove(user.id);
        }
        loadMore(mine);
        until(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (StubServer.store()) {
            StubServer.store().users.put(user.id, user);
        }
        loadMore(mine);
        until(() -> rows(mine) == 20);
        assertEquals("通知15", title(mine, 11));
    }

    @Test
    public void customerPhoneOpensTheDialer() {
        MainActivity main = meTab(main());
        main.findViewById(R.id.ll_phone).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void settingsShowCompanyAndAboutWithItsPagesAndContactPop() {
        MainActivity main = meTab(main());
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
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_sure_phone).performClick();
        assertEquals("tel:075500000000", shadowOf(about).getNextStartedActivity().getDataString());
    }

    // ---- helpers: what a user does and sees ----

    private static MainActivity main() {
        List<Activity> screens = AppRunner.startApp();
        return (MainActivity) screens.get(screens.size() - 1);
    }

    private static MainActivity meTab(MainActivity main) {
        main.findViewById(R.id.footer_me).performClick();
        AppRunner.pass(100);
        return main;
    }

    private static LoginActivity openLogin(MainActivity main) {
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

    /** The user is back on this screen from one it opened (its fragments resume). */
    private static void comeBack(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        AppRunner.pass(100);
    }

    private static void logIn(LoginActivity login, String phone, String pwd) {
        type(login, R.id.login_username, phone);
        type(login, R.id.login_pwd, pwd);
        login.findViewById(R.id.login_btn_login).performClick();
    }

    /** Types the phone, asks for the SMS code and types the code the phone receives. */
    private static void askCode(Activity screen, String phone) {
        type(screen, R.id.et_phone, phone);
        screen.findViewById(R.id.btn_code).performClick();
        until(() -> "获取验证码成功...".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, R.id.et_code, StubServer.store().smsCodes.get(phone));
        ShadowToast.reset();
    }

    /** The WeChat app's answer to the login button: authorised, with this code. */
    private static WXEntryActivity weChatReply(MainActivity main, String code) {
        main.findViewById(R.id.ll_login).performClick();
        LoginActivity login = AppRunner.follow(main);
        login.findViewById(R.id.weixin).performClick();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Intent reply = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras);
        return Robolectric.buildActivity(WXEntryActivity.class, reply).setup().get();
    }

    private static void notices(Store.User user, int count) {
        synchronized (StubServer.store()) {
            for (int i = 1; i <= count; i++) {
                StubServer.store().notice(user.id, "通知" + i, "内容" + i);
            }
        }
    }

    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount() - 2;
    }

    private static String title(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_message_title)).getText().toString();
    }

    /** Taps the list's footer (加载更多). */
    private static void loadMore(ListView list) {
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
    }

    private static String newPhone() {
        return String.format(Locale.ROOT, "1375555%04d", StubServer.store().users.size() + 1000 + (++phones));
    }

    private static int phones;

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || dialog.findViewById(id) == null ? null : ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Lets the app's timers and the backend answer until the condition holds. */
    private static void until(Callable<Boolean> condition) {
        AppRunner.waitFor(() -> {
            AppRunner.pass(100);
            return condition.call();
        });
    }
}
