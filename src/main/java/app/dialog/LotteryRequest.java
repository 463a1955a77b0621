/*
 * Posts the level to the lucky-draw endpoint, parses the JSON reply and calls exactly one of the
 * callback's two methods.
 */
package app.dialog;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;

import org.json.JSONObject;

/**
 * Sends one lucky draw of a level to the server and hands back the prize it drew.
 */
public class LotteryRequest {

    public static void draw(int level, final LotteryResultCallback callback) {
        RetrofitHttpManager.post("http://api.example/reward/lucky_draw").params("level", level + "").execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object o) {
                JSONObject data;
                try {
                    JSONObject obj = new JSONObject((String) o);
                    // Any code but 1 counts as a failure, and the server's message is passed on.
                    if (obj.optInt("code") != 1) {
                        callback.onError(obj.optString("message"));
                        return;
                    }
                    // getJSONObject throws when "data" is missing, so that case reaches onError
                    // with the parse message.
                    data = obj.getJSONObject("data");
                } catch (Exception e) {
                    callback.onError(e.getMessage());
                    return;
                }
                // This runs outside the try, so an exception thrown by the callback's own onResult
                // is not turned into onError. Absent fields come through as 0 or an empty string.
                callback.onResult(data.optInt("position"), data.optInt("reward"), data.optString("reward_type"),
                        data.optString("reward_name"), data.optString("continue_join_msg"));
            }

            @Override
            public void onError(ApiException e) {
                callback.onError(e.getMessage());
            }
        });
    }

    public interface LotteryResultCallback {
        /** position: the prize's 1-based place in the prize list. */
        void onResult(int position, int reward, String rewardType, String rewardName, String continueJoinMsg);

        void onError(String msg);
    }
}
