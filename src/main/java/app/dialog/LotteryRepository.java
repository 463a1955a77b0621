/*
 * Keeps a process-wide static copy of the prize-slot list, which LotteryDialog reads and may also
 * fill itself. fetchLotteryInfo requests the list and replaces the field only when the reply has
 * code 1 and parses. Every other outcome, including a network error or a malformed reply, is
 * dropped silently and leaves the previous value, possibly null, in place.
 */
package app.dialog;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvalix.answer.lottery.LotteryInfoEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LotteryRepository {

    /**
     * Null until a fetch succeeds; LotteryDialog checks for null before reading it.
     */
    public static List<LotteryInfoEntity> lotteryInfos;

    public static void fetchLotteryInfo() {
        RetrofitHttpManager.post("http://api.example/reward/lucky_draw_info").execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object o) {
                String result = (String) o;
                try {
                    JSONObject obj = new JSONObject(result);
                    int code = obj.optInt("code");
                    if (code == 1) {
                        JSONObject data = obj.optJSONObject("data");
                        Type type = new TypeToken<ArrayList<LotteryInfoEntity>>() {
                        }.getType();
                        Gson gson = new Gson();
                        lotteryInfos = gson.fromJson(data.optJSONArray("info").toString(), type);
                    }

                } catch (Exception e) {
                }
                // The raw reply is logged whether or not parsing succeeded.
                Logger.d("LOTTERY_URL", "result=" + result);
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }
}
