package app.dialog;

import android.text.TextUtils;

import com.appbox.retrofithttp.RetrofitHttpManager;

import org.json.JSONObject;

/**
 * Keeps the share callback and hands it the share link that the server gives.
 */
public class ShareCallbackManager {
    private static final String TAG = "ShareCallbackManager";

    public interface ShareCallback {
        void onShare(String shareUrl);
    }

    /**
     * A single static slot: each call replaces the previous callback.
     */
    private static ShareCallback shareCallback;

    /**
     * Keeps the callback (in place of an earlier one) and asks the server for the share link; a
     * link in the reply goes to the kept callback.
     */
    public static void setShareCallback(ShareCallback callback) {
        shareCallback = callback;
        RetrofitHttpManager.get("http://api.example/content/share_info").execute(new BaseCallBack() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    JSONObject obj = new JSONObject((String) o);
                    JSONObject data = obj.optJSONObject("data");
                    String url = data == null ? null : data.optString("share_url");
                    // Success here is code 0, not 1. The link goes to whichever callback is kept
                    // when the reply arrives, which may be a later one. Parse failures are only
                    // logged.
                    if (obj.optInt("code") == 0 && !TextUtils.isEmpty(url) && shareCallback != null) {
                        shareCallback.onShare(url);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, e);
                }
            }
        });
    }
}
