/*
 * Shows a full-screen prize-draw dialog that cannot be cancelled. Its auto-scrolling list shows
 * lastExtractInfos, and its draw view is set up with extractInfos. A tap on the draw view posts a
 * draw request. On a reply code of 1, the reply's position, reward and follow-up text are stored
 * in fields and the view plays its result, after which the view calls onLotteryFinish. That method
 * closes this dialog, refreshes the account, posts a refresh event and opens two message dialogs
 * in turn: the reward text, then the follow-up text once the first is dismissed. A rejected,
 * malformed or failed draw shows a toast and closes the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.liquid.box.BaseApplication;
import com.liquid.box.R;
import com.liquid.box.message.AnswerRefreshMessageEvent;
import com.belvalix.answer.customview.AutoPollRecyclerView;
import com.belvalix.answer.home.answer.adapter.LimitCashListAdapter;
import com.belvalix.answer.home.answer.entity.ActivityInfoEntity;
import com.belvalix.answer.lottery.LotteryDialogView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LimitedLotteryDialog extends Dialog implements LotteryDialogView.LotteryFinishCallback {
    /**
     * One-based prize slot taken from the reply's "pose" field; the view receives this value minus
     * one.
     */
    private int prizePosition = 0;
    private Context context;
    /**
     * rewardValue and rewardType are written only by a successful draw reply and read only in
     * onLotteryFinish; an empty type falls to the non-cash message.
     */
    private String rewardValue = "";
    private String rewardType = "";
    /**
     * Text for the second message dialog; null until a successful draw reply sets it.
     */
    private String continueJoinMsg;
    private List<ActivityInfoEntity.DataBean.ExtractInfoBean> extractInfos = new ArrayList<>();
    private List<ActivityInfoEntity.DataBean.LastExtractInfoBean> lastExtractInfos = new ArrayList<>();

    public LimitedLotteryDialog(Context context, List<ActivityInfoEntity.DataBean.ExtractInfoBean> extractInfo, List<ActivityInfoEntity.DataBean.LastExtractInfoBean> lastExtractInfos) {
        super(context, R.style.BaseDialog);
        this.context = context;
        this.extractInfos = extractInfo;
        this.lastExtractInfos = lastExtractInfos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.limited_lottery_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(false);
        // Back presses and outside taps are both disabled, so the view with id left is the user's
        // only way to close the dialog.
        setCancelable(false);
        initViews();
        findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initViews() {
        AutoPollRecyclerView recyclerView = findViewById(R.id.auto_rcyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        LimitCashListAdapter adapter = new LimitCashListAdapter(context, lastExtractInfos);
        recyclerView.setAdapter(adapter);
        recyclerView.startAutoPoll();

        final LotteryDialogView lotteryDialogView = findViewById(R.id.lotteryview);
        // The finish callback is registered before the click listener, so it is in place before
        // any draw reply can arrive.
        lotteryDialogView.setOnLotteryFinishCallBack(this);
        lotteryDialogView.setLuckConfs(extractInfos);
        lotteryDialogView.setOnLuckyClickLinster(new LotteryDialogView.LuckyClickListener() {
            @Override
            public void onLuckyClick(boolean isLucky) {
                // A logged-out or guest user gets the login dialog and no draw is sent.
                if (!AccountManager.getInstance().isLoggedIn() || AccountManager.getInstance().isGuest()) {
                    DialogHelper.showLoginDialog(context);
                    return;
                }
                RetrofitHttpManager.post("http://api.example/activity/draw_extract").execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        String response = (String) o;
                        try {
                            JSONObject obj = new JSONObject(response);
                            // getInt throws when "code" is missing; a malformed reply ends like a
                            // failed draw.
                            if (obj.getInt("code") == 1) {
                                JSONObject data = obj.getJSONObject("data");
                                prizePosition = data.optInt("pose");
                                rewardType = data.optString("reward_type");
                                rewardValue = data.optString("reward");
                                continueJoinMsg = data.optString("continue_join_msg");
                                // Server positions count from one and the view from zero: a pose
                                // of 3 selects view slot 2. The reward fields above must be set
                                // before playResult, because onLotteryFinish reads them when the
                                // view reports the finish.
                                lotteryDialogView.setmLuckNum(prizePosition - 1);
                                lotteryDialogView.playResult();
                            } else {
                                // A rejected draw shows the server's message text and closes
                                // without playing the view.
                                String msg = obj.optString("message");
                                ToastUtil.show(BaseApplication.getContext(), msg, Toast.LENGTH_LONG);
                                dismiss();
                            }
                        } catch (Exception e) {
                            ToastUtil.show(BaseApplication.getContext(), "抽奖失败", Toast.LENGTH_LONG);
                            dismiss();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Falls back to a fixed failure text when the error carries no message.
                        String msg = TextUtils.isEmpty(e.getMessage()) ? "抽奖失败" : e.getMessage();
                        ToastUtil.show(BaseApplication.getContext(), msg, Toast.LENGTH_LONG);
                        dismiss();
                    }
                });
            }
        });
    }

    @Override
    public void onLotteryFinish() {
        // Closes this dialog first, then asks the account manager to refresh and posts
        // AnswerRefreshMessageEvent(1) so subscribers can update before the reward dialogs appear.
        dismiss();
        AccountManager.getInstance().refresh();
        EventBus.getDefault().post(new AnswerRefreshMessageEvent(1));
        String rewardMsg = "";
        // Only a reward type of "cash", in any letter case, gets the first HTML text; every other
        // type, including an empty one, gets the second. Both wrap rewardValue in a coloured font
        // tag, so a value of 0.3 appears as a coloured "0.3元".
        if ("cash".equalsIgnoreCase(rewardType)) {
            rewardMsg = "恭喜获得<br/><font color='#F47961'>" + rewardValue + "元</font>现金奖励";
        } else {
            rewardMsg = "提现成功<br/><font color='#F47961'>" + rewardValue + "元</font>已发送至你的微信";
        }

        // The follow-up dialog is opened only from the first dialog's dismiss listener, so the two
        // appear one after the other rather than stacked.
        DialogHelper.showMessageDialog(context, rewardMsg, "", new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DialogHelper.showMessageDialog(context, continueJoinMsg, "(今日答对越多，明日提现越多)", null);
            }
        });
    }


}
