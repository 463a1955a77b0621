/*
 * Checks LotteryRepository's static prize cache against a local QuizServer. With the shipped data,
 * a fetch fills lotteryInfos with eight prizes; with a folder that has no reply file, the cache
 * stays null. fetchLotteryInfo returns before the reply arrives, so each test polls with
 * TestServer.waitFor. tearDown stops the server and clears the static cache so one test's prizes
 * cannot leak into the next.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
import com.liquid.box.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import server.QuizServer;

@RunWith(RobolectricTestRunner.class)
public class LotteryRepositoryTest {

    private QuizServer server;

    @After
    public void tearDown() {
        server.stop();
        LotteryRepository.lotteryInfos = null;
    }

    @Test
    public void fetchFillsPrizeCache() throws Exception {
        server = TestServer.start(TestServer.shippedData());
        LotteryRepository.fetchLotteryInfo();
        TestServer.waitFor(() -> LotteryRepository.lotteryInfos != null);
        // The eighth entry carries position 8, so in this data positions count from 1 and follow
        // list order.
        assertEquals(8, LotteryRepository.lotteryInfos.size());
        assertEquals(8, LotteryRepository.lotteryInfos.get(7).getPosition());
        assertEquals("0.3元", LotteryRepository.lotteryInfos.get(0).getMsg1());
    }

    @Test
    public void missingReplyLeavesCacheEmpty() throws Exception {
        server = TestServer.start(new File("target/no-data"));
        LotteryRepository.fetchLotteryInfo();
        // a second request to the same path tells when the server has answered (404 -> onError)
        final String[] error = {null};
        RetrofitHttpManager.post("http://api.example/reward/lucky_draw_info").execute(new BaseCallBack() {
            @Override
            public void onError(ApiException e) {
                error[0] = e.getMessage();
            }
        });
        TestServer.waitFor(() -> error[0] != null);
        // The probe request only shows that the server has answered. The sleep and the main-looper
        // idle give the repository's own callback time to finish and run anything it posted, so a
        // null cache means the 404 was handled, not that it had not run yet.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("HTTP 404", error[0]);
        assertNull(LotteryRepository.lotteryInfos);
    }
}
