/*
 * Runs the limited draw end to end against a local quiz server. The home page's activity entry
 * opens LimitedLotteryDialog, and a tap on the grid centre either draws or, when logged out, asks
 * for login. The logged-in case checks the winners list, the cell the spin stops on, and the two
 * result alerts shown one after the other. The logged-out case checks that nothing spins and the
 * dialog stays open. The shared helpers come from LotteryDialogTest.
 */
package app.dialog;

import static app.dialog.LotteryDialogTest.advance;
import static app.dialog.LotteryDialogTest.anyLit;
import static app.dialog.LotteryDialogTest.cell;
import static app.dialog.LotteryDialogTest.find;
import static app.dialog.LotteryDialogTest.home;
import static app.dialog.LotteryDialogTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.belvalix.answer.home.HomeActivity;
import com.liquid.box.R;
import com.liquid.box.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.QuizServer;

/** The limited draw as the answer page's activity entry opens it (status 3). */
@RunWith(RobolectricTestRunner.class)
public class LimitedLotteryDialogTest {

    private QuizServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private LimitedLotteryDialog openFromEntry(boolean loggedIn) throws Exception {
        HomeActivity home = home(loggedIn);
        View entry = home.findViewById(R.id.lay_time_activity);
        // The entry is not visible as soon as the page is built, so the click waits until it
        // shows.
        TestServer.waitFor(() -> entry.getVisibility() == View.VISIBLE);
        ClickUtils.isFastClick(0); // an earlier test's click on the entry must not make this one "fast"
        entry.performClick();
        // The dialog does not open synchronously with the click, so the test waits for it instead
        // of reading it at once.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LimitedLotteryDialog);
        return (LimitedLotteryDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void drawShowsWinnersSpinsAndBothMessagesInTurn() throws Exception {
        server = start();
        LimitedLotteryDialog dialog = openFromEntry(true);
        advance(100);
        assertNotNull(find(dialog.findViewById(R.id.auto_rcyclerview), "小明 提现 5元"));
        View grid = dialog.findViewById(R.id.lotteryview);
        cell(grid, 4).performClick();
        TestServer.waitFor(() -> anyLit(grid));
        // 3000 ms covers the whole spin. Stopping on ring index 1 takes 3 × 8 + 1 = 25 steps of 80
        // ms, which is 2000 ms, before the finish callback runs.
        advance(3000);
        // the stand-in draws pose 2: the ring's second cell
        assertTrue(cell(grid, 1).isSelected());
        assertFalse(dialog.isShowing());
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("恭喜获得\n0.5元现金奖励", shadowOf(first).getMessage().toString());
        first.dismiss();
        // The second alert follows only after the first is dismissed; the short advance lets it be
        // posted.
        advance(100);
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(second.isShowing());
        assertEquals("明日继续答题\n可再提现1元\n(今日答对越多，明日提现越多)", shadowOf(second).getMessage().toString());
    }

    @Test
    public void loggedOutTapShowsLoginAndSendsNoDraw() throws Exception {
        server = start("guest");
        LimitedLotteryDialog dialog = openFromEntry(false);
        View grid = dialog.findViewById(R.id.lotteryview);
        cell(grid, 4).performClick();
        assertEquals("登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // a draw sent would spin to the stand-in's pose 2 and close the dialog
        Thread.sleep(300);
        // This is the same 3000 ms as in the drawing test, so a draw would have finished its spin
        // by now.
        advance(3000);
        assertFalse(anyLit(grid));
        assertTrue(dialog.isShowing());
    }
}
