/*
 * Robolectric tests that drive the car, feedback and install-request screens from the me tab as a
 * user would, then check both what the screens show and what the stub backend recorded in its
 * Store and in CarApi's lists. Each test starts the app through AppRunner, often logs in, clicks a
 * row and opens the started screen with follow. It then waits with until, which runs timers and
 * the main looper while the backend answers on worker threads. Several tests change the Store
 * directly, adding or removing a car or user, to set up what the server will answer. Screens
 * started for a result pass it back through deliverResult.
 */
package com.mz.charge;

import static com.mz.charge.AppRunner.dialogText;
import static com.mz.charge.AppRunner.mainScreen;
import static com.mz.charge.AppRunner.meTab;
import static com.mz.charge.AppRunner.text;
import static com.mz.charge.AppRunner.texts;
import static com.mz.charge.AppRunner.type;
import static com.mz.charge.AppRunner.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.mz.charge.activity.CarInfoActivity;
import com.mz.charge.activity.MainActivity;
import com.mz.charge.base.MyApplication;
import com.mz.charge.bean.CarInfoBean;
import com.mz.charge.model.CarModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.CarApi;
import stubserver.Store;
import stubserver.StubServer;

/** J27 my car; J35 feedback; J36 apply to install a charger. */
@RunWith(RobolectricTestRunner.class)
public class CarTest {
    /**
     * The backend's shared data, read for assertions and changed directly to set up server-side
     * cases such as a missing car or user.
     */
    private final Store store = StubServer.store();

    /**
     * Must run before mainScreen: it starts the stub server and sets the location and permissions
     * the startup screens ask for.
     */
    @Before
    public void device() {
        AppRunner.prepareDevice();
    }

    /**
     * JUnit runs this after failing tests too, so screens and requests from a failed test are
     * still ended.
     */
    @After
    public void leave() {
        AppRunner.leave();
    }

