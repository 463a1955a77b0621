/*
 * Checks the logged-in title bar on the answer page, with HomeActivity started in style s3 against
 * a class-wide QuizServer on the shipped data. One test reads the cash, gold and level once the
 * account arrives. The others dismiss the tip bubble and check that a delayed message brings it
 * back, both as the main looper's clock advances and after the title view is detached and
 * reattached.
 */
package com.belvalix.answer.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvalix.answer.home.HomeActivity;
import com.liquid.box.R;
import com.liquid.box.TestServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.dialog.AccountManager;
import app.dialog.AppConfig;
import server.QuizServer;

/** The title bar on the answer page, from HomeActivity against the stand-in's shipped data (logged in). */
@RunWith(RobolectricTestRunner.class)
public class TitleViewTest {
    private static QuizServer server;
    private HomeActivity home;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start(TestServer.shippedData());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void launch() {
        AppConfig.uiStyle = "s3";
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void showsCashInTenThousandsGoldAndLevel() throws Exception {
        // The served cash, 12345.60 per HomeActivityTest, shows as 1.23万元 (two decimals in units
        // of ten thousand), while gold keeps its own decimal as 880.5.
        TestServer.waitFor(() -> "1.23万元".equals(text(R.id.cash_tv)));
        assertEquals("1.23万元", text(R.id.cash_tv));
        assertEquals("880.5", text(R.id.gold_tv));
        assertTrue(text(R.id.tv_level).matches("lv ?3"));
    }

    @Test
    public void dismissedTipComesBackAfterDelay() throws Exception {
        View tip = home.findViewById(R.id.title_tip_pop_view_new);
        TestServer.waitFor(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals("答对题目领现金", text(R.id.tips_title_normal_new));
        tip.performClick();
        assertEquals(View.INVISIBLE, tip.getVisibility());
        // jumps the clock (the page's endless animations would otherwise run frame by frame)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        shadowOf(Looper.getMainLooper()).idle();
        // Still hidden at 4 seconds, visible after one more: the tip's return delay lies between 4
        // and 5 seconds.
        assertEquals(View.INVISIBLE, tip.getVisibility());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tip.getVisibility());
    }

    @Test
    public void titleTakenOffAndPutBackFollowsTheAccountAndBringsTheTipBack() throws Exception {
        View tip = home.findViewById(R.id.title_tip_pop_view_new);
        TestServer.waitFor(() -> tip.getVisibility() == View.VISIBLE);
        // Dismissing the tip queues its return in the title's handler, which the detach and
        // reattach steps then inspect.
        tip.performClick();
        TitleView title = home.findViewById(R.id.title_view);
        ViewGroup parent = (ViewGroup) title.getParent();
        int index = parent.indexOfChild(title);
        parent.removeView(title);
        // taken off, the title holds no queued tip
        assertFalse(title.messageHandler.hasMessages(3));
        parent.addView(title, index);
        // Reattaching queues message 3 again, so a title put back in its place still brings the
        // tip back after a detach.
        assertTrue(title.messageHandler.hasMessages(3));
        ((TextView) home.findViewById(R.id.gold_tv)).setText("");
        AccountManager.getInstance().refresh();
        TestServer.waitFor(() -> "880.5".equals(text(R.id.gold_tv)));
        assertEquals("880.5", text(R.id.gold_tv));
    }
}
