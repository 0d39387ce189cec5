/*
 * Exercises the map tab against the stub backend in stubserver, reading the app's state from AMap
 * markers, views, popups and toasts. mainWithPins starts the app and waits until the Shenzhen pins
 * show; settle then waits until no request thread named HttpUtils is alive and the main looper is
 * idle. Markers are found by title, which is a station id, or by a place string rounded to four
 * decimals, so station pins and count pins can both be matched. geocodeTo sets what the device
 * geocoder answers for every later lookup. Tests that change shared Store records put them back in
 * a finally block.
 */
package com.mz.charge;

import static com.mz.charge.AppRunner.mainScreen;
import static com.mz.charge.AppRunner.popup;
import static com.mz.charge.AppRunner.started;
import static com.mz.charge.AppRunner.text;
import static com.mz.charge.AppRunner.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.google.gson.Gson;
import com.mz.charge.activity.CarInfoActivity;
import com.mz.charge.activity.ChargeDetailActivity;
import com.mz.charge.activity.LocationActivity;
import com.mz.charge.activity.LoginActivity;
import com.mz.charge.activity.MainActivity;
import com.mz.charge.activity.ShareActivity;
import com.mz.charge.base.MyApplication;
import com.mz.charge.bean.CarsBean;
import com.mz.charge.fragment.ChargeFragment;
import com.mz.charge.model.CarModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubserver.Store;
import stubserver.StubServer;

