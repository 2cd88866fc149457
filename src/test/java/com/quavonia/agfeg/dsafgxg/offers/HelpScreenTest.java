/*
 * Checks the help screen FeedBackInfo. Its title shows at once, its content is filled from the
 * server, its progress dialog closes, and its back control finishes the activity. With the server
 * stopped the dialog must still close, and finally restarts the server so later tests still have
 * one.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import adserver.AdServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HelpScreenTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void init() throws Exception {
        Phone.init(context);
    }

    @Test
    public void showsTheHelpTextAndBackCloses() {
        FeedBackInfo help = Robolectric.buildActivity(FeedBackInfo.class).setup().get();
        View root = help.getWindow().getDecorView();
        assertEquals("金币赠送说明", Phone.text(root, "winad_feedback_TextView"));
        // The content arrives asynchronously, so the test waits for the first rule's text.
        Phone.waitFor(() -> Phone.text(root, "content_list").startsWith("1. 在“下载”中免费安装应用"));
        // The progress dialog must already be closed once the content has loaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Phone.find(root, "eraser_help_back").performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void withNoServerTheProgressDialogStillCloses() throws Exception {
        AdServer.stop();
        try {
            Robolectric.buildActivity(FeedBackInfo.class).setup();
            // The progress dialog must close even when the request fails.
            Phone.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            AdServer.start();
        }
    }
}
