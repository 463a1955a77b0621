/*
 * Tests the level draw dialog and holds the helpers that LimitedLotteryDialogTest imports. These
 * helpers start a quiz server on copied data, open HomeActivity with a chosen login state, step
 * the clock, and find grid cells and text views. One test follows the path from the title icon
 * through the level list to a draw and its result alert. The other checks that the draw closes
 * itself when its countdown runs out.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvalix.answer.home.HomeActivity;
import com.liquid.box.R;
import com.liquid.box.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import server.QuizServer;

@RunWith(RobolectricTestRunner.class)
public class LotteryDialogTest {

    private QuizServer server;

    @After
    public void tearDown() {
        // countdownEndClosesTheDraw starts no server, so server may still be null.
        if (server != null) server.stop();
    }

    /** The stand-in on the shipped data with src/test/resources/draw/{overlays} copied over it. */
    static QuizServer start(String... overlays) throws Exception {
        // A fresh temp copy per call keeps one test's overlays out of the next.
        Path data = Files.createTempDirectory("draw");
        TestServer.copy(TestServer.shippedData().toPath(), data);
        for (String overlay : overlays) TestServer.copy(Paths.get("src/test/resources/draw", overlay), data);
        return TestServer.start(data.toFile());
    }

    /** HomeActivity after the account (logged in or not) has loaded from the stand-in. */
    static HomeActivity home(boolean loggedIn) throws Exception {
        AccountManager.getInstance().refresh();
        // The account loads asynchronously after refresh, so the page is built only once the
        // expected login state is reached.
        TestServer.waitFor(() -> AccountManager.getInstance().isLoggedIn() == loggedIn);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Runs ms of clock in 100 ms jumps (idleFor would run the page's endless animations frame by frame). */
    static void advance(long ms) {
        // ms is covered in whole steps, so a request for 150 runs 200 ms of clock.
        for (long t = 0; t < ms; t += 100) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Cell i of the 3x3 grid, row by row. */
    static TextView cell(View grid, int i) {
        // Cell i is row i / 3, column i % 3: cell 5 is row 1, column 2.
        return (TextView) ((ViewGroup) ((ViewGroup) grid).getChildAt(i / 3)).getChildAt(i % 3);
    }

    static boolean anyLit(View grid) {
        for (int i = 0; i < 9; i++) {
            // Only a spinning draw selects an outer cell, so any selected cell means the spin has
            // started.
            if (cell(grid, i).isSelected()) return true;
        }
        return false;
    }

    /** The first text view under root whose text starts with prefix. */
    static TextView find(View root, String prefix) {
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(prefix)) {
            return (TextView) root;
        }
        // Searches depth first in child order, after testing the root itself.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), prefix);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void titleIconListsLevelsAndALevelDrawsTheServersPrize() throws Exception {
        server = start();
        HomeActivity home = home(true);
        // Cleared so the wait below sees the dialog this click opens, not one left by an earlier
        // test.
        DialogHelper.luckDayDialog = null;
        home.findViewById(R.id.lay_lottery2).performClick();
        TestServer.waitFor(() -> DialogHelper.luckDayDialog != null);
        assertTrue(find(DialogHelper.luckDayDialog.getWindow().getDecorView(), "Lv3").getText().toString().endsWith("未达成"));
        find(DialogHelper.luckDayDialog.getWindow().getDecorView(), "Lv2").performClick();
        LotteryDialog draw = (LotteryDialog) ShadowDialog.getLatestDialog();
        View grid = draw.findViewById(R.id.lotteryview);
        TestServer.waitFor(() -> cell(grid, 0).length() > 0);
        // the cached prizes (server order 1..8) walk the ring clockwise from the top left
        String[] order = {"0.3元", "100金币", "升1级", "1000金币", "抽奖", "1元", "5元", "升2级", "500金币"};
        for (int i = 0; i < 9; i++) {
            // Only the first line is compared, since a cell adds msg2 after a newline. The prize
            // at ring index k sits in grid cell RING[k], so position 4 lands in cell 5 and
            // position 8 in cell 3.
            assertEquals(order[i], cell(grid, i).getText().toString().split("\n")[0]);
        }
        TextView countDown = draw.findViewById(R.id.lucky_count_down);
        advance(2000);
        assertTrue(countDown.getText().toString(), countDown.getText().toString().matches("00:09:5\\d"));

        cell(grid, 4).performClick();
        TestServer.waitFor(() -> anyLit(grid));
        // Stopping on ring index 3 takes 3 × 8 + 3 = 27 steps of 80 ms, which is 2160 ms, inside
        // the 3000 ms advanced.
        advance(3000);
        // the stand-in draws position 4, cash: the ring's fourth cell
        assertTrue(cell(grid, 5).isSelected());
        assertFalse(draw.isShowing());
        assertEquals("现金奖励", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void countdownEndClosesTheDraw() {
        // The dialog must still show at 2000 ms and be gone by 3500 ms, bracketing the 3000 passed
        // to it.
        LotteryDialog draw = new LotteryDialog(Robolectric.setupActivity(Activity.class), 3000, 2, null);
        draw.show();
        advance(2000);
        assertTrue(draw.isShowing());
        advance(1500);
        assertFalse(draw.isShowing());
    }
}