/** J4-J7, J12, J39: the map tab, its filters, the city picker, the station pop, help and sharing. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
    /**
     * Station ids expected once the app has located the device at AppRunner.LAT/LNG; callers use
     * containsAll, so other pins may be present too.
     */
    static final List<String> SHENZHEN = Arrays.asList("s1", "s2", "s6", "s7", "s8", "s9", "s10");

    @Before
    public void device() {
        AppRunner.prepareDevice();
    }

    @After
    public void leave() {
        AppRunner.leave();
    }

    @Test
    public void locatesAndShowsPinsCityCountsAndProvinceCounts() {
        MainActivity main = mainWithPins();
        AMap map = map(main);
        // Both sides go through place(), so the camera target only has to match to four decimals.
        assertEquals(place(AppRunner.LAT, AppRunner.LNG), place(map.getCameraPosition().target));

        // the device's geocoder names the place the camera goes to next
        geocodeTo("广东省", "广州市", 23.1291, 113.2644);
        // At zoom 5 the map shows count markers at province places and no station pins, so
        // titles() is empty because those markers have no title.
        map.moveCamera(CameraUpdateFactory.zoomTo(5));
        final String guangdong = place(23.1322, 113.2665), zhejiang = place(30.2672, 120.1527);
        AppRunner.waitFor(() -> places(map).containsAll(Arrays.asList(guangdong, zhejiang)));
        assertTrue(titles(map).isEmpty());

        // Tapping the Guangdong count marker zooms to 8.7 and shows city count markers; tapping
        // Guangzhou's then brings up the pins of its three stations.
        map.clickMarker(pin(map, guangdong));
        final String shenzhen = place(22.5431, 114.0579), guangzhou = place(23.1291, 113.2644);
        AppRunner.waitFor(() -> places(map).containsAll(Arrays.asList(shenzhen, guangzhou)));
        assertEquals(8.7f, map.getCameraPosition().zoom, 0.01);

        map.clickMarker(pin(map, guangzhou));
        AppRunner.waitFor(() -> titles(map).equals(Arrays.asList("s3", "s4", "s11")));
    }

    @Test
    public void freeAndFitsMyCarFiltersNeedLoginAndCar() {
        MainActivity main = mainWithPins();
        AMap map = map(main);
        main.findViewById(R.id.iv_goback).performClick();
        CheckBox fit = main.findViewById(R.id.cb_fit);
        // Without a login the fit filter starts LoginActivity. Once logged in, with no car saved,
        // it starts CarInfoActivity and the box stays unchecked.
        fit.performClick();
        started(main, LoginActivity.class);
        Store.User user = AppRunner.logIn(main);
        main.findViewById(R.id.footer_charge).performClick();
        fit.performClick();
        started(main, CarInfoActivity.class);
        assertFalse(fit.isChecked());

        // The free filter alone keeps six of the Shenzhen stations; s9 drops out.
        main.findViewById(R.id.cb_free).performClick();
        AppRunner.waitFor(() -> titles(map).equals(Arrays.asList("s1", "s2", "s6", "s7", "s8", "s10")));

        // a slow-charging car; and s7's one charger starts charging, so s7 has no free charger now
        Store store = StubServer.store();
        Store.Car car = new Store.Car();
        car.id = "c-" + user.id;
        car.userId = user.id;
        car.carTypeId = "t31";
        store.cars.put(user.id, car);
        // The car is copied from the stub's record into the app's CarsBean through a JSON round
        // trip and also set on MyApplication.car, so the fit filter sees a car without asking the
        // backend.
        CarModel.getInstane().saveCar(new Gson().fromJson(StubServer.GSON.toJson(car), CarsBean.class));
        MyApplication.car = CarModel.getInstane().getCar();
        Store.Charger g14 = store.chargersByMachineCode.get("7238480000000701");
        g14.chargerStatus = "2";
        // The charger status is put back in finally, so the shared Store is restored even when the
        // wait fails.
        try {
            fit.performClick();
            // With both filters on, s6 and s7 drop out as well, leaving four stations.
            AppRunner.waitFor(() -> titles(map).equals(Arrays.asList("s1", "s2", "s8", "s10")));
        } finally {
            g14.chargerStatus = "1";
        }
    }

    @Test
    public void pickedCityMovesTheMapThereWithItsStations() {
        MainActivity main = mainWithPins();
        geocodeTo("浙江省", "杭州市", 30.2741, 120.1551);
        main.findViewById(R.id.tv_address).performClick();
        LocationActivity pick = AppRunner.follow(main);
        ListView cities = pick.findViewById(R.id.lv_city);
        assertEquals("深圳市", text(cities.getAdapter().getView(0, null, cities), R.id.tv_city));
        // Picks the sixth row; the geocoder already answers Hangzhou, so the map should move to
        // the coordinates geocodeTo gave.
        cities.performItemClick(null, 5, 5);
        // Robolectric does not pass a finished activity's result back by itself, so the picker's
        // result code and intent are handed to main here.
        shadowOf(main).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        AppRunner.waitFor(() -> titles(map(main)).containsAll(Arrays.asList("s5", "s12"))
                && place(30.2741, 120.1551).equals(place(map(main).getCameraPosition().target)));
        assertEquals("杭州市", text(main.getWindow().getDecorView(), R.id.tv_address));
    }

    @Test
    public void cityLabelStaysEmptyUntilAFixComesAfterStart() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // A null last location means the app starts with no fix: the label stays empty with its
        // hint, and the picker's first row shows the failure text.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        MainActivity main = mainScreen();
        TextView label = main.findViewById(R.id.tv_address);
        assertEquals("", label.getText().toString());
        assertEquals("定位中", label.getHint().toString());
        label.performClick();
        LocationActivity pick = AppRunner.follow(main);
        ListView cities = pick.findViewById(R.id.lv_city);
        AppRunner.waitFor(() -> "定位失败，点击重新定位".equals(text(cities.getAdapter().getView(0, null, cities), R.id.tv_city)));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(AppRunner.LAT);
        fix.setLongitude(AppRunner.LNG);
        // The fix is stamped with the current time, so it comes after the app started; the label
        // and the Shenzhen pins must then follow.
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        AppRunner.waitFor(() -> "深圳市".equals(label.getText().toString()) && titles(map(main)).containsAll(SHENZHEN));
    }

    @Test
    public void stationPopCollectsOpensDetailsCommentsShareAndNavigation() {
        MainActivity main = mainWithPins();
        AMap map = map(main);
        Store.User user = AppRunner.logIn(main);
        main.findViewById(R.id.footer_charge).performClick();
        Store store = StubServer.store();
        // The user's collections are seeded with s2 before the tap, so the collect box must come
        // up checked. A mutable list is used so the backend can remove and add ids.
        store.collections.put(user.id, new ArrayList<String>(Collections.singletonList("s2")));

        map.clickMarker(pin(map, "s2"));
        AppRunner.waitFor(() -> popup() != null);
        View pop = popup();
        CheckBox collect = pop.findViewById(R.id.cb_collecting);
        AppRunner.waitFor(collect::isChecked);
        // texts() returns the texts of the given ids in the order they are listed.
        assertEquals(Arrays.asList("福田中心区地下充电站", "内部使用", "广东省深圳市福田区福华三路88号地下二层", "2", "地下", "0.2km"),
                texts(pop, R.id.tv_charge_address, R.id.tv_content, R.id.tv_details_address, R.id.tv_charge_num, R.id.tv_position, R.id.tv_distance));
        collect.performClick();
        AppRunner.waitFor(() -> ShadowToast.showedToast("已取消收藏"));
        assertEquals(Collections.emptyList(), store.collections.get(user.id));
        collect.performClick();
        AppRunner.waitFor(() -> ShadowToast.showedToast("收藏成功"));
        assertEquals(Collections.singletonList("s2"), store.collections.get(user.id));
        pop.findViewById(R.id.ll_detail).performClick();
        assertEquals("s2", started(main, ChargeDetailActivity.class).getStringExtra("stationId"));

        // The pop is reused: tapping another pin refills the same view, which is why pop is read
        // again without calling popup().
        map.clickMarker(pin(map, "s1"));
        AppRunner.waitFor(() -> "南山科技园充电站".equals(text(pop, R.id.tv_charge_address)));
        pop.findViewById(R.id.tv_comment).performClick();
        Intent comments = started(main, ChargeDetailActivity.class);
        assertTrue(comments.getBooleanExtra("comment", false));
        assertEquals("s1", comments.getStringExtra("stationId"));

        map.clickMarker(pin(map, "s8"));
        AppRunner.waitFor(() -> "龙岗大运充电站".equals(text(pop, R.id.tv_charge_address)));
        // Navigation offers a map app, and choosing it shows a toast because that app is not
        // installed on the test device.
        pop.findViewById(R.id.tv_navigation).performClick();
        popup().findViewById(R.id.tv_map).performClick();
        assertTrue(ShadowToast.showedToast("未安装高德地图"));
    }

    @Test
    public void helpSaysTheFilterKeepsStationsWithAnIdleCharger() {
        MainActivity main = mainWithPins();
        main.findViewById(R.id.iv_help).performClick();
        Activity help = AppRunner.follow(main);
        assertTrue(String.join("\n", AppRunner.visibleTexts(help)).contains("4. 筛选电站\n点击筛选按钮，可只显示有空闲充电桩的电站（空闲可用）"));
    }

    @Test
    public void shareBySmsAndCopyWhileWeChatAndQqAreMissing() {
        MainActivity main = mainWithPins();
        map(main).clickMarker(pin(map(main), "s1"));
        AppRunner.waitFor(() -> popup() != null && "南山科技园充电站".equals(text(popup(), R.id.tv_charge_address)));
        // In this pop the iv_dissmiss view is the one that starts ShareActivity; the intent it
        // starts is reused to build each share screen below.
        popup().findViewById(R.id.iv_dissmiss).performClick();
        Intent share = started(main, ShareActivity.class);
        String link = "http://www.charge-service.example/charger/share.html?stationId=s1";

        // Every share action finishes its screen, so each action gets a new ShareActivity built
        // from the same intent.
        ShareActivity screen = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        screen.findViewById(R.id.message).performClick();
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("绿源快充为你推荐：南山科技园充电站，广东省深圳市南山区科技南十二路8号，详情：" + link, sms.getStringExtra("sms_body"));
        assertTrue(screen.isFinishing());

        screen = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        screen.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("\n" + link));
        assertTrue(ShadowToast.showedToast("复制成功"));

        // None of these four targets starts an activity, and each still finishes the screen.
        // Toasts are reset on each pass, so the check after the loop only sees the toast from the
        // last target.
        for (int target : new int[]{R.id.weixin, R.id.panda, R.id.qq, R.id.qqzone}) {
            ShadowToast.reset();
            screen = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
            screen.findViewById(target).performClick();
            assertNull(shadowOf(screen).getNextStartedActivity());
            assertTrue(screen.isFinishing());
        }
        assertTrue(ShadowToast.showedToast("分享失败"));
    }

    @Test
    public void panningIntoAnotherCityLoadsItsStations() {
        MainActivity main = mainWithPins();
        AMap map = map(main);
        geocodeTo("浙江省", "杭州市", 30.2741, 120.1551);
        map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.2741, 120.1551)));
        // settle(), not a polling wait, has to be enough here: after it, the Hangzhou stations
        // must already be on the map.
        settle();
        assertTrue(titles(map).containsAll(Arrays.asList("s5", "s12")));
    }

    @Test
    public void stationPopAndDetailsBeforeAnyFixAndThePopOpensAgain() {
        // a fresh start with no fix: the user pans the map to Shenzhen and taps a station
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        // These position fields are static, so they are cleared along with the device's last
        // location to leave the app with no position.
        ChargeFragment.mLatitude = null;
        ChargeFragment.mLongitude = null;
        MainActivity main = mainScreen();
        AMap map = map(main);
        map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(AppRunner.LAT, AppRunner.LNG)));
        AppRunner.waitFor(() -> titles(map).containsAll(SHENZHEN));
        settle();
        Marker s1 = pin(map, "s1");
        map.clickMarker(s1);
        AppRunner.waitFor(() -> popup() != null && "南山科技园充电站".equals(text(popup(), R.id.tv_charge_address)));
        // With no own position the distance shows --; the detail screen opened later shows 导航 in
        // the same field.
        assertEquals("--", text(popup(), R.id.tv_distance));
        popup().findViewById(R.id.cancle_iv).performClick();

        // The same PopupWindow object must be shown again by the second tap, not a new one.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertFalse(pop.isShowing());
        map.clickMarker(s1);
        settle();
        assertTrue(pop.isShowing());
        popup().findViewById(R.id.ll_detail).performClick();
        ChargeDetailActivity detail = AppRunner.follow(main);
        AppRunner.waitFor(() -> "南山科技园充电站".equals(text(detail, R.id.tv_charge_address)));
        assertEquals("导航", text(detail, R.id.tv_distance));
    }

    /** Starts the app and waits for the located city's pins and for every answer. */
    static MainActivity mainWithPins() {
        final MainActivity main = mainScreen();
        AppRunner.waitFor(() -> titles(map(main)).containsAll(SHENZHEN));
        settle();
        return main;
    }

    /** Lets the backend answer every request in flight and the app handle the answers. */
    static void settle() {
        do {
            AppRunner.waitFor(() -> !requesting());
            shadowOf(Looper.getMainLooper()).idle();
        } while (requesting());
    }

    private static boolean requesting() {
        // Scans every live thread in the JVM; it only works while the app names its request
        // threads HttpUtils.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("HttpUtils".equals(t.getName()) && t.isAlive()) {
                return true;
            }
        }
        return false;
    }

    static AMap map(Activity main) {
        return ((MapView) main.findViewById(R.id.map)).getMap();
    }

    /** The station ids of the pins on the map, sorted. */
    static List<String> titles(AMap map) {
        List<String> titles = new ArrayList<String>();
        for (Marker m : map.getMarkers()) {
            // Markers without a title, such as count markers, are skipped, and duplicate titles
            // are kept once.
            if (m.getTitle() != null && !titles.contains(m.getTitle())) {
                titles.add(m.getTitle());
            }
        }
        // Sorts by the number after the first character, so s2 comes before s10; a string sort
        // would give s10, s2. Every title must be one character followed by an integer, or
        // parseInt throws.
        Collections.sort(titles, (a, b) -> Integer.parseInt(a.substring(1)) - Integer.parseInt(b.substring(1)));
        return titles;
    }

    static String place(double lat, double lng) {
        // Locale.ROOT keeps the decimal point a dot; place(22.5431, 114.0579) gives
        // 22.5431,114.0579, and positions that round to the same four decimals compare equal.
        return String.format(Locale.ROOT, "%.4f,%.4f", lat, lng);
    }

    static String place(LatLng at) {
        // A null position gives null, so places() can list markers that have none.
        return at == null ? null : place(at.latitude, at.longitude);
    }

    /** Where the markers on the map are. */
    static List<String> places(AMap map) {
        List<String> places = new ArrayList<String>();
        for (Marker m : map.getMarkers()) {
            places.add(place(m.getPosition()));
        }
        return places;
    }

    /** The marker with that station id, or at that place. */
    static Marker pin(AMap map, String key) {
        // Returns the first marker whose title or place equals the key; when none matches, the
        // AssertionError names the key.
        for (Marker m : map.getMarkers()) {
            if (key.equals(m.getTitle()) || key.equals(place(m.getPosition()))) {
                return m;
            }
        }
        throw new AssertionError("no marker " + key);
    }

    /** What the device's geocoder answers from now on. */
    static void geocodeTo(String province, String city, double lat, double lng) {
        // One Chinese-locale Address whose first address line is the province and city joined with
        // no separator.
        Address address = new Address(Locale.CHINA);
        address.setAdminArea(province);
        address.setLocality(city);
        address.setAddressLine(0, province + city);
        address.setLatitude(lat);
        address.setLongitude(lng);
        Context app = RuntimeEnvironment.getApplication();
        // Sets the answer list on the shadow of the geocoder that GeocodeSearch.getGeocoder
        // returns for the application context.
        shadowOf(GeocodeSearch.getGeocoder(app)).setFromLocation(Collections.singletonList(address));
    }
}
