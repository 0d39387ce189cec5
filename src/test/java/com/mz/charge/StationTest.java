/*
 * Exercises the station lists (search, nearby, my collection) and the station detail screen
 * against the stub backend in StubServer.store(). Most tests start from MapTest.mainWithPins, move
 * between screens with AppRunner.follow, and check intents with started. List rows are read
 * through the names, rows and row helpers, and loadMore asks for the next page. Network loss is
 * simulated with offline(true) and always undone in a finally block, so later steps see the
 * network again. Conditions are polled with AppRunner.waitFor before asserting, because backend
 * answers land after the call that asked for them.
 */
package com.mz.charge;

import static com.mz.charge.AppRunner.loadMore;
import static com.mz.charge.AppRunner.meTab;
import static com.mz.charge.AppRunner.offline;
import static com.mz.charge.AppRunner.popup;
import static com.mz.charge.AppRunner.row;
import static com.mz.charge.AppRunner.rows;
import static com.mz.charge.AppRunner.started;
import static com.mz.charge.AppRunner.text;
import static com.mz.charge.AppRunner.texts;
import static com.mz.charge.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.mz.charge.activity.Activity_NaviChoose;
import com.mz.charge.activity.ChargeDetailActivity;
import com.mz.charge.activity.CollectionActivity;
import com.mz.charge.activity.LoginActivity;
import com.mz.charge.activity.MainActivity;
import com.mz.charge.activity.NearChargeActivity;
import com.mz.charge.activity.PhotoDetailActivity;
import com.mz.charge.activity.SearchActivity;
import com.mz.charge.bean.StationPicBean;
import com.mz.charge.view.xlistview.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

/** J9-J11, J26: search, nearby, station details, my collection; the lists' no-content and no-network panels. */
@RunWith(RobolectricTestRunner.class)
public class StationTest {
    @Before
    public void device() {
        AppRunner.prepareDevice();
    }

    @After
    public void leave() {
        AppRunner.leave();
    }

