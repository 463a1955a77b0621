/*
 * Checks the title bar before and after login, against one QuizServer that serves the title
 * resources folder to every test in the class. Each test starts HomeActivity in style s3 and waits
 * until the account has loaded as logged out. Taps on guarded title items first bring up the login
 * dialog. logIn confirms that dialog and waits for the login, after which the same taps act and
 * the account figures change.
 */
package com.belvalix.answer.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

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
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import app.dialog.AccountManager;
import app.dialog.AppConfig;
import server.QuizServer;

/** The title bar of a logged-out user (data "title": level 1; the login gives 25000 cash, 90 gold, level 2). */
@RunWith(RobolectricTestRunner.class)
public class TitleViewLoginTest {
    private static QuizServer server;
    private HomeActivity home;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start(new File("src/test/resources/title"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void launch() throws Exception {
        AppConfig.uiStyle = "s3";
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waiting for level 1 as well as logged out ensures the account reply has been applied,
        // not just the default state, before any tap.
        TestServer.waitFor(() -> !AccountManager.getInstance().isLoggedIn() && AccountManager.getInstance().getLevel() == 1);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private void logIn() throws Exception {
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登录", shadowOf(login).getTitle());
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void withdrawAsksLoginThenOpensMyPage() throws Exception {
        ViewPager pager = home.findViewById(R.id.view_pager);
        // Logged out, the withdraw tap leaves the pager on page 0 and raises the login dialog
        // instead.
        home.findViewById(R.id.img_withdraw).performClick();
        assertEquals(0, pager.getCurrentItem());
        logIn();
        home.findViewById(R.id.img_withdraw).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void coinFiguresWaitForCanUpdateCoin() throws Exception {
        TitleView title = home.findViewById(R.id.title_view);
        // With coin updates off, the login updates the level, but cash and gold stay at 0.0元 and
        // 0. They change only once updates are allowed again and refreshTitle is called.
        title.setCanUpdateCoin(false);
        home.findViewById(R.id.lay_level).performClick();
        logIn();
        assertEquals("0.0元", text(R.id.cash_tv));
        assertEquals("0", text(R.id.gold_tv));
        // The optional space lets the level text match with or without a gap before the number.
        assertTrue(text(R.id.tv_level).matches("lv ?2"));
        title.setCanUpdateCoin(true);
        title.refreshTitle();
        // Cash is shown in units of ten thousand with two decimals: 25000 / 10000 = 2.50, giving
        // 2.50万元.
        assertEquals("2.50万元", text(R.id.cash_tv));
        assertEquals("90", text(R.id.gold_tv));
    }
}
