/*
 * Tests the s3 answer page inside HomeActivity against a QuizServer that serves a temporary copy
 * of the answernew resources, so tests can rewrite reply files. Each test clears the end text,
 * stores the home-entered flag as false, starts the activity through a kept controller, and waits
 * for the served question. close then takes that activity through pause, stop and destroy. advance
 * moves the main looper's virtual clock, which drives the countdown and dialogs checked here. Two
 * tests borrow AnswerFragmentTest's helpers to rebuild the page view and reset the click guard.
 */
package com.belvalix.answer.home.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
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

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import app.dialog.AccountManager;
import app.dialog.AppConfig;
import app.dialog.SpUtils;
import server.QuizServer;

/** The newer answer page's own jobs, from HomeActivity with style "s3" against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AnswerFragmentNewTest {
    private static QuizServer server;
    private static Path data;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @BeforeClass
    public static void startServer() throws Exception {
        data = Files.createTempDirectory("answernew");
        TestServer.copy(Paths.get("src/test/resources/answernew"), data);
        server = TestServer.start(data.toFile());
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
    public void hintShowsAndTheTimedQuestionStillSubmitsAfterTenSeconds() throws Exception {
        // nothing is sent while the timer counts down from 10 s
        for (int i = 0; i < 200 && !"1s".contentEquals(text(R.id.tv_timer)); i++) {
            assertNull(ShadowDialog.getLatestDialog());
            advance(Duration.ofMillis(100));
        }
        // a hint tapped half a second before the end shows, and doesn't stop the timer's own submit
        // (one test: the click guard's times outlive a test, while the clock starts again in each)
        advance(Duration.ofMillis(500));
        home.findViewById(R.id.img_hit).performClick();
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(hint).getTitle().toString());
        assertEquals("歌名有两个字", shadowOf(hint).getMessage().toString());
        // The last half second runs the timer to 0s; the next dialog after the hint must be the
        // time-up one, so the hint did not cancel the timed submit.
        advance(Duration.ofMillis(500));
        assertEquals("0s", text(R.id.tv_timer));
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != hint);
        assertEquals("时间到", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void pageViewMadeAgainStillSubmitsAndItsResultLoadsAgain() throws Exception {
        TestServer.waitFor(() -> AccountManager.getInstance().isLoggedIn());
        // After remakePageView the question must load into the new view before an option is
        // tapped, and forgetLastClick clears the click guard so the tap is not dropped as a
        // repeat.
        AnswerFragmentTest.remakePageView(home);
        TestServer.waitFor(() -> "哪首歌？".contentEquals(text(R.id.tv_question_title)));
        AnswerFragmentTest.forgetLastClick();
        ((RecyclerView) home.findViewById(R.id.recycler_question)).findViewHolderForAdapterPosition(0).itemView.performClick();
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((TextView) home.findViewById(R.id.tv_question_title)).setText("");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> "哪首歌？".contentEquals(text(R.id.tv_question_title)));
        assertEquals("哪首歌？", text(R.id.tv_question_title));
    }

    @Test
    public void reloadAskedBeforeAnyQuestionLoadsOne() throws Exception {
        // The setup activity is closed and the active network cleared, so the new activity starts
        // with the no-network layout and no question loaded.
        close();
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_net_empty).getVisibility());
        // With the network restored, delivering a PersonRefreshMessageEvent with 7 straight to
        // this page's fragment makes it load the question.
        shadowOf(cm).setActiveNetworkInfo(connected);
        ((AnswerFragmentNew) home.getSupportFragmentManager().getFragments().get(0)).onMessageEvent(new PersonRefreshMessageEvent(7));
        TestServer.waitFor(() -> "哪首歌？".contentEquals(text(R.id.tv_question_title)));
        assertEquals("哪首歌？", text(R.id.tv_question_title));
    }

    @Test
    public void readyPotIsCollectedThenShowsItsWait() throws Exception {
        TestServer.waitFor(() -> AccountManager.getInstance().isLoggedIn());
        // In the served data the pot is ready, which the visible img_can_get marker shows.
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_can_get).getVisibility());
        // the account after the collect
        Path info = data.resolve("user/info.json");
        String json = new String(Files.readAllBytes(info), "UTF-8");
        // user/info is changed to gold 980 before the collect so the account refresh after it
        // shows the new gold; the file is restored once the title shows 980.
        Files.write(info, json.replace("\"gold\":880", "\"gold\":980").getBytes("UTF-8"));
        home.findViewById(R.id.lay_pot).performClick();
        final AlertDialog pot = ShadowAlertDialog.getLatestAlertDialog();
        pot.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != pot);
        AlertDialog wait = ShadowAlertDialog.getLatestAlertDialog();
        // After the collect, the wait dialog gives the time to the next collect (00:10:00 with
        // this data) and the ready marker is hidden.
        assertEquals("下次领取还需 00:10:00", shadowOf(wait).getMessage().toString());
        assertEquals(View.GONE, home.findViewById(R.id.img_can_get).getVisibility());
        TestServer.waitFor(() -> "980".contentEquals(text(R.id.gold_tv)));
        Files.write(info, json.getBytes("UTF-8"));
        assertEquals("980", text(R.id.gold_tv));
    }

    @Test
    public void goldGuideShowsOverTheGoldAndBringsTheMyPage() {
        // the page's handler of the bus event, called on this page only (earlier tests' pages may still listen)
        ((AnswerFragmentNew) home.getSupportFragmentManager().getFragments().get(0)).onMessageEvent(new PersonRefreshMessageEvent(13));
        // 100 ms of main-looper time lets the guide appear before it is looked up.
        advance(Duration.ofMillis(100));
        View guide = home.findViewById(R.id.img_guide);
        assertNotNull(guide);
        // The highlight is the second child of the guide's parent and must sit exactly over
        // title_gold, at the same window position and with the same width.
        View highlight = ((ViewGroup) guide.getParent()).getChildAt(1);
        View gold = home.findViewById(R.id.title_gold);
        int[] at = new int[2];
        int[] goldAt = new int[2];
        highlight.getLocationInWindow(at);
        gold.getLocationInWindow(goldAt);
        assertEquals(goldAt[0], at[0]);
        assertEquals(goldAt[1], at[1]);
        assertEquals(gold.getWidth(), highlight.getWidth());
        // Tapping the highlight removes the guide and switches the pager to page 1.
        highlight.performClick();
        assertNull(home.findViewById(R.id.img_guide));
        assertEquals(1, ((ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
    }
}
