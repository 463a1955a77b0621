package app.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * Shares a link to WeChat through an Android share intent aimed at WeChat's share screens.
 */
public class ShareSender {
    /** The moments scene the callers pass; any other scene (a chat is 65538) goes to a chat. */
    public static final int SCENE_MOMENTS = 65537;
    private static final String WECHAT = "com.tencent.mm";

    private final Activity activity;

    private ShareSender(Activity activity) {
        this.activity = activity;
    }

    public static ShareSender getInstance(Activity activity) {
        // Each call makes a new sender; nothing is shared between them.
        return new ShareSender(activity);
    }

    /**
     * Opens WeChat's chat or moments share screen with the title and the link; a toast where WeChat
     * is missing. A text share carries no picture, so the icon is not sent.
     */
    public void send(int scene, String url, String title, int icon) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The moments scene goes to the timeline share screen, and every other scene to the chat
        // share screen.
        intent.setComponent(new ComponentName(WECHAT, scene == SCENE_MOMENTS
                ? "com.tencent.mm.ui.tools.ShareToTimeLineUI" : "com.tencent.mm.ui.tools.ShareImgUI"));
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The text is the title, a space, then the link.
        intent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
        try {
            // WeChat's package is checked first. A missing package and a missing share screen both
            // end in the toast.
            activity.getPackageManager().getPackageInfo(WECHAT, 0);
            activity.startActivity(intent);
        } catch (PackageManager.NameNotFoundException | ActivityNotFoundException e) {
            Toast.makeText(activity, "请先安装微信", Toast.LENGTH_SHORT).show();
        }
    }
}
