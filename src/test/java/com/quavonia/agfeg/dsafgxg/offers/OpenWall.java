/*
 * Base for tests that start with an open wall. Before each test it runs Phone.init and then
 * Phone.openWall, and after each test it destroys the wall. Unlike OfferWallTest, close does not
 * start AdServer again.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Each test opens the wall on the stand-in ad server, and closes it after. */
@RunWith(RobolectricTestRunner.class)
public abstract class OpenWall {
    final Context context = RuntimeEnvironment.getApplication();
    ActivityController<OffersActivity> wall;

    @Before
    public void open() throws Exception {
        Phone.init(context);
        wall = Phone.openWall();
    }

    @After
    public void close() {
        wall.destroy();
    }
}
