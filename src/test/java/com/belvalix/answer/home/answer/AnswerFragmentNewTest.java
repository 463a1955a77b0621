package com.belvalix.answer.home.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.belvalix.answer.home.HomeActivity;
import com.liquid.box.R;
import com.liquid.box.TestServer;
import com.liquid.box.message.PersonRefreshMessageEvent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import app.dialog.AccountManager;
import app.dialog.AppConfig;
import app.dialog.SpUtils;
import server.QuizServer;

/** The newer answer page's own jobs, from HomeActivity with style "s3" against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AnswerFragmentNewTest {
    private static QuizServer server;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start(new File("src/test/resources/answernew"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void launch() throws Exception {
        AppConfig.uiStyle = "s3";
        AppConfig.endText = "";
        SpUtils.putBoolean("file_user_data", "is_first_enter_home", false);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        TestServer.waitFor(() -> "哪首歌？".contentEquals(text(R.id.tv_question_title)));
        assertEquals("哪首歌？", text(R.id.tv_question_title));
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private CharSequence text(int id) {
        return ((TextView) home.findViewById(id)).getText();
    }

    /** Runs the main looper's clock on, including what falls due at its end. */
    private static void advance(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void timedQuestionSubmitsAfterTenSeconds() throws Exception {
        // nothing is sent while the timer counts down from 10 s
        for (int i = 0; i < 200 && !"0s".contentEquals(text(R.id.tv_timer)); i++) {
            assertNull(ShadowDialog.getLatestDialog());
            advance(Duration.ofMillis(100));
        }
        assertEquals("0s", text(R.id.tv_timer));
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("时间到", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void hintButtonShowsTheHint() {
        home.findViewById(R.id.img_hit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals("歌名有两个字", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void readyPotIsCollectedThenShowsItsWait() throws Exception {
        TestServer.waitFor(() -> AccountManager.getInstance().isLoggedIn());
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_can_get).getVisibility());
        home.findViewById(R.id.lay_pot).performClick();
        final AlertDialog pot = ShadowAlertDialog.getLatestAlertDialog();
        pot.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != pot);
        AlertDialog wait = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("下次领取还需 00:10:00", shadowOf(wait).getMessage().toString());
        assertEquals(View.GONE, home.findViewById(R.id.img_can_get).getVisibility());
    }

    @Test
    public void goldGuideShowsOverTheGoldAndBringsTheMyPage() {
        // the page's handler of the bus event, called on this page only (earlier tests' pages may still listen)
        ((AnswerFragmentNew) home.getSupportFragmentManager().getFragments().get(0)).onMessageEvent(new PersonRefreshMessageEvent(13));
        advance(Duration.ofMillis(100));
        View guide = home.findViewById(R.id.img_guide);
        assertNotNull(guide);
        View highlight = ((ViewGroup) guide.getParent()).getChildAt(1);
        View gold = home.findViewById(R.id.title_gold);
        int[] at = new int[2];
        int[] goldAt = new int[2];
        highlight.getLocationInWindow(at);
        gold.getLocationInWindow(goldAt);
        assertEquals(goldAt[0], at[0]);
        assertEquals(goldAt[1], at[1]);
        assertEquals(gold.getWidth(), highlight.getWidth());
        highlight.performClick();
        assertNull(home.findViewById(R.id.img_guide));
        assertEquals(1, ((ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
    }
}
