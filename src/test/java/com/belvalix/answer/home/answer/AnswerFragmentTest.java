/*
 * Robolectric tests of HomeActivity's answer page under a UI style other than "s3", run against a
 * local QuizServer. That server serves a per-test temporary copy of the shipped JSON data, with an
 * optional overlay folder copied over it. Each test first calls launch, which prepares the data,
 * server, click timers, style, login and activity in that order; close undoes the shared static
 * state afterwards. To change what the next load returns, tests rewrite game/get_question.json in
 * the temporary copy before the tap that reloads. The helpers poll by pumping the main looper
 * through TestServer.waitFor.
 */
package com.belvalix.answer.home.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalix.answer.home.HomeActivity;
import com.liquid.box.R;
import com.liquid.box.TestServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import app.dialog.AccountManager;
import app.dialog.AppConfig;
import app.dialog.ClickUtils;
import app.dialog.SpUtils;
import server.QuizServer;

/** The answer page of the styles other than "s3", from HomeActivity against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AnswerFragmentTest {
    /**
     * Title of the question in the shipped data; tests wait for it before tapping anything.
     */
    private static final String SHIPPED_TITLE = "“床前明月光”的下一句是？";
    /**
     * A question response with code 1 and a single option. Writing it over game/get_question.json
     * makes the next load show the title "下一题".
     */
    private static final String NEXT = "{\"code\":1,\"data\":{\"question_id\":\"1009\",\"subject_type\":\"question\","
            + "\"game_data\":{\"subject_name\":\"下一题\",\"answer_list\":[{\"answer_name\":\"A\",\"desc\":\"甲\",\"id\":\"1\"}]}}}";
    /**
     * Gives each test its own data folder, so the files a test rewrites never reach the shipped
     * data or another test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private QuizServer server;
    private Path data;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    /** Starts the page, logged in, on the shipped data with src/test/resources/answer/{overlay} over it. */
    private void launch(String overlay) throws Exception {
        data = tmp.getRoot().toPath();
        // The shipped data is copied first and the overlay second, so overlay files replace
        // shipped files of the same path.
        TestServer.copy(TestServer.shippedData().toPath(), data);
        if (overlay != null) TestServer.copy(Paths.get("src/test/resources/answer", overlay), data);
        // TestServer.start also sets "api.base" to this server's port, so the app's requests reach
        // it.
        server = TestServer.start(data.toFile());
        // MIN_VALUE / 2 rather than MIN_VALUE: if ClickUtils computes now - last, then with now at
        // or above 0 and below 2^62 the result is now + 2^62, which stays positive instead of
        // overflowing.
        forgetLastClick();
        // AppConfig.uiStyle is static and shared across tests, so close sets it back to "s3".
        AppConfig.uiStyle = "s1";
        SpUtils.putBoolean("file_user_data", "is_first_enter_home", false);
        AccountManager.getInstance().refresh();
        // waitFor does not fail when its time runs out; if login never completes, the later
        // assertions report it.
        TestServer.waitFor(() -> AccountManager.getInstance().isLoggedIn());
        // setup() runs the activity through create, start and resume. The question arrives later
        // from the server thread, so callers still wait for the title.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
    }

    /** ClickUtils keeps its last click and submit across tests, while each test's clock starts anew. */
    static void forgetLastClick() throws Exception {
        for (String name : new String[]{"lastClickTime", "lastSubmitTime"}) {
            Field last = ClickUtils.class.getDeclaredField(name);
            last.setAccessible(true);
            // The fields are static, so the receiver passed here is null.
            last.setLong(null, Long.MIN_VALUE / 2);
        }
    }

    /** Destroys the answer page's view and makes it again, as a pager or back stack may, keeping the page. */
    static void remakePageView(HomeActivity home) {
        // Takes the answer page to be the first fragment in the manager.
        Fragment page = home.getSupportFragmentManager().getFragments().get(0);
        // commitNow applies each transaction at once. Detach destroys the fragment's view but
        // keeps the instance; attach then builds a new view for the same fragment.
        home.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
    }

    @After
    public void close() throws Exception {
        // The controller stays null when launch fails before the activity is built.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
        forgetLastClick();
        AppConfig.uiStyle = "s3";
    }

    private View view(int id) {
        return home.findViewById(id);
    }

    private String title() {
        return ((TextView) view(R.id.tv_question_title)).getText().toString();
    }

    private void waitForTitle(String title) throws Exception {
        // Because waitFor never throws, the assertEquals below is what reports a timeout. The 100
        // ms idle first lets delayed main-looper work settle.
        TestServer.waitFor(() -> title.equals(title()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(title, title());
    }

    private AlertDialog answer(int position) throws Exception {
        RecyclerView options = (RecyclerView) view(R.id.recycler_question);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // option must already be bound.
        options.findViewHolderForAdapterPosition(position).itemView.performClick();
        return resultDialog();
    }

    private AlertDialog resultDialog() throws Exception {
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void textQuestionShowsTitleAndOptions() throws Exception {
        launch(null);
        waitForTitle(SHIPPED_TITLE);
        RecyclerView options = (RecyclerView) view(R.id.recycler_question);
        // The shipped text question has four options; its image view stays hidden.
        assertEquals(4, options.getAdapter().getItemCount());
        TextView first = options.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_option);
        assertEquals("疑是地上霜", first.getText().toString());
        assertEquals(View.GONE, view(R.id.img_answer).getVisibility());
    }

    @Test
    public void pictureQuestionShowsItsImage() throws Exception {
        launch("picture");
        // The picture overlay swaps the title for the image and has two options.
        TestServer.waitFor(() -> view(R.id.img_answer).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, view(R.id.img_answer).getVisibility());
        assertEquals(View.GONE, view(R.id.tv_question_title).getVisibility());
        assertEquals(2, ((RecyclerView) view(R.id.recycler_question)).getAdapter().getItemCount());
    }

    @Test
    public void idiomQuestionShowsItsBoard() throws Exception {
        launch("idiom");
        ViewGroup options = (ViewGroup) view(R.id.idiom_answer_list);
        // Waits until all three choices of the idiom overlay are added.
        TestServer.waitFor(() -> options.getChildCount() == 3);
        assertEquals(View.VISIBLE, view(R.id.idiom_recycler).getVisibility());
        assertEquals(View.GONE, view(R.id.lay_answer).getVisibility());
        RecyclerView board = (RecyclerView) view(R.id.idiom_recycler);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The board has eight cells, and the first cell is already filled with "一".
        assertEquals(8, board.getAdapter().getItemCount());
        TextView fixed = board.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_idiom_cell);
        assertEquals("一", fixed.getText().toString());
    }

    @Test
    public void optionTapSubmitsAndTheResultButtonLoadsTheNextQuestion() throws Exception {
        launch(null);
        waitForTitle(SHIPPED_TITLE);
        AlertDialog result = answer(0);
        assertEquals("回答正确", shadowOf(result).getTitle().toString());
        // Written only after the first question has loaded, so only the reload from the dialog's
        // positive button reads NEXT.
        Files.write(data.resolve("game/get_question.json"), NEXT.getBytes("UTF-8"));
        result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForTitle("下一题");
    }

    @Test
    public void pageViewMadeAgainStillSubmitsAndItsResultLoadsTheNextQuestion() throws Exception {
        launch(null);
        waitForTitle(SHIPPED_TITLE);
        remakePageView(home);
        // The new view fills its title again from a fresh start, so the test waits a second time.
        waitForTitle(SHIPPED_TITLE);
        AlertDialog result = answer(0);
        Files.write(data.resolve("game/get_question.json"), NEXT.getBytes("UTF-8"));
        result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForTitle("下一题");
    }

    @Test
    public void wrongAnswerAnswersTheSameQuestionAgain() throws Exception {
        launch("wrong");
        waitForTitle(SHIPPED_TITLE);
        AlertDialog result = answer(1);
        assertEquals("回答错误", shadowOf(result).getTitle().toString());
        ((TextView) view(R.id.tv_question_title)).setText("");
        result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForTitle(SHIPPED_TITLE);
    }

    @Test
    public void idiomBoardFilledRightIsSubmitted() throws Exception {
        launch("idiom");
        ViewGroup options = (ViewGroup) view(R.id.idiom_answer_list);
        TestServer.waitFor(() -> options.getChildCount() == 3);
        options.findViewWithTag("11").performClick();
        // One choice alone does not submit, so no result dialog exists yet.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);
        options.findViewWithTag("13").performClick();
        // The second choice completes the board and triggers the submit.
        assertEquals("回答正确", shadowOf(resultDialog()).getTitle().toString());
    }

    @Test
    public void tabTapLoadsAgain() throws Exception {
        launch(null);
        waitForTitle(SHIPPED_TITLE);
        RecyclerView tabs = (RecyclerView) view(R.id.tab_recycler);
        assertEquals(4, tabs.getAdapter().getItemCount());
        Files.write(data.resolve("game/get_question.json"), NEXT.getBytes("UTF-8"));
        // Tapping the second tab reloads the question, which now reads NEXT.
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitForTitle("下一题");
    }

    @Test
    public void noNetworkShowsNetEmptyAndItsTapRetries() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected info is saved so it can be restored before the retry.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        launch(null);
        // The active network is cleared before launch, so the page shows the no-network layout
        // without loading.
        assertEquals(View.VISIBLE, view(R.id.layout_net_empty).getVisibility());
        shadowOf(cm).setActiveNetworkInfo(connected);
        // The network is back by the time the empty layout is tapped, so the retry loads the
        // shipped question.
        view(R.id.layout_net_empty).performClick();
        waitForTitle(SHIPPED_TITLE);
        assertEquals(View.GONE, view(R.id.layout_net_empty).getVisibility());
    }
}