    @Test
    public void myCarIsAddedThenUpdatedAndTheMapFilterUsesIt() {
        MainActivity main = mainScreen();
        Store.User user = AppRunner.logIn(main);
        // The "确认添加" button text means the screen loaded with no car for this fresh user.
        CarInfoActivity info = openCar(main, "确认添加");
        assertEquals("未完善车辆", text(info, R.id.et_car_info));
        pick(info, "比亚迪", "秦EV");
        // The second drawer holds only the picked brand's models; this brand has two.
        assertEquals(Arrays.asList("秦EV", "e5"), names((AdapterView<?>) info.findViewById(R.id.list_car_item)));
        assertEquals("比亚迪---秦EV", text(info, R.id.et_car_info));
        enterAddress(info, R.id.rl_home, "深南大道1号");
        enterAddress(info, R.id.rl_company, "科技园2栋");
        submit(info);
        // Cars are keyed by user id, so this is the one car the submit stored for this user.
        Store.Car car = store.cars.get(user.id);
        assertEquals(Arrays.asList("比亚迪", "秦EV", "深南大道1号", "科技园2栋"),
                Arrays.asList(car.carTypeName, car.carName, car.homeAddress, car.companyAddress));
        // The app keeps the car in two places, and both must carry the new id.
        assertEquals(car.id, MyApplication.car.getId());
        assertEquals(car.id, CarModel.getInstane().getCar().getId());

        // the map's fits-my-car filter now stays on instead of asking for a car
        main.findViewById(R.id.footer_charge).performClick();
        main.findViewById(R.id.cb_fit).performClick();
        assertTrue(((CheckBox) main.findViewById(R.id.cb_fit)).isChecked());
        // No started activity means the checked filter did not send the user off to set up a car.
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.footer_me).performClick();
        // With a car now stored, the same screen opens in update mode.
        info = openCar(main, "确认修改");
        assertEquals("比亚迪---秦EV", text(info, R.id.et_car_info));
        assertEquals("深南大道1号", text(info, R.id.et_home));
        // Update stays off until something is changed.
        assertFalse(info.findViewById(R.id.btn_sure_update).isClickable());
        pick(info, "特斯拉", "Model 3");
        submit(info);
        // The user's entry is still the car added above, so the update changed that record in
        // place.
        assertEquals(car, store.cars.get(user.id));
        assertEquals(Arrays.asList("特斯拉", "Model 3", "深南大道1号"), Arrays.asList(car.carTypeName, car.carName, car.homeAddress));
        assertEquals("Model 3", MyApplication.car.getCarName());
        assertEquals("特斯拉", CarModel.getInstane().getCar().getCarTypeName());
    }

    @Test
    public void carUpdateRefusedWhenTheServerNoLongerHasIt() {
        MainActivity main = mainScreen();
        Store.User user = AppRunner.logIn(main);
        // A car put straight into the store makes the screen open in update mode without going
        // through the add flow.
        Store.Car old = new Store.Car();
        old.id = store.newId("c");
        old.userId = user.id;
        old.carTypeId = "t31";
        old.carTypeName = "北汽新能源";
        old.carName = "EC180";
        store.cars.put(user.id, old);
        CarInfoActivity info = openCar(main, "确认修改");
        assertEquals("北汽新能源---EC180", text(info, R.id.et_car_info));
        // Removed only after the screen has loaded it, so the update request reaches a server that
        // no longer has the car.
        store.cars.remove(user.id);
        pick(info, "比亚迪", "e5");
        info.findViewById(R.id.btn_sure_update).performClick();
        until(() -> "修改失败!".equals(dialogText(R.id.sweet_title)));
        assertEquals("车辆不存在", dialogText(R.id.sweet_content));
        // On failure the screen stays open, and the app's copy keeps the old model.
        assertFalse(info.isFinishing());
        assertEquals("EC180", MyApplication.car.getCarName());
    }

    @Test
    public void typedCarNameLeavesTheButtonOffUntilAModelIsPicked() {
        MainActivity main = mainScreen();
        Store.User user = AppRunner.logIn(main);
        CarInfoActivity info = openCar(main, "确认添加");
        // Typing a name by hand does not count as a pick, so the button stays off.
        type(info, R.id.et_car_info, "比亚迪");
        assertFalse(info.findViewById(R.id.btn_sure_update).isClickable());
        // A car is stored after the first screen has opened, so reopening exercises the same rule
        // in update mode.
        Store.Car car = new Store.Car();
        car.id = store.newId("c");
        car.userId = user.id;
        car.carTypeName = "北汽新能源";
        car.carName = "EC180";
        store.cars.put(user.id, car);
        info = openCar(main, "确认修改");
        type(info, R.id.et_car_info, "比亚迪");
        assertFalse(info.findViewById(R.id.btn_sure_update).isClickable());
    }

    @Test
    public void feedbackIsSentWithTheUser() {
        MainActivity main = mainScreen();
        Store.User user = AppRunner.logIn(main);
        Activity advise = openFeedback(main, "充电站的地图很好用", "13912345678");
        assertTrue(advise.findViewById(R.id.tv_sure).isClickable());
        advise.findViewById(R.id.tv_sure).performClick();
        until(() -> "提交成功!".equals(dialogText(R.id.sweet_title)));
        // Confirming the success dialog is what finishes the feedback screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm).performClick();
        assertTrue(advise.isFinishing());
        // The newest entry in the list is the one this test sent.
        CarApi.Suggest sent = CarApi.suggests.get(CarApi.suggests.size() - 1);
        assertEquals(Arrays.asList(user.id, "13912345678", "充电站的地图很好用"), Arrays.asList(sent.userId, sent.phone, sent.message));
    }

    @Test
    public void feedbackRefusedWithAnEmptyFieldOrAnUnknownUser() {
        MainActivity main = mainScreen();
        Store.User user = AppRunner.logIn(main);
        // A phone of only a space is treated as empty, which keeps the send button off.
        Activity advise = openFeedback(main, "建议", " ");
        assertFalse(advise.findViewById(R.id.tv_sure).isClickable());
        type(advise, R.id.et_phone, "13912345678");
        // The user is removed after logging in, so the app still sends and the server answers that
        // the user is unknown.
        store.users.remove(user.id);
        // Counted first, so the final check shows the refused request added nothing.
        int before = CarApi.suggests.size();
        advise.findViewById(R.id.tv_sure).performClick();
        until(() -> "提交失败!".equals(dialogText(R.id.sweet_title)));
        assertEquals("用户不存在", dialogText(R.id.sweet_content));
        assertEquals(before, CarApi.suggests.size());
    }

    @Test
    public void addressAndFeedbackCountTheirLengthAndStayEditableAtTheLimit() {
        MainActivity main = mainScreen();
        AppRunner.logIn(main);
        CarInfoActivity info = openCar(main, "确认添加");
        for (int row : new int[]{R.id.rl_home, R.id.rl_company}) {
            info.findViewById(row).performClick();
            Activity screen = AppRunner.follow(info);
            // The typed text has 21 characters; the field keeps the first 20, and the counter
            // shows 0 remaining.
            type(screen, R.id.et_address, "深圳市南山区科技园南区深南大道一万号大厦内");
            assertEquals(Arrays.asList("深圳市南山区科技园南区深南大道一万号大厦", "0"), texts(screen.getWindow().getDecorView(), R.id.et_address, R.id.tv_num));
            assertTrue(screen.findViewById(R.id.et_address).isEnabled());
            ((EditText) screen.findViewById(R.id.et_address)).getText().delete(0, 3);
            // Deleting 3 of the 20 characters leaves 17, so the counter reads 3.
            assertEquals("3", text(screen, R.id.tv_num));
        }
        // 200 copies of one character, at least as many as the field accepts, so the counter
        // reaches 0 whatever the limit.
        Activity advise = openFeedback(main, new String(new char[200]).replace('\0', '好'), "13912345678");
        assertEquals("0", text(advise, R.id.tv_num));
        assertTrue(advise.findViewById(R.id.et_advise).isEnabled());
        ((EditText) advise.findViewById(R.id.et_advise)).getText().delete(100, 102);
        assertEquals("2", text(advise, R.id.tv_num));
    }

    @Test
    public void installRequestIsSentWithThePickedCity() {
        Activity apply = openInstallRequest();
        apply.findViewById(R.id.et_city).performClick();
        Activity cities = AppRunner.follow(apply);
        AdapterView<?> list = (AdapterView<?>) cities.findViewById(R.id.lv_city);
        // Each item is a String array whose first element is the city name; the loop stops at the
        // first match.
        for (int i = 1; i < list.getCount(); i++) {
            if ("杭州".equals(((String[]) list.getItemAtPosition(i))[0])) {
                list.performItemClick(null, i, i);
                break;
            }
        }
        // The city screen finishes with its result, which is handed back here by hand.
        deliverResult(apply, cities);
        // The picked entry "杭州" shows in the form as "杭州市".
        assertEquals("杭州市", text(apply, R.id.et_city));
        apply.findViewById(R.id.btn_apply).performClick();
        until(() -> "申请成功!".equals(dialogText(R.id.sweet_title)));
        ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm).performClick();
        assertTrue(apply.isFinishing());
        CarApi.FacilityApply sent = CarApi.facilityApplies.get(CarApi.facilityApplies.size() - 1);
        // The last field is not typed by the test; the app fills it in.
        assertEquals(Arrays.asList("星河物业", "075512345678", "杭州市", "西湖区文三路1号", "两台直流快充", "android"),
                Arrays.asList(sent.companyName, sent.phoneNo, sent.contractAddress, sent.facilityAddress, sent.description, sent.src));
    }

    @Test
    public void installRequestRefusedWithAnEmptyFieldOrNoCity() {
        Activity apply = openInstallRequest();
        // Emptying any field turns the apply button off; refilling it turns the button back on.
        type(apply, R.id.et_name, "");
        assertFalse(apply.findViewById(R.id.btn_apply).isClickable());
        type(apply, R.id.et_name, "星河物业");
        int before = CarApi.facilityApplies.size();
        // All typed fields are filled, but no city was picked, so the request is refused with a
        // city message and nothing is recorded.
        apply.findViewById(R.id.btn_apply).performClick();
        until(() -> "申请失败!".equals(dialogText(R.id.sweet_title)));
        assertEquals("请填写所在城市", dialogText(R.id.sweet_content));
        assertEquals(before, CarApi.facilityApplies.size());
    }

    /** Me tab → 我的爱车, once the user's car (or none) has loaded and the button reads buttonText. */
    private static CarInfoActivity openCar(MainActivity main, final String buttonText) {
        main.findViewById(R.id.ll_car).performClick();
        final CarInfoActivity info = AppRunner.follow(main);
        // Both conditions are needed: the button text tells the mode, and a non-empty car field
        // shows that loading has ended.
        until(() -> buttonText.equals(text(info, R.id.btn_sure_update)) && !text(info, R.id.et_car_info).isEmpty());
        return info;
    }

    /** Opens the brand drawer, taps the brand, then the model in the second drawer. */
    private static void pick(CarInfoActivity info, String brand, String model) {
        info.findViewById(R.id.rl_choose_car).performClick();
        final AdapterView<?> brands = (AdapterView<?>) info.findViewById(R.id.list_car);
        // Waits for all three brands to load before checking their order, so a partial list does
        // not fail the check.
        until(() -> names(brands).size() == 3);
        assertEquals(Arrays.asList("比亚迪", "特斯拉", "北汽新能源"), names(brands));
        tap(brands, brand);
        final AdapterView<?> models = (AdapterView<?>) info.findViewById(R.id.list_car_item);
        until(() -> names(models).size() > 0);
        tap(models, model);
    }

    private static List<String> names(AdapterView<?> list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            // Only CarInfoBean items count, so rows of other types are skipped.
            if (list.getItemAtPosition(i) instanceof CarInfoBean) {
                names.add(((CarInfoBean) list.getItemAtPosition(i)).getName());
            }
        }
        return names;
    }

    private static void tap(AdapterView<?> list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof CarInfoBean && ((CarInfoBean) item).getName().equals(name)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // A missing name fails at once instead of leaving the next until to time out.
        throw new AssertionError(name + " not listed");
    }

    /** Opens the home or company address screen, types the address and confirms it. */
    private static void enterAddress(CarInfoActivity info, int row, String address) {
        info.findViewById(row).performClick();
        Activity screen = AppRunner.follow(info);
        type(screen, R.id.et_address, address);
        screen.findViewById(R.id.tv_sure).performClick();
        // The address screen must already have finished with its result, which is checked inside
        // deliverResult.
        deliverResult(info, screen);
    }

    private static void submit(final CarInfoActivity info) {
        // Checked before the click, so a disabled button fails here instead of timing out in
        // until.
        assertTrue(info.findViewById(R.id.btn_sure_update).isClickable());
        info.findViewById(R.id.btn_sure_update).performClick();
        until(info::isFinishing);
    }

    private static Activity openFeedback(MainActivity main, String advice, String phone) {
        main.findViewById(R.id.ll_feedback).performClick();
        Activity advise = AppRunner.follow(main);
        type(advise, R.id.et_advise, advice);
        type(advise, R.id.et_phone, phone);
        return advise;
    }

    /** Me tab (no login needed) → 设备入驻申请, every field but the city filled in. */
    private static Activity openInstallRequest() {
        // Starts a fresh main screen with no login; the install request does not need a user.
        MainActivity main = meTab(mainScreen());
        main.findViewById(R.id.ll_construction).performClick();
        Activity apply = AppRunner.follow(main);
        type(apply, R.id.et_name, "星河物业");
        type(apply, R.id.et_phone, "075512345678");
        type(apply, R.id.et_address, "西湖区文三路1号");
        type(apply, R.id.et_car_name, "两台直流快充");
        return apply;
    }

    /** Hands the finished screen's result back to the screen that started it for a result. */
    private static void deliverResult(Activity to, Activity from) {
        // The result code and intent are read from the finished screen's shadow and delivered to
        // the caller.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }
}
