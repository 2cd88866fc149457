/*
 * Tests the wall's sign-in list. Before each test, it has AdServer award two offers to this device
 * by calling AdServer.answer directly, installs both packages on the shadow phone, opens the wall,
 * waits until OfferStorage holds both sign-in apps, and then taps the sign-in button. The tests
 * cover signing in until the list is empty, a refusal whose server message is shown as a toast,
 * and a sign-in with the server stopped.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import static org.junit.Assert.assertEquals;

import android.content.Context;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<OffersActivity> wall;
    private ListView list;

    /** Asks the stand-in as this device would. */
    private void ask(String action, String... params) throws Exception {
        // Uses the same device id as the app, so these in-process calls change the state the wall
        // later reads. Map.of gives an immutable map, so it is copied before extra parameters are
        // added.
        Map<String, String> p = new java.util.HashMap<>(Map.of("appid", "demo01", "deviceid", PrefsUtil.getDeviceId(context)));
        // Parameters come as alternating names and values; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) {
            p.put(params[i], params[i + 1]);
        }
        AdServer.answer(action, p);
    }

    @Before
    public void open() throws Exception {
        Phone.init(context);
        for (String[] offer : new String[][] { { "12", "com.example.fruitfarm" }, { "4", "com.example.weather" } }) {
            // AdServer's ops.action awards an offer only if an earlier event has left it pending,
            // so this event call must come before the award call.
            ask("a/u/evt.action", "pkg", offer[1], "action", "s");
            ask("a/u/ops.action", "id", offer[0]);
            Phone.install(context, offer[1]);
        }
        wall = Phone.openWall();
        // The sign-in apps arrive after the first page, so openWall alone does not guarantee they
        // are there.
        Phone.waitFor(() -> OfferStorage.getSignInApps(context).size() == 2);
        View root = wall.get().getWindow().getDecorView();
        Phone.find(root, "offer_signin_btn").performClick();
        list = (ListView) Phone.find(root, "winad_adListView_sign");
    }

    @After
    public void close() {
        wall.destroy();
    }

    @Test
    public void signsInUntilTheListIsEmpty() {
        assertEquals(2, list.getCount());
        list.performItemClick(null, 0, 0);
        Phone.waitFor(() -> list.getCount() == 1);
        list.performItemClick(null, 0, 0);
        Phone.waitFor(() -> list.getCount() == 0);
        // AdServer adds each award and each sign-in to the device's score, so the points are the
        // sum of the two awards and the two sign-ins.
        assertEquals(100 + 60 + 10 + 6, AdManager.getPoints(context));
        assertEquals("没有可签到的软件", OffersActivity.errorText.getText().toString());
    }

    @Test
    public void aRefusedSignInTellsTheServersMessage() throws Exception {
        // Signing this offer in today ahead of the app makes the tap's request get "already signed
        // in today". The stage is passed because AdServer parses it as an integer.
        ask("a/u/ssore.action", "id", ((Offer) list.getItemAtPosition(0)).getId(), "stage", "1");
        list.performItemClick(null, 0, 0);
        Phone.waitFor(() -> "今天已经签过到了，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, list.getCount());
    }

    @Test
    public void aSignInWithNoAnswerAfterThreeTriesSaysSo() throws Exception {
        // The next test's Phone.init starts the server again, so this test's close does not need
        // to.
        AdServer.stop();
        list.performItemClick(null, 0, 0);
        // The plain sleep gives the app's retries real time to finish beyond waitFor's ten-second
        // limit. Only then does the toast check idle the looper.
        Thread.sleep(15000);
        Phone.waitFor(() -> "网络连接失败，请尝试连接网络".equals(ShadowToast.getTextOfLatestToast()));
        // A failed sign-in leaves both rows in the list.
        assertEquals(2, list.getCount());
    }
}
