package com.mz.charge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.amap.api.services.geocoder.GeocodeSearch;

import com.mz.charge.activity.LoginActivity;
import com.mz.charge.activity.MainActivity;
import com.mz.charge.splash.AppStartActivity;
import com.mz.charge.splash.SpalshBaseActivity;
import com.mz.charge.splash.SplashActivityFirst;
import com.mz.charge.splash.SplashActivityThird;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.StubServer;

/** Drives the app the way the program joins it: the launcher, started intents, the main looper, the backend. */
public final class AppRunner {
    public static final double LAT = 22.5431, LNG = 114.0579;
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    private AppRunner() {
    }

    /** Starts the backend stand-in and gives the device a location (Shenzhen) and the permissions it asks for. */
    public static void prepareDevice() {
        stubserver.StubServer.start();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.READ_PHONE_STATE", "android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LAT);
        location.setLongitude(LNG);
        location.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("广东省");
        address.setLocality("深圳市");
        address.setSubLocality("福田区");
        address.setAddressLine(0, "广东省深圳市福田区深南大道");
        address.setLatitude(LAT);
        address.setLongitude(LNG);
        shadowOf(GeocodeSearch.getGeocoder(app)).setFromLocation(Collections.singletonList(address));
    }

    /**
     * Starts the launcher activity and goes on as a user does: swipes through the guide when it
     * shows, taps its last page, lets the countdown run. Returns every screen opened, MainActivity last.
     */
    public static List<Activity> startApp() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<Activity> screens = new ArrayList<Activity>();
        Activity current = open(SplashActivityFirst.class, launch);
        screens.add(current);
        while (!(current instanceof MainActivity)) {
            if (current instanceof SpalshBaseActivity && !current.isFinishing()) {
                swipeLeft(current);
            } else if (current instanceof SplashActivityThird) {
                ((ViewGroup) current.findViewById(android.R.id.content)).getChildAt(0).performClick();
            } else if (current instanceof AppStartActivity) {
                pass(3500);
            }
            current = follow(current);
            screens.add(current);
        }
        return screens;
    }

    /**
     * Makes a new user in the backend (phone 1390000xxxx, password "123456") and logs in as that user
     * through the me tab's login screen, as a user does. Returns the user.
     */
    public static Store.User logIn(MainActivity main) {
        Store store = StubServer.store();
        Store.User user = store.addUser(String.format(Locale.ROOT, "1390000%04d", store.users.size() + 1), "123456");
        meTab(main).findViewById(R.id.ll_login).performClick();
        final LoginActivity login = follow(main);
        type(login, R.id.login_username, user.userName);
        type(login, R.id.login_pwd, "123456");
        login.findViewById(R.id.login_btn_login).performClick();
        until(login::isFinishing);
        return user;
    }

    /** Starts the app as {@link #startApp()} does and returns the main screen it ends on. */
    public static MainActivity mainScreen() {
        List<Activity> screens = startApp();
        return (MainActivity) screens.get(screens.size() - 1);
    }

    /** Opens the main screen's me tab (我的); returns the main screen. */
    public static MainActivity meTab(MainActivity main) {
        main.findViewById(R.id.footer_me).performClick();
        pass(100);
        return main;
    }

    /** The user is back on this screen from one it opened (it pauses and resumes, and so do its fragments). */
    public static void comeBack(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        pass(100);
    }

    /** Gives the backend's user this much money in the wallet (the top-up itself is the wallet's job). */
    public static void fund(Store.User user, double yuan) {
        user.setBalance(yuan);
    }

    /** Puts this handler on the backend's path; returns the one it replaces. */
    public static StubServer.Handler serve(String path, StubServer.Handler handler) {
        synchronized (StubServer.store()) {
            return StubServer.route(path, handler);
        }
    }

    /** Takes the device's network away (every http request fails to connect to a closed port) or gives it back. */
    public static void offline(boolean off) {
        if (off) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "9");
        } else {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /** Opens the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        try {
            Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
            return open(cls, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Ends the test as a user leaves the app: destroys the screens it opened (their timers stop)
     * and lets every request in flight answer on the main looper before the test's Android
     * environment goes, so that no answer lands in the next test's setup.
     */
    public static void leave() {
        List<ActivityController<? extends Activity>> screens = new ArrayList<>(opened);
        opened.clear();
        for (ActivityController<? extends Activity> controller : screens) {
            controller.destroy();
        }
        waitFor(() -> {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if ("HttpUtils".equals(t.getName()) && t.isAlive()) {
                    return false;
                }
            }
            return shadowOf(Looper.getMainLooper()).isIdle();
        });
    }

    /** Runs the looper until the activity starts another, and opens that one. */
    public static <T extends Activity> T followLater(Activity from) {
        waitFor(() -> {
            pass(500);
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        return follow(from);
    }

    /** The intent of the activity the given one started last, which must be of that class. */
    public static Intent started(Activity from, Class<? extends Activity> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Lets the app's timers (100 ms a turn) and the backend answer until the condition holds. */
    public static void until(Callable<Boolean> condition) {
        waitFor(() -> {
            pass(100);
            return condition.call();
        });
    }

    /** Runs the main looper until the condition holds (the backend answers on worker threads). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper's clock run, for the app's timers. */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Types the text into the screen's EditText with that id. */
    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The text of the screen's TextView with that id. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with that id inside the view. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the TextViews with those ids inside the view, in the ids' order. */
    public static List<String> texts(View root, int... ids) {
        List<String> texts = new ArrayList<String>();
        for (int id : ids) {
            texts.add(text(root, id));
        }
        return texts;
    }

    /** The text of the TextView with that id in the dialog on screen, or null when none shows it. */
    public static String dialogText(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d == null || !d.isShowing() ? null : d.getWindow().getDecorView().findViewById(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /** The content of the popup window shown last (a station pop, the navigation pop, a filter pop), or null. */
    public static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window == null ? null : window.getContentView();
    }

    /** The rows of a list without its header and footer views (an XListView has one of each); 0 before it has an adapter. */
    public static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The list's row at that position, its header views not counted. */
    public static View row(ListView list, int i) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    /** A tap on the list's last row, its "load more" footer (加载更多). */
    public static void loadMore(ListView list) {
        ListAdapter adapter = list.getAdapter();
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
    }

    /** A number as the app shows it after org.json has read it (60.0 as 60). */
    public static String num(double v) {
        return v == Math.rint(v) ? Long.toString((long) v) : Double.toString(v);
    }

    /** A left swipe across the screen, as a finger makes it. */
    public static void swipeLeft(Activity activity) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900, 800, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 600, 800, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_MOVE, 300, 800, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 100, 800, 0));
    }

    /** The texts a user can see on the activity's screen. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