    @Test
    public void searchPagesFiltersAndANewSearchStartsAtPageOne() {
        MainActivity main = MapTest.mainWithPins();
        main.findViewById(R.id.search_et).performClick();
        SearchActivity search = AppRunner.follow(main);
        ListView list = search.findViewById(R.id.list_charge);
        // With "充电站", the first page holds 10 rows. Its first row shows name, openness, distance
        // and charger count.
        search(search, "充电站");
        AppRunner.waitFor(() -> names(list).size() == 10);
        assertEquals(Arrays.asList("福田中心区地下充电站", "对内开放", "0.2km", "2"), texts(row(list, 0),
                R.id.tv_charge_name, R.id.tv_charge_open, R.id.tv_charge_distanse, R.id.tv_charge_number));
        loadMore(list);
        // Load-more adds 2 rows to the 10, so this keyword has 12 matches in total.
        AppRunner.waitFor(() -> names(list).size() == 12);

        search(search, "深圳");
        // A new keyword starts again from page one: the list holds 7 rows, not 12 plus 7.
        AppRunner.waitFor(() -> names(list).size() == 7);
        search.findViewById(R.id.rl_filter).performClick();
        popup().findViewById(R.id.rl_free_charge).performClick();
        // The free-charge filter drops exactly one of the 7 rows, the one named here.
        AppRunner.waitFor(() -> names(list).size() == 6 && !names(list).contains("蛇口港充电站"));
        search.findViewById(R.id.rl_filter).performClick();
        popup().findViewById(R.id.rl_fit_charge).performClick();
        // The fit-charge filter opens the login screen, since no user is logged in in this test.
        started(search, LoginActivity.class);

        // Item positions count a header row at 0, so position 1 is the first station row. Here
        // that row's id is s2.
        list.performItemClick(null, 1, 0);
        assertEquals("s2", started(search, ChargeDetailActivity.class).getStringExtra("stationId"));
        search(search, "火星");
        // A keyword with no match shows the no_content panel and hides fl_content.
        AppRunner.waitFor(() -> search.findViewById(R.id.no_content).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.fl_content).getVisibility());
    }

    @Test
    public void searchLoadMoreFailureAsksForThatPageAgain() {
        MainActivity main = MapTest.mainWithPins();
        main.findViewById(R.id.search_et).performClick();
        SearchActivity search = AppRunner.follow(main);
        ListView list = search.findViewById(R.id.list_charge);
        search(search, "充电站");
        AppRunner.waitFor(() -> names(list).size() == 10);
        // failedLoadMore leaves the 10 rows in place. The next loadMore must still reach 12, so
        // the failed page was asked for again rather than skipped.
        failedLoadMore(list);
        loadMore(list);
        AppRunner.waitFor(() -> !loading(list));
        assertEquals(12, names(list).size());
    }

    @Test
    public void nearbyStationsNearestFirstWithPaging() {
        MainActivity main = MapTest.mainWithPins();
        main.findViewById(R.id.iv_near).performClick();
        NearChargeActivity near = AppRunner.follow(main);
        ListView list = near.findViewById(R.id.list_collection);
        // Nearby pages hold 5 stations, nearest first. The 12 stations arrive as 5, then 10, then
        // 12.
        AppRunner.waitFor(() -> names(list).size() == 5);
        assertEquals(Arrays.asList("福田中心区地下充电站", "罗湖东门充电站", "龙华北站充电站", "南山科技园充电站", "蛇口港充电站"), names(list));
        assertEquals(Arrays.asList("内部使用", "0.2km"), texts(row(list, 0), R.id.tv_charge_open, R.id.tv_charge_distanse));
        loadMore(list);
        AppRunner.waitFor(() -> names(list).size() == 10);
        loadMore(list);
        AppRunner.waitFor(() -> names(list).size() == 12);
        // The last of the 12 rows, at index 11, is the farthest station.
        assertEquals("钱江新城充电站", names(list).get(11));
        // Position 2 is the second row, because position 0 is the header. That row is 罗湖东门充电站,
        // with id s6.
        list.performItemClick(null, 2, 0);
        assertEquals("s6", started(near, ChargeDetailActivity.class).getStringExtra("stationId"));
    }

    @Test
    public void stationDetailsWithChargersPhotosCommentsCollectShareNavigateCall() {
        MainActivity main = MapTest.mainWithPins();
        // Logging in first lets the collect tap succeed and record s1 under user.id.
        Store.User user = AppRunner.logIn(main);
        main.findViewById(R.id.footer_charge).performClick();
        MapTest.map(main).clickMarker(MapTest.pin(MapTest.map(main), "s1"));
        // The popup exists before its content loads, so the wait requires s1's name to be shown.
        AppRunner.waitFor(() -> popup() != null && "南山科技园充电站".equals(text(popup(), R.id.tv_charge_address)));
        popup().findViewById(R.id.ll_detail).performClick();
        ChargeDetailActivity detail = AppRunner.follow(main);
        View screen = detail.getWindow().getDecorView();
        ListView chargers = detail.findViewById(R.id.lv_charger);
        AppRunner.waitFor(() -> chargers.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("南山科技园充电站", "广东省深圳市南山区科技南十二路8号", "对外开放"),
                texts(screen, R.id.tv_charge_address, R.id.tv_details_address, R.id.tv_content));
        // Reads the first charger row straight from the adapter, whether or not it is laid out.
        View first = chargers.getAdapter().getView(0, null, chargers);
        assertEquals(Arrays.asList("01号桩A枪", "快充  A枪", "空闲"), texts(first, R.id.tv_charger_code, R.id.tv_charger_type, R.id.tv_charger_status));

        detail.findViewById(R.id.rl_charge_real).performClick();
        GridView photos = detail.findViewById(R.id.gv_pic);
        // Position 1 in the photo grid is the second photo of s1, so its URL ends in s1_2.jpg.
        photos.performItemClick(null, 1, 1);
        Intent photo = started(detail, PhotoDetailActivity.class);
        assertEquals("/upload/station/s1_2.jpg", ((StationPicBean) photo.getSerializableExtra(PhotoDetailActivity.IMAGES)).getUrl());

        detail.findViewById(R.id.rl_charge_comment).performClick();
        ListView comments = detail.findViewById(R.id.lv_comment);
        AppRunner.waitFor(() -> rows(comments) == 2);
        assertEquals(Arrays.asList("王女士", "车位好找，晚上也有人值守。"),
                texts(row(comments, 0), R.id.tv_comment_name, R.id.tv_comment_content));

        detail.findViewById(R.id.cb_collection).performClick();
        AppRunner.waitFor(() -> ShadowToast.showedToast("收藏成功"));
        // The backend now lists exactly one collected station for the user.
        assertEquals(Arrays.asList("s1"), StubServer.store().collections.get(user.id));
        detail.findViewById(R.id.tv_distance).performClick();
        // The navigation screen receives s1's longitude, compared to within 1e-9.
        assertEquals(113.9503, started(detail, Activity_NaviChoose.class).getDoubleExtra("endLongitude", 0), 1e-9);
        detail.findViewById(R.id.iv_tel).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(detail).getNextStartedActivity().getAction());
    }

    @Test
    public void stationDetailsBeforeTheyLoadAndAfterTheScreenTurns() {
        MainActivity main = MapTest.mainWithPins();
        MapTest.map(main).clickMarker(MapTest.pin(MapTest.map(main), "s1"));
        AppRunner.waitFor(() -> popup() != null && "南山科技园充电站".equals(text(popup(), R.id.tv_charge_address)));
        popup().findViewById(R.id.ll_detail).performClick();
        // Keeps the intent the pin popup would start, so the detail screen can be built again
        // under other conditions.
        Intent open = started(main, ChargeDetailActivity.class);
        ActivityController<ChargeDetailActivity> screen;
        offline(true);
        try {
            // Builds the detail screen while offline, and settle runs its pending work before the
            // network returns. The screen therefore holds no station data.
            screen = Robolectric.buildActivity(ChargeDetailActivity.class, open).setup();
            MapTest.settle();
        } finally {
            offline(false);
        }
        screen.get().findViewById(R.id.tv_distance).performClick();
        // With no station loaded, tapping the distance starts no navigation screen.
        assertNull(shadowOf(screen.get()).getNextStartedActivity());

        screen.recreate(); // the phone turns: the pager shows the pages it saved
        MapTest.settle();
        ListView chargers = screen.get().findViewById(R.id.lv_charger);
        // After the rebuild, the charger list still holds s1's 3 chargers.
        assertEquals(3, chargers.getAdapter().getCount());
        screen.pause().stop().destroy();
    }

    @Test
    public void myCollectionPagesNewestFirstAndOpensDetails() {
        MainActivity main = MapTest.mainWithPins();
        meTab(main).findViewById(R.id.ll_collection).performClick();
        started(main, LoginActivity.class);
        Store.User user = AppRunner.logIn(main);
        // The collection order puts s12 first, so the first row is 钱江新城充电站 and s1 is sixth.
        StubServer.store().collections.put(user.id, new ArrayList<String>(Arrays.asList("s12", "s5", "s4", "s3", "s2", "s1")));
        main.findViewById(R.id.ll_collection).performClick();
        CollectionActivity collection = AppRunner.follow(main);
        ListView list = collection.findViewById(R.id.list_collection);
        AppRunner.waitFor(() -> names(list).size() == 5);
        assertEquals("钱江新城充电站", names(list).get(0));
        loadMore(list);
        AppRunner.waitFor(() -> names(list).size() == 6);
        // The second page adds the sixth row, s1, with its distance from the device.
        assertEquals(Arrays.asList("南山科技园充电站", "11.1km"), Arrays.asList(names(list).get(5), text(row(list, 5), R.id.tv_charge_distanse)));
        // Position 6 is the sixth row, because of the header at 0.
        list.performItemClick(null, 6, 0);
        assertEquals("s1", started(collection, ChargeDetailActivity.class).getStringExtra("stationId"));
    }

    @Test
    public void collectionKeepsItsRowsWhenLoadMoreFailsOrFindsNoMore() {
        MainActivity main = MapTest.mainWithPins();
        Store.User user = AppRunner.logIn(main);
        List<String> ids = new ArrayList<String>();
        // Stores s11 down to s1, 11 ids in all. In pages of 5 they load as 5, then 10, then 11.
        for (int i = 11; i >= 1; i--) {
            ids.add("s" + i);
        }
        StubServer.store().collections.put(user.id, ids);
        meTab(main).findViewById(R.id.ll_collection).performClick();
        CollectionActivity collection = AppRunner.follow(main);
        ListView list = collection.findViewById(R.id.list_collection);
        AppRunner.waitFor(() -> names(list).size() == 5);
        failedLoadMore(list);
        // A failed load-more keeps the content panel shown.
        assertEquals(View.VISIBLE, collection.findViewById(R.id.fl_content).getVisibility());
        loadMore(list);
        AppRunner.waitFor(() -> !loading(list));
        // The retried page brings the list to 10.
        assertEquals(10, names(list).size());

        ids.remove("s11"); // taken out of the collection meanwhile, so page 3 is empty now
        loadMore(list);
        AppRunner.waitFor(() -> !loading(list));
        // An empty page leaves the 10 rows and the content panel; no no_content panel replaces
        // them.
        assertEquals(View.VISIBLE, collection.findViewById(R.id.fl_content).getVisibility());
        assertEquals(10, names(list).size());
    }

    @Test
    public void listsShowNoContentAndNoNetworkPanelsAndRetry() {
        MainActivity main = MapTest.mainWithPins();
        NearChargeActivity near;
        offline(true);
        try {
            main.findViewById(R.id.iv_near).performClick();
            near = AppRunner.follow(main);
            // Opening nearby with no network shows the no_wifi panel.
            AppRunner.waitFor(() -> near.findViewById(R.id.no_wifi).getVisibility() == View.VISIBLE);
        } finally {
            offline(false);
        }
        assertEquals(View.GONE, near.findViewById(R.id.fl_content).getVisibility());
        // The no-network panel's button retries. With the network back, 5 stations load and the
        // content panel returns.
        near.findViewById(R.id.btn_sure).performClick();
        AppRunner.waitFor(() -> names(near.findViewById(R.id.list_collection)).size() == 5);
        assertEquals(View.VISIBLE, near.findViewById(R.id.fl_content).getVisibility());

        Store.User user = AppRunner.logIn(main);
        // A one-station collection makes the later load easy to count.
        StubServer.store().collections.put(user.id, new ArrayList<String>(Arrays.asList("s1")));
        CollectionActivity collection;
        offline(true);
        try {
            main.findViewById(R.id.ll_collection).performClick();
            collection = AppRunner.follow(main);
            AppRunner.waitFor(() -> collection.findViewById(R.id.no_wifi).getVisibility() == View.VISIBLE);
        } finally {
            offline(false);
        }
        collection.findViewById(R.id.btn_sure).performClick();
        XListView list = collection.findViewById(R.id.list_collection);
        AppRunner.waitFor(() -> names(list).size() == 1);
        assertEquals(View.VISIBLE, collection.findViewById(R.id.fl_content).getVisibility());

        // Empties the collection on the backend. A pull-to-refresh then finds nothing and switches
        // to no_content.
        StubServer.store().collections.get(user.id).clear();
        list.startRefresh();
        AppRunner.waitFor(() -> collection.findViewById(R.id.no_content).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, collection.findViewById(R.id.fl_content).getVisibility());
    }

    @Test
    public void aSecondLoadMoreTapWhileAPageLoadsAsksForNoOtherPage() {
        MainActivity main = MapTest.mainWithPins();
        main.findViewById(R.id.iv_near).performClick();
        NearChargeActivity near = AppRunner.follow(main);
        ListView list = near.findViewById(R.id.list_collection);
        AppRunner.waitFor(() -> names(list).size() == 5);
        loadMore(list);
        // The second tap comes while page 2 is still loading.
        loadMore(list);
        // Waits until page 2 has arrived and no thread named HttpUtils remains, so no request is
        // still in flight.
        AppRunner.waitFor(() -> names(list).size() >= 10
                && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "HttpUtils".equals(t.getName())));
        AppRunner.pass(100);
        // Nearby has 12 stations, so a third page would have made 12. Exactly 10 means the second
        // tap asked for nothing.
        assertEquals(10, names(list).size());
    }

    /**
     * Types the keyword into the search box and taps the search button.
     */
    private static void search(SearchActivity search, String keyword) {
        type(search, R.id.et_search_detail, keyword);
        search.findViewById(R.id.tv_search).performClick();
    }

    /** Pulls up for more while the network is away: the rows stay and the footer stops loading. */
    static void failedLoadMore(ListView list) {
        // Records the row count before going offline, to compare afterwards.
        int rows = rows(list);
        offline(true);
        try {
            loadMore(list);
            // The network-error toast marks the end of the failed attempt.
            AppRunner.waitFor(() -> ShadowToast.showedToast("网络异常,请检查您的网络状态。"));
        } finally {
            offline(false);
        }
        assertEquals(rows, rows(list));
        // The footer must be back to its idle hint, so a later loadMore can start.
        assertFalse(loading(list));
    }

    /** Whether the list's footer shows its spinner instead of the 加载更多 hint. */
    static boolean loading(ListView list) {
        // The footer is the adapter's last item. Its hint is hidden while a page loads.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        return footer.findViewById(R.id.footer_hint).getVisibility() != View.VISIBLE;
    }

    /** The station names of a list's rows. */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        // Collects each row's station name, in list order.
        for (int i = 0; i < rows(list); i++) {
            names.add(text(row(list, i), R.id.tv_charge_name));
        }
        return names;
    }}
