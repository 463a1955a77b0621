/*
 * Builds the app's dialogs as plain AlertDialogs from server entities and hands the user's choice
 * back through callbacks, EventBus events, AccountManager or page routing. Most dialogs show
 * themselves at once. The three reward builders return an unshown dialog from drawsDialog, so the
 * caller decides when to show it; showMessageDialog shows one built the same way. The lucky-day
 * list is kept in a static field so a later call can close it before showing a new one. Collecting
 * a full pot posts an event and reloads the account.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
import com.belvalix.answer.home.answer.entity.ActivityInfoEntity;
import com.belvalix.answer.home.answer.entity.AnswerEntity;
import com.belvalix.answer.home.answer.entity.LottieEntry;
import com.belvalix.answer.home.answer.entity.LuckListEntry;
import com.belvalix.answer.home.answer.entity.QuestionEntity;
import com.liquid.adx.sdk.AdTool;
import com.liquid.box.message.PersonRefreshMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's dialogs.
 */
public class DialogHelper {

    /** The lucky-day list last shown (null before the first). */
    public static Dialog luckDayDialog;

    /** Logs in through AccountManager with the phone number typed in. */
    public static void showLoginDialog(Context context) {
        // The field is final so the button's listener can read what was typed at tap time; no
        // format check is made here.
        final EditText phone = new EditText(context);
        phone.setHint("手机号");
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        new AlertDialog.Builder(context)
                .setTitle("登录")
                .setView(phone)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The result arrives later through AccountManager, which shows a toast on
                        // a rejected or failed login.
                        AccountManager.getInstance().login(phone.getText().toString());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** The account's level. */
    public static void showLevelDialog(Context context) {
        // The level is read once at show time and does not update while the dialog is open.
        new AlertDialog.Builder(context)
                .setTitle("等级")
                .setMessage("当前等级 lv" + AccountManager.getInstance().getLevel())
                .setPositiveButton("知道了", null)
                .show();
    }

    /** Where the answer result and error dialogs' buttons lead. */
    public interface ResultCallback {
        /** Answer the same question again. */
        void onWatchAd();

        /** Take the reward and go on to the next question. */
        void onReward();

        /** The reward doubled after a video, then the next question. */
        void onRewardDouble();

        /** The next question without a reward. */
        void onJump();
    }

    /**
     * showLuckyBoxDialog always passes true.
     */
    public interface LuckyBoxCallback {
        void onClose(boolean canAutoPlayMusic);
    }

    /**
     * Right or wrong, the text and the reward of a submitted answer. Its button, by
     * dialog_info.pBtnsInfo.strBtnType: "3" doubles the reward after a video, "4" and "8" answer
     * again, "2" takes the reward of a right answer, any other goes on to the next question.
     */
    public static void showAnswerResultDialog(final Activity activity, QuestionEntity question, AnswerEntity answer, long startMillis, final ResultCallback callback) {
        // Without dialog_info there is no button info, and the type falls back on whether the
        // answer is right.
        AnswerEntity.DialogInfoBean info = answer.getDialog_info();
        AnswerEntity.DialogInfoBean.PBtnsInfoBean button = info == null ? null : info.getPBtnsInfo();
        final boolean right = answer.isIs_right();
        // Example: no button info and a right answer give "2", which leads to onReward(); a wrong
        // answer gives "4", which leads to onWatchAd(). A button with a null type matches no
        // branch and leads to onJump().
        final String type = button == null ? (right ? "2" : "4") : button.getStrBtnType();
        String title = info != null && !TextUtils.isEmpty(info.getStrTitleInfo()) ? info.getStrTitleInfo() : right ? "回答正确" : "回答错误";
        // The server's message wins; otherwise a right answer shows its desc and a wrong one its
        // title, and either may be empty.
        StringBuilder msg = new StringBuilder(info != null && !TextUtils.isEmpty(info.getStrMessageInfo()) ? info.getStrMessageInfo()
                : right ? StringUtils.isNotEmpty(answer.getDesc()) ? answer.getDesc() : "" : StringUtils.isNotEmpty(answer.getTitle()) ? answer.getTitle() : "");
        // A reward of 0 or less adds no line.
        if (answer.getReward() > 0) msg.append("\n奖励 +").append(answer.getReward());
        // Whole seconds, truncated: an answer started 12.5 s ago shows 12.
        msg.append("\n用时 ").append((System.currentTimeMillis() - startMillis) / 1000).append(" 秒");
        // The server's button text wins; otherwise the text matches the branch the click takes
        // below.
        String text = button != null && !TextUtils.isEmpty(button.getDesc()) ? button.getDesc()
                : "3".equals(type) ? "看视频领双倍" : "4".equals(type) || "8".equals(type) ? "重新答题" : "继续答题";
        // Not cancelable, so back or an outside tap cannot close it, and the flow goes on only
        // through the button.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg.toString().trim())
                .setCancelable(false)
                .setPositiveButton(text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no callback the button only closes the dialog.
                        if (callback == null) return;
                        if ("3".equals(type)) {
                            // onRewardDouble() runs only from the Runnable handed to the ad tool,
                            // not on this click.
                            AdTool.getAdTool().showRewardVideo(activity, new Runnable() {
                                @Override
                                public void run() {
                                    callback.onRewardDouble();
                                }
                            });
                        } else if ("4".equals(type) || "8".equals(type)) {
                            callback.onWatchAd();
                        } else if ("2".equals(type) && right) {
                            callback.onReward();
                        } else {
                            callback.onJump();
                        }
                    }
                })
                .show();
    }

    /** A failed submit: its button loads the same question again. */
    public static void showErrorDialog(Activity activity, String msg, final ResultCallback callback) {
        // An empty message shows the generic retry text; the button calls onWatchAd(), the same
        // path as answering again.
        new AlertDialog.Builder(activity)
                .setMessage(TextUtils.isEmpty(msg) ? "请重试" : msg)
                .setCancelable(false)
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null callback leaves the button only closing the dialog.
                        if (callback != null) callback.onWatchAd();
                    }
                })
                .show();
    }

    /** The welcome at the first start. */
    public static void showFirstEnterDialog(Activity activity, DialogInterface.OnDismissListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("欢迎")
                .setMessage("答对题目领现金红包")
                .setPositiveButton("开始答题", null)
                .create();
        // Set before show() so the caller hears every dismissal, whether from the button or from
        // back.
        dialog.setOnDismissListener(listener);
        dialog.show();
    }

    /** Asks for a rating and opens the app's market page. */
    public static void showRatingGuide(final Context context) {
        new AlertDialog.Builder(context)
                .setMessage("喜欢就给个好评吧")
                .setPositiveButton("去评价", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the market page for this package; if no app can handle it,
                        // startActivity throws and a toast explains.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                        // Needed because the context may not be an activity, and starting an
                        // activity from such a context requires a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            ToastUtil.show(context, "未找到应用市场", Toast.LENGTH_SHORT);
                        }
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    /** The new user's first withdrawal: leads to the my page. */
    public static void showNoviceExtractDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("新人专享")
                .setMessage("新人提现已开启，快去提现吧")
                .setPositiveButton("去提现", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Switches pages by key instead of starting an activity.
                        PageRouter.switchTo("key_my_page");
                    }
                })
                .setNegativeButton("关闭", null)
                .show();
    }

    /** The lucky boxes and their states; closing calls onClose(true). */
    public static void showLuckyBoxDialog(Activity activity, LottieEntry.DataBean data, final LuckyBoxCallback callback) {
        StringBuilder boxes = new StringBuilder();
        for (LottieEntry.DataBean.LuckyListBean box : data.getLucky_list()) {
            // The server's button text wins; otherwise status 1 or 2 reads as openable, 3 as
            // opened and anything else as not open.
            String state = StringUtils.isNotEmpty(box.getButton_desc()) ? box.getButton_desc()
                    : box.getButton_status() == 1 || box.getButton_status() == 2 ? "可开启" : box.getButton_status() == 3 ? "已开启" : "未开启";
            // One line per box; the trailing newline is trimmed before display.
            boxes.append(box.getDesc()).append("  ").append(state).append('\n');
        }
        // Not cancelable, so the close button, and with it onClose, is the only way out.
        new AlertDialog.Builder(activity)
                .setTitle(StringUtils.isNotEmpty(data.getTitle()) ? data.getTitle() : "幸运宝箱")
                .setMessage(boxes.toString().trim())
                .setCancelable(false)
                .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onClose(true);
                    }
                })
                .show();
    }

    /** The time-limited activity and its prizes. */
    public static void showActivityDialog(Activity activity, ActivityInfoEntity entity) {
        StringBuilder prizes = new StringBuilder("活动奖品：");
        // Without prize info only the heading shows.
        if (entity.getData().getExtract_info() != null) {
            for (ActivityInfoEntity.DataBean.ExtractInfoBean prize : entity.getData().getExtract_info()) {
                prizes.append('\n').append(prize.getMsg1());
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle("限时活动")
                .setMessage(prizes.toString())
                .setPositiveButton("知道了", null)
                .show();
    }

    /** The question's hint: its title and text. */
    public static void showAnswerHintDialog(Context context, QuestionEntity.AnswerHint hint) {
        new AlertDialog.Builder(context)
                .setTitle(hint.getTitle())
                .setMessage(hint.getMsg())
                .setPositiveButton("知道了", null)
                .show();
    }

    /**
     * The pot: a ready one (yb_status 1) is collected through the server, after which
     * PersonRefreshMessageEvent(12) is posted; otherwise its wait.
     */
    public static void showPotDialog(final Context context, QuestionEntity.YbBoxInfo info) {
        // Any status other than 1 shows the wait instead, over the tracked activity rather than
        // the given context.
        if (info.getYb_status() != 1) {
            showPotWaitDialog(info.getYb_wait());
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("聚宝盆")
                .setMessage("聚宝盆已满，快领取金币吧")
                .setPositiveButton("领取", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request is sent only when the user taps collect, not when the dialog
                        // opens.
                        RetrofitHttpManager.post("http://quiz.example/reward/yb_box").execute(new BaseCallBack() {
                            @Override
                            public void onSuccess(Object o) {
                                super.onSuccess(o);
                                // Stays null if the body isn't JSON, which leads to the generic
                                // error toast.
                                JSONObject json = null;
                                try {
                                    json = new JSONObject((String) o);
                                } catch (JSONException e) {
                                    Logger.e(e);
                                }
                                // On code 1, PersonRefreshMessageEvent(12) is posted and
                                // AccountManager reloads the account, so its listeners get the new
                                // values.
                                if (json != null && json.optInt("code") == 1) {
                                    EventBus.getDefault().post(new PersonRefreshMessageEvent(12));
                                    AccountManager.getInstance().refresh();
                                } else {
                                    // Any other code shows the server's message, which is empty
                                    // when the reply has none.
                                    ToastUtil.show(context, json == null ? "数据异常" : json.optString("message"), Toast.LENGTH_SHORT);
                                }
                            }

                            @Override
                            public void onError(ApiException e) {
                                super.onError(e);
                                ToastUtil.show(context, "网络异常", Toast.LENGTH_SHORT);
                            }
                        });
                    }
                })
                .setNegativeButton("关闭", null)
                .show();
    }

    /** The time (ybWait seconds) until the pot can be collected again, over the resumed activity. */
    public static void showPotWaitDialog(int ybWait) {
        // No context is passed in, so the dialog needs the tracked activity; with none resumed,
        // nothing is shown.
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity == null) return;
        new AlertDialog.Builder(activity)
                .setTitle("聚宝盆")
                .setMessage("下次领取还需 " + TimeFormatter.format(ybWait))
                .setPositiveButton("知道了", null)
                .show();
    }

    /** The reward of the guide's draw; returned unshown. */
    public static Dialog showRewardDialog(Context context, String type, String name, String amount, DialogInterface.OnDismissListener listener) {
        // Example: name "gold" and amount "50" give the line "gold +50".
        return drawsDialog(context, "恭喜获得", name + " +" + amount, listener);
    }

    /** A cash or gold prize; returned unshown. */
    public static Dialog showCashRewardDialog(Context context, String type, String name, String amount, DialogInterface.OnDismissListener listener) {
        // type is compared ignoring case: "CASH" gives the cash title, and anything else, null
        // included, gives the gold title.
        return drawsDialog(context, "cash".equalsIgnoreCase(type) ? "现金奖励" : "金币奖励", name + " +" + amount, listener);
    }

    /** Any other prize of a level's draw; returned unshown. */
    public static Dialog showLevelRewardDialog(Context context, String name, String msg, int level, DialogInterface.OnDismissListener listener) {
        // The level goes into the title; name and msg go on separate lines.
        return drawsDialog(context, "Lv" + level + " 幸运奖励", name + "\n" + msg, listener);
    }

    /** Shows an HTML message with a smaller line below it (none when sub is empty). */
    public static void showMessageDialog(Context context, String html, String sub, DialogInterface.OnDismissListener listener) {
        // Html.fromHtml turns the markup into styled text.
        CharSequence text = Html.fromHtml(html);
        // TextUtils.concat keeps the HTML spans; an empty or null sub shows the HTML alone.
        drawsDialog(context, null, TextUtils.isEmpty(sub) ? text : TextUtils.concat(text, "\n", sub), listener).show();
    }

    /**
     * Shows the lucky-day levels in place of a list already shown. A level that can draw opens its
     * draw; when that draw's reward closes, PersonRefreshMessageEvent(8) asks an open list to reload.
     */
    public static void showLuckDayDialog(final Context context, LuckListEntry entry) {
        // Only one list stays on screen: a previous one still showing is closed first.
        if (luckDayDialog != null && luckDayDialog.isShowing()) {
            luckDayDialog.dismiss();
        }
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        // One row per level, stacked in the vertical layout that becomes the dialog's view.
        for (final LuckListEntry.LevelBean bean : entry.getData().getList()) {
            TextView row = new TextView(context);
            row.setPadding(48, 24, 48, 24);
            // Status 1 can draw, 2 has drawn and anything else is not reached; only status 1 rows
            // are tappable.
            String state = bean.getStatus() == 1 ? "去抽奖" : bean.getStatus() == 2 ? "已抽奖" : "未达成";
            row.setText("Lv" + bean.getLevel() + "  " + bean.getDesc() + "  " + state);
            if (bean.getStatus() == 1) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // left_time is multiplied by 1000 before it reaches the draw, so 30
                        // becomes 30000.
                        new LotteryDialog(context, bean.getLeft_time() * 1000, bean.getLevel(), new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Posted on every dismissal of the draw, so an open list can
                                // reload its states.
                                EventBus.getDefault().post(new PersonRefreshMessageEvent(8));
                            }
                        }).show();
                    }
                });
            }
            rows.addView(row);
        }
        // Kept in the static field so the next call can find and close it.
        luckDayDialog = new AlertDialog.Builder(context).setTitle("幸运日").setView(rows).setNegativeButton("关闭", null).create();
        luckDayDialog.show();
    }

    private static Dialog drawsDialog(Context context, String title, CharSequence msg, DialogInterface.OnDismissListener listener) {
        // The dismiss listener fires for the button and for back alike; the dialog is returned
        // unshown.
        Dialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton("好的", null).create();
        dialog.setOnDismissListener(listener);
        return dialog;
    }

}
