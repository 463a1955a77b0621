/*
 * Drives ShareDialogHelper's share popup over a HomeActivity, against a QuizServer whose reply
 * files each test writes into a temporary folder. setUp serves a share_url and a user id, then
 * refreshes the account until it reports u7 before starting the activity, so the popup's link
 * gains video_id=v1 and user_id=u7 as in LINK. open builds a video entity from JSON and waits for
 * the popup, which appears only after the server's link has come back. download grants storage
 * access and waits on VideoDownloadTask's static loadingDialog; tearDown dismisses any popup and
 * clears that static field so tests stay independent.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;

import com.belvalix.answer.home.HomeActivity;
import com.belvalix.answer.home.video.bean.SmallVideoEntity;
import com.google.gson.Gson;
import com.liquid.box.R;
import com.liquid.box.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import server.QuizServer;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogHelperTest {
    /**
     * The served share_url with the entity's _id and the account's user_id appended as video_id
     * and user_id.
     */
    private static final String LINK = "https://share.example/video?from=app&video_id=v1&user_id=u7";

    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private QuizServer server;
    private Application app;
    private HomeActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start(data.getRoot());
        put("content/share_info", "{\"code\":0,\"data\":{\"share_url\":\"https://share.example/video?from=app\"}}");
        put("user/info", "{\"code\":1,\"data\":{\"status\":1,\"user_id\":\"u7\"}}");
        // The link carries the user id, so the account must hold u7 before any popup is opened.
        AccountManager.getInstance().refresh();
        TestServer.waitFor(() -> "u7".equals(AccountManager.getInstance().getUserId()));
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null) popup.dismiss();
        VideoDownloadTask.loadingDialog = null;
    }

    @Test
    public void popupSharesServerLinkToWeChatChatAndMoments() throws Exception {
        // Registering a package with this name makes the app see the share target as installed;
        // shareWithoutWeChatShowsToast leaves it out to get the toast and no started activity.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        View view = open(true);
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        view.findViewById(R.id.share_to_wx).performClick();
        view.findViewById(R.id.share_to_pyq).performClick();
        Intent moments = shadowOf(activity).getNextStartedActivity(); // the latest comes first
        Intent chat = shadowOf(activity).getNextStartedActivity();
        // Chat and moments go to two component classes of the same package, and both carry the
        // video title, a space and the link as plain text.
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", chat.getComponent().getClassName());
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", moments.getComponent().getClassName());
        assertEquals("Clip " + LINK, chat.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Clip " + LINK, moments.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareWithoutWeChatShowsToast() throws Exception {
        open(true).findViewById(R.id.share_to_wx).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyPutsLinkOnClipboard() throws Exception {
        open(true).findViewById(R.id.share_to_url).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The link is stored as a URI clip item, so it is read back with getUri rather than
        // getText.
        assertEquals(LINK, clipboard.getPrimaryClip().getItemAt(0).getUri().toString());
    }

    @Test
    public void downloadHiddenForVideoThatCannotBeDownloaded() throws Exception {
        // With can_download false the download entry is hidden outright, not merely disabled.
        assertEquals(View.GONE, open(false).findViewById(R.id.share_to_local).getVisibility());
    }

    @Test
    public void downloadAsksForMissingPermission() throws Exception {
        open(true).findViewById(R.id.share_to_local).performClick();
        // No storage permission was granted, so the tap requests permissions instead of
        // downloading: WRITE_EXTERNAL_STORAGE is the second requested entry and no loading dialog
        // is created.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[1]);
        assertNull(VideoDownloadTask.loadingDialog);
    }

    @Test
    public void downloadSavesServerVideoAndClosesDialog() throws Exception {
        // The share_url reply points back at this same server, so the download fetches the sample
        // file's body from the temporary folder.
        String video = "http://127.0.0.1:" + server.getPort() + "/content/video/sample";
        put("content/video/share_url", "{\"code\":0,\"data\":{\"share_url\":\"" + video + "\"}}");
        put("content/video/sample", "video bytes");
        // The saved video is looked for in the public Movies directory; exactly one file holding
        // the served bytes is expected.
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        download();
        assertFalse(VideoDownloadTask.loadingDialog.isShowing());
        File[] saved = movies.listFiles();
        assertEquals(1, saved.length);
        assertEquals("video bytes", new String(Files.readAllBytes(saved[0].toPath()), "UTF-8"));
    }

    @Test
    public void serverErrorClosesDialogWithMessage() throws Exception {
        // A reply with a nonzero code ends the download: the dialog closes and the reply's msg is
        // shown as a toast.
        put("content/video/share_url", "{\"code\":2,\"msg\":\"视频已下架\"}");
        download();
        assertFalse(VideoDownloadTask.loadingDialog.isShowing());
        assertEquals("视频已下架", ShadowToast.getTextOfLatestToast());
    }

    /** Taps download with the permission granted and waits until its dialog has closed. */
    private void download() throws Exception {
        // Both storage permissions and a mounted storage state are needed, or the tap would ask
        // for permission as in downloadAsksForMissingPermission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        open(true).findViewById(R.id.share_to_local).performClick();
        // The dialog shows on the click itself; waitFor then covers the network round trip until
        // it closes.
        assertTrue(VideoDownloadTask.loadingDialog.isShowing());
        TestServer.waitFor(() -> !VideoDownloadTask.loadingDialog.isShowing());
    }

    /** Shows the popup as the video page does and returns its view once the server's link came. */
    private View open(boolean canDownload) throws Exception {
        // can_download is spliced in as a bare JSON boolean, so true or false parse as booleans
        // rather than strings.
        SmallVideoEntity entity = new Gson().fromJson("{\"_id\":\"v1\",\"title\":\"Clip\",\"can_download\":" + canDownload + "}", SmallVideoEntity.class);
        ShareDialogHelper.showShareDialog(entity);
        TestServer.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    private void put(String path, String body) throws Exception {
        // A request path is served from the file of that path plus .json, and parent folders are
        // created for nested paths such as content/video/share_url.
        File file = new File(data.getRoot(), path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body.getBytes("UTF-8"));
    }
}
