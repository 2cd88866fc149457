/*
 * Drives OffersActivity under Robolectric against the local AdServer and checks the wall's first
 * page, paging to the end, retrying after a server error, and the no-network message. Before each
 * test, Phone.init starts the server and runs the SDK's init. Each test then opens its own wall
 * through Phone.openWall and reads the activity's static fields (offers, offersAdapter, errorText,
 * errorLayout) instead of going through an instance. After each test, close destroys that wall and
 * starts the server again, because one test stops it.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import adserver.AdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OfferWallTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every test must assign this before it ends, because close calls destroy on it.
     */
    private ActivityController<OffersActivity> wall;

    @Before
    public void init() throws Exception {
        Phone.init(context);
    }

    @After
    public void close() throws Exception {
        wall.destroy();
        // AdServer.start returns at once if the server is already serving, so this only has an
        // effect after aServerErrorOffersARetryThatLoadsAgain has stopped it.
        AdServer.start();
    }

    /**
     * Gives the ids in the order of the activity's static offers list, which grows as pages load.
     */
    private List<String> shownIds() {
        List<String> ids = new ArrayList<>();
        for (Object offer : OffersActivity.offers) {
            ids.add(((Offer) offer).getId());
        }
        return ids;
    }

    @Test
    public void showsTheFirstPageThenTheNextOnesUntilTheEnd() {
        wall = Phone.openWall();
        OffersActivity activity = wall.get();
        // The wall's views are found by their tag strings through the decor view, not by resource
        // ids.
        View root = activity.getWindow().getDecorView();
        assertEquals("赚取金币", Phone.text(root, "winad_title_TextView"));
        assertEquals("我的金币", Phone.text(root, "winad_myScorelabe_TextView"));
        assertEquals("0", Phone.text(root, "winad_userScore_TextView"));
        // 123 is excluded; 12 stays
        assertEquals(List.of("12", "3"), shownIds().subList(0, 2));
        // Builds row 0 through the list's adapter, so the texts below belong to offer "12".
        View row = Phone.row(activity, "winad_adListView", 0);
        assertEquals("开心果园", Phone.text(row, "offer_name"));
        assertEquals("种果树，收果子", Phone.text(row, "offer_summary"));
        assertEquals("+100金币", Phone.text(row, "offer_points"));
        assertEquals("免费安装", Phone.text(row, "offer_status"));
        assertEquals("赠金币", Phone.text(row, "offer_badge"));
        assertNotNull(OfferStorage.getOffer(context, "12"));

        ListView list = (ListView) Phone.find(root, "winad_adListView");
        // ListView.getCount includes the footer, so the last position is the footer row. The
        // footer view is fetched once, and the loop relies on its TextView being updated in place.
        View footer = Phone.row(activity, "winad_adListView", list.getCount() - 1);
        while (!"已到达末尾".equals(Phone.text(footer, "winad_footview_TextView"))) {
            int count = list.getCount();
            // Reports the last visible item as the end of the list, which asks the wall for the
            // next page. The wait then fails after ten seconds if the count never grows.
            activity.onScroll(list, 0, count, count);
            Phone.waitFor(() -> list.getCount() > count);
        }
        assertEquals(List.of("12", "3", "4", "5", "6", "7", "8"), shownIds());

        int count = list.getCount();
        activity.onScroll(list, 0, count, count);
        // The condition is already true, so this only idles the main looper once, letting any
        // posted load run before the count is compared.
        Phone.waitFor(() -> true);
        assertEquals(count, list.getCount());
    }

    @Test
    public void aServerErrorOffersARetryThatLoadsAgain() throws Exception {
        // The server is stopped before opening, so openWall returns once the error layout is
        // visible rather than when an adapter appears.
        AdServer.stop();
        wall = Phone.openWall();
        assertEquals("点击重新加载列表", OffersActivity.errorText.getText().toString());
        assertEquals(null, OffersActivity.offersAdapter);

        AdServer.start();
        // Tapping the error text retries, and by now the server is serving again.
        OffersActivity.errorText.performClick();
        Phone.waitFor(() -> OffersActivity.offersAdapter != null);
        assertEquals(List.of("12", "3"), shownIds().subList(0, 2));
        assertEquals(View.GONE, OffersActivity.errorLayout.getVisibility());
    }

    @Test
    public void withNoNetworkTheWallSaysSo() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the wall shows its no-network text, even though AdServer is still
        // serving.
        shadowOf(cm).setActiveNetworkInfo(null);
        wall = Phone.openWall();
        assertEquals("无网络，请连接后重试", OffersActivity.errorText.getText().toString());
    }
}
