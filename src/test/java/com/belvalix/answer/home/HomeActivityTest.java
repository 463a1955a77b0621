/*
 * Starts HomeActivity logged in against a QuizServer that serves a temporary copy of the shipped
 * data, and waits until the answer page's question list holds four options. The tests read the
 * question, switch the pager to the my page, tap an option twice, and post a refresh event.
 * Serving a copy lets a test rewrite a reply file and restore it without touching the shipped
 * folder.
 */
package com.belvalix.answer.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.liquid.box.R;
import com.liquid.box.TestServer;
import com.liquid.box.message.AnswerRefreshMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import server.QuizServer;

/** The start: HomeActivity against a copy of the stand-in's shipped data (logged in). */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private static QuizServer server;
    private static Path data;
    private HomeActivity home;

    @BeforeClass
    public static void startServer() throws Exception {
        data = Files.createTempDirectory("home");
        TestServer.copy(TestServer.shippedData().toPath(), data);
        server = TestServer.start(data.toFile());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void launch() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The adapter may be unset or still empty until the question reply arrives, so both
        // conditions are checked.
        TestServer.waitFor(() -> options().getAdapter() != null && options().getAdapter().getItemCount() == 4);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private RecyclerView options() {
        return home.findViewById(R.id.recycler_question);
    }

    @Test
    public void startShowsTheServersQuestion() {
        assertEquals("“床前明月光”的下一句是？", text(R.id.tv_question_title));
        assertEquals(4, options().getAdapter().getItemCount());
    }

    @Test
    public void setCurrentItemShowsTheMyPageWithTheAccount() {
        // setCurrentItem moves the pager to page 1, which shows the account's cash 12345.60, gold
        // 880.5 and level 3.
        home.setCurrentItem();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(text(R.id.my_cash).contains("12345.60"));
        assertEquals("金币 880.5", text(R.id.my_gold));
        assertTrue(text(R.id.my_level).contains("3"));
    }

    @Test
    public void optionTappedTwiceSubmitsOnce() throws Exception {
        // Counting from the dialogs already shown makes dialogs from setup or earlier tests
        // irrelevant.
        int shown = ShadowDialog.getShownDialogs().size();
        View option = options().getChildAt(0);
        option.performClick();
        option.performClick();
        // The wait is for a second dialog the test does not expect; the assertion that follows
        // checks that the double tap produced only one.
        TestServer.waitFor(() -> ShadowDialog.getShownDialogs().size() > shown + 1);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void refreshEventLoadsTheQuestionAgain() throws Exception {
        File question = data.resolve("game/get_question.json").toFile();
        String json = new String(Files.readAllBytes(question.toPath()), "UTF-8");
        // Rewritten before the event so the reload must fetch the changed question; the original
        // is written back before the assertion so later tests in the class see the shipped text.
        Files.write(question.toPath(), json.replace("床前明月光", "白日依山尽").getBytes("UTF-8"));
        EventBus.getDefault().post(new AnswerRefreshMessageEvent(1));
        TestServer.waitFor(() -> text(R.id.tv_question_title).contains("白日依山尽"));
        Files.write(question.toPath(), json.getBytes("UTF-8"));
        assertEquals("“白日依山尽”的下一句是？", text(R.id.tv_question_title));
    }
}
