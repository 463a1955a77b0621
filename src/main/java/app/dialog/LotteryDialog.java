/*
 * Shows a full-screen prize-draw dialog for a given level, with a countdown and an optional guide
 * flag. onCreate binds the prize slots from the static cache in LotteryRepository, fetching the
 * cache first when it is empty. It also starts a countdown whose ticks update a text view and
 * whose end locks the draw and closes the dialog. A tap sends a draw through LotteryRequest; the
 * reply is stored, the view plays its result and then calls onLotteryFinish. That method closes
 * the dialog, stops the countdown and opens a reward dialog chosen by the guide flag and reward
 * type, passing on the caller's dismiss listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liquid.box.BaseApplication;
import com.liquid.box.R;
import com.liquid.box.message.PersonRefreshMessageEvent;
import com.belvalix.answer.lottery.LotteryDialogView;
import com.belvalix.answer.lottery.LotteryInfoEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LotteryDialog extends Dialog implements LotteryDialogView.LotteryFinishCallback {
    /**
     * Set on the first tap and mirrored into the view through setDraw; onCreate passes its current
     * value, false for a new dialog.
     */
    private boolean hasDrawn = false;
    private int level;
    /**
     * One-based prize slot from the draw reply; both the view and the cached list are indexed with
     * this value minus one.
     */
    private int prizeIndex = 0;
    private int prizeAmount = 0;
    private String rewardName = "";
    private String rewardMsg = "";
    private String rewardType = "";
    private Context context;
    /**
     * Static, so one timer is shared by every instance: starting a countdown in any LotteryDialog
     * cancels the one already running, and cancelCountDown in any instance stops it.
     */
    private static CountDownTimer countDownTimer;
    private long countDownMillis;
    private boolean isGuide;
    private CountDownListener countDownListener;
    private final DialogInterface.OnDismissListener dismissListener;

    public LotteryDialog(Context context, long countDownMillis, int level, DialogInterface.OnDismissListener dismissListener) {
        super(context, R.style.BaseDialog);
        this.countDownMillis = countDownMillis;
        this.level = level;
        this.context = context;
        this.dismissListener = dismissListener;
    }

    /**
     * Same as the other constructor but also sets isGuide, which is sent with the click analytics
     * and selects the reward dialog in onLotteryFinish.
     */
    public LotteryDialog(Context context, boolean isGuide, long countDownMillis, int level, DialogInterface.OnDismissListener dismissListener) {
        super(context, R.style.BaseDialog);
        this.isGuide = isGuide;
        this.countDownMillis = countDownMillis;
        this.level = level;
        this.context = context;
        this.dismissListener = dismissListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lottery);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Outside taps are blocked, but the dialog stays cancelable, so the back key can still
        // close it.
        setCanceledOnTouchOutside(false);
        final LotteryDialogView lotteryDialogView = findViewById(R.id.lotteryview);
        // When the slot list must be fetched, binding happens later in the request callback; the
        // listeners below are registered without waiting for it.
        loadAndBindLottery(lotteryDialogView);
        lotteryDialogView.setDraw(hasDrawn);
        lotteryDialogView.setOnLotteryFinishCallBack(this);
        final TextView countDownText = findViewById(R.id.lucky_count_down);
        // The countdown starts before its listener is set; the null checks in the timer callbacks
        // skip any tick that would arrive first.
        startCountDown(countDownMillis);
        lotteryDialogView.setOnLuckyClickLinster(new LotteryDialogView.LuckyClickListener() {
            @Override
            public void onLuckyClick(boolean isLucky) {
                HashMap<String, String> params = new HashMap<String, String>();
                // The flag is sent as the string "true" or "false".
                params.put("isGuide", isGuide + "");
                Analytics.onEvent("b_go_draw_click", params);

                // The draw is flagged before the request goes out and stays flagged even if the
                // request fails.
                hasDrawn = true;
                lotteryDialogView.setDraw(true);
                LotteryRequest.draw(level, new LotteryRequest.LotteryResultCallback() {
                    @Override
                    public void onResult(int position, int reward, String rewardType, String rewardName, String continueJoinMsg) {
                        AccountManager.getInstance().refresh();
                        prizeIndex = position;
                        prizeAmount = reward;
                        LotteryDialog.this.rewardType = rewardType;
                        LotteryDialog.this.rewardName = rewardName;
                        LotteryDialog.this.rewardMsg = continueJoinMsg;
                        // Server positions count from one: a position of 4 selects view slot 3
                        // and, in onLotteryFinish, cached entry 3. The reward fields must be
                        // stored before playResult because onLotteryFinish reads them.
                        lotteryDialogView.setmLuckNum(prizeIndex - 1);
                        lotteryDialogView.playResult();
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("level", level + "");
                        Analytics.onEvent("b_go_draw_success", params);
                    }

                    @Override
                    public void onError(String msg) {
                        // On failure the dialog closes and the shared countdown is cancelled, so
                        // the countdown-end path does not follow.
                        ToastUtil.show(BaseApplication.getContext(), TextUtils.isEmpty(msg) ? "抽奖失败" : msg, Toast.LENGTH_LONG);
                        dismiss();
                        cancelCountDown();
                    }
                });
            }
        });
        setCountDownListener(new CountDownListener() {
            @Override
            public void onCountDownTick(long millis) {
                // Ticks arrive in milliseconds and are shown as whole seconds; 65400 ms becomes 65
                // before formatting.
                countDownText.setText(TimeFormatter.format(millis / 1000));
            }

            @Override
            public void onCountDownFinish() {
                // When time runs out, the draw is locked and the click listener removed before
                // closing. A PersonRefreshMessageEvent(0) is then posted and the shared timer is
                // cleared.
                lotteryDialogView.setDraw(true);
                lotteryDialogView.setOnLuckyClickLinster(null);
                lotteryDialogView.finishDraw();
                setCanceledOnTouchOutside(true);
                dismiss();
                EventBus.getDefault().post(new PersonRefreshMessageEvent(0));
                cancelCountDown();
            }
        });
    }

    private void loadAndBindLottery(final LotteryDialogView lotteryDialogView) {
        // The cache is filled either here or by LotteryRepository.fetchLotteryInfo. This fetch
        // writes the shared field, so later dialogs bind without a request. A reply without code 1
        // leaves the cache empty and binds nothing; a parse failure shows a data-error toast, and
        // a network failure a network-error toast.
        if (LotteryRepository.lotteryInfos == null) {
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
                            LotteryRepository.lotteryInfos = gson.fromJson(data.optJSONArray("info").toString(), type);
                            bindLuckConfigs(lotteryDialogView);
                        }

                    } catch (Exception e) {
                        ToastUtil.show(BaseApplication.getContext(), "数据异常", Toast.LENGTH_LONG);
                    }
                    Logger.d("LOTTERY_URL", "result=" + result);
                }

                @Override
                public void onError(ApiException e) {
                    ToastUtil.show(BaseApplication.getContext(), "网络异常", Toast.LENGTH_LONG);
                }
            });

        } else {
            bindLuckConfigs(lotteryDialogView);
        }
    }

    /**
     * Builds a nine-slot list: indexes 0 to 2 take cached entries 0 to 2, index 3 takes entry 7,
     * and index 4 a blank placeholder with position 5. Indexes 5 to 8 take entries 3, 6, 5 and 4.
     * Each add uses the list's current size as its index, which keeps every insert valid. The
     * reordering runs only when the cache holds fewer than nine entries; otherwise the list passed
     * to the view stays empty.
     */
    private void bindLuckConfigs(LotteryDialogView lotteryDialogView) {
        if (LotteryRepository.lotteryInfos == null) {
            return;
        }
        List<LotteryInfoEntity> list = new ArrayList<>();
        if (LotteryRepository.lotteryInfos.size() < 9) {
            for (int i = 0; i < 9; i++) {
                if (i < 3) {
                    list.add(i, LotteryRepository.lotteryInfos.get(i));
                }
                if (i == 3) {
                    list.add(3, LotteryRepository.lotteryInfos.get(7));
                }
                if (i == 4) {
                    LotteryInfoEntity lotteryInfo = new LotteryInfoEntity();
                    lotteryInfo.setPosition(5);
                    lotteryInfo.setType("");
                    lotteryInfo.setMsg1("");
                    lotteryInfo.setMsg2("");
                    list.add(4, lotteryInfo);
                }
                if (i == 5) {
                    list.add(5, LotteryRepository.lotteryInfos.get(3));
                }
                if (i == 6) {
                    list.add(6, LotteryRepository.lotteryInfos.get(6));
                }
                if (i == 7) {
                    list.add(7, LotteryRepository.lotteryInfos.get(5));
                }
                if (i == 8) {
                    list.add(8, LotteryRepository.lotteryInfos.get(4));
                }
            }
        }
        lotteryDialogView.setLuckConfs(list);
    }

    public void startCountDown(long millis) {
        // Any timer already running is cancelled first, even one started by another instance.
        if (countDownTimer != null) countDownTimer.cancel();
        // A non-positive duration or Long.MAX_VALUE starts no timer, so no ticks arrive and the
        // dialog is never closed by the countdown.
        if (millis > 0 && millis != Long.MAX_VALUE) {
            // Ticks are requested once per second.
            countDownTimer = new CountDownTimer(millis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (countDownListener != null) {
                        countDownListener.onCountDownTick(millisUntilFinished);
                    }
                }

                @Override
                public void onFinish() {
                    if (countDownListener != null) {
                        countDownListener.onCountDownFinish();
                    }
                }
            }.start();
        }
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Reset to null so a later startCountDown finds no timer to cancel.
        countDownTimer = null;
    }

    public void setCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    @Override
    public void onLotteryFinish() {
        // The shared timer is cancelled right after closing, so the countdown-end path cannot also
        // run after a completed draw.
        dismiss();
        cancelCountDown();
        EventBus.getDefault().post(new PersonRefreshMessageEvent(0));
        // Guide dialogs always use the generic reward dialog. Otherwise "cash" or "gold", in any
        // letter case, gets the cash dialog, and any other type gets the level dialog only when
        // the matching cached entry has a non-empty msg1. With an empty cache or an empty msg1, no
        // reward dialog opens, so the dismiss listener is not handed on from here.
        if (isGuide) {
            DialogHelper.showRewardDialog(context, rewardType, rewardName, prizeAmount + "", dismissListener).show();
        } else {
            if ("cash".equalsIgnoreCase(rewardType) || "gold".equalsIgnoreCase(rewardType)) {
                DialogHelper.showCashRewardDialog(context, rewardType, rewardName, prizeAmount + "", dismissListener).show();
            } else {
                if (LotteryRepository.lotteryInfos == null) {
                    return;
                }
                if (!LotteryRepository.lotteryInfos.get(prizeIndex - 1).getMsg1().isEmpty()) {
                    DialogHelper.showLevelRewardDialog(context, rewardName, rewardMsg, level, dismissListener).show();
                }
            }
        }
    }

    public interface CountDownListener {
        public void onCountDownFinish();

        public void onCountDownTick(long millisUntilFinished);
    }


}
