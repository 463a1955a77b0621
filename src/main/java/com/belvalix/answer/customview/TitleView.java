/*
 * Runs the title bar at the top of the answer screens: it shows the account's cash, gold, level
 * and avatar from AccountManager, plus tip bubbles, a pulsing get-money icon and a lottery entry.
 * The constructor inflates and fills the views and then registers the view as an AccountManager
 * listener, so every account update reruns refreshTitle and then refreshUserInfo. Taps on most
 * entries open the login dialog when logged out and otherwise call HomeActivity.setCurrentItem. A
 * tapped tip bubble comes back through messageHandler after titleTipDelay seconds. Detaching drops
 * the listener, the icon pulse and queued messages, and reattaching restores them;
 * AppConfig.uiStyle "d" selects the older tip bubble over the newer one.
 */
package com.belvalix.answer.customview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.liquid.box.R;
import com.liquid.box.message.AnswerRefreshMessageEvent;
import com.belvalix.answer.home.HomeActivity;
import com.belvalix.answer.home.answer.entity.LuckListEntry;

import org.greenrobot.eventbus.EventBus;
import app.dialog.ImageLoader;
import app.dialog.Logger;
import app.dialog.SpUtils;
import app.dialog.StringUtils;
import app.dialog.AccountManager;
import app.dialog.BaseCallBack;
import app.dialog.Analytics;
import app.dialog.AppConfig;
import app.dialog.DialogHelper;
import app.dialog.HomeHelper;
import app.dialog.ClickUtils;

import java.text.DecimalFormat;
import java.util.Objects;

public class TitleView extends RelativeLayout implements View.OnClickListener, AccountManager.AccountListener {
    private RelativeLayout goldViewNew;
    private TextView goldTextNew;
    private View guideView;
    private RelativeLayout tipPopViewNew;
    private View goldLayout;
    private TextView tipsTitleTextNew;
    private HomeActivity homeActivity;
    private View levelLayout;
    private View goldWithdrawView;
    private ImageView getMoneyIcon;
    private ImageView headImage;
    private TextView levelText;
    private TextView goldText;
    private RelativeLayout leftNoGoldLayout;
    private TextView cashText;
    private ImageView withdrawImage;
    private RelativeLayout tipPopView;
    private TextView tipsTitleText;
    private View lotteryLayout;
    private TextView lotteryText;
    private LottieAnimationView lotteryAnimation;
    private ImageView lotteryImage;
    /**
     * Cash string built by refreshTitle; it reaches cashText only while canUpdateCoin is true.
     */
    private String coinText = "0";
    private AnimatorSet scaleAnimatorSet;
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;
    private boolean showTips = false;
    /**
     * Set by a tap on a tip bubble; while true, refreshTitle leaves both bubbles INVISIBLE until
     * message 3 clears it.
     */
    private boolean tipsDismissed = false;
    /**
     * While true, refreshTitle and message 4 keep the gold bubble hidden; message 4 clears it
     * before its check.
     */
    private boolean goldTipPending;
    private boolean canUpdateCoin = true;
    /** Set when the view leaves the window, so only a return to it restarts what the constructor started. */
    private boolean detached;

    public TitleView(Context context) {
        this(context, null);
    }

    /**
     * Assigned after super and initViews run; onClick and getLuckData pass it to the dialogs.
     */
    private Context context;

    /**
     * The one-argument constructor passes null attrs, so styled attributes give their defaults and
     * showTips stays false.
     */
    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When showTips is false, every tip bubble and the gold layout stay GONE.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.titleStr);
        showTips = array.getBoolean(R.styleable.titleStr_showTips, false);
        array.recycle();

        this.context = context;
        initViews();
        refreshTitle();
        refreshUserInfo();
        // From here on, account changes arrive through updateAccountInfo; onDetachedFromWindow
        // takes the listener off again.
        AccountManager.getInstance().addListener(this);
        // A value of 1 hides the bar with INVISIBLE, so it still takes its space in the parent
        // layout.
        if (AppConfig.titleHidden == 1) {
            setVisibility(View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        // Inflates into this view itself, so every findViewById below searches children of the
        // TitleView.
        LayoutInflater.from(getContext()).inflate(R.layout.title_view, this);
        getMoneyIcon = findViewById(R.id.to_get_money);
        headImage = findViewById(R.id.img_head);
        levelText = findViewById(R.id.tv_level);
        levelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated taps on the same view id within ClickUtils' window are dropped.
                if (ClickUtils.isFastClick(view.getId()))
                    return;
                if (AccountManager.getInstance().isLoggedIn()) {
                    DialogHelper.showLevelDialog(getContext());
                } else {
                    DialogHelper.showLoginDialog(getContext());
                }
            }
        });

        goldText = findViewById(R.id.gold_tv);
        leftNoGoldLayout = findViewById(R.id.title_left_no_gold);
        cashText = findViewById(R.id.cash_tv);
        withdrawImage = findViewById(R.id.img_withdraw);
        withdrawImage.setOnClickListener(this);
        goldWithdrawView = findViewById(R.id.img_gold_withdraw);
        goldWithdrawView.setOnClickListener(this);
        leftNoGoldLayout.setVisibility(VISIBLE);
        goldLayout = findViewById(R.id.title_gold);
        tipPopView = findViewById(R.id.title_tip_pop_view);
        tipsTitleText = findViewById(R.id.tips_title_normal);
        tipPopView.setOnClickListener(this);
        // homeActivity stays null in any other host, and the page switch in onClick is then
        // skipped, leaving only the login check.
        if (getContext() instanceof HomeActivity) {
            homeActivity = (HomeActivity) getContext();
        }
        getMoneyIcon.setOnClickListener(this);
        levelLayout = findViewById(R.id.lay_level);
        levelLayout.setOnClickListener(this);
        // Pulse for the get-money icon: scale 1.0 to 1.15 and back over 500 ms, repeating without
        // end; refreshUserInfo starts or pauses it according to canLuck.
        scaleAnimatorSet = new AnimatorSet();
        scaleXAnimator = ObjectAnimator.ofFloat(getMoneyIcon, "scaleX", 1.0f, 1.15f, 1.0f);
        scaleYAnimator = ObjectAnimator.ofFloat(getMoneyIcon, "scaleY", 1.0f, 1.15f, 1.0f);
        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleAnimatorSet.setDuration(500);
        scaleAnimatorSet.setInterpolator(new DecelerateInterpolator());
        scaleAnimatorSet.play(scaleXAnimator).with(scaleYAnimator);
        tipPopViewNew = findViewById(R.id.title_tip_pop_view_new);
        tipsTitleTextNew = findViewById(R.id.tips_title_normal_new);
        tipPopViewNew.setOnClickListener(this);
        goldViewNew = findViewById(R.id.title_gold_view_new);
        goldTextNew = findViewById(R.id.tips_gold_normal_new);
        goldViewNew.setOnClickListener(this);
        lotteryLayout = findViewById(R.id.lay_lottery2);
        lotteryText = findViewById(R.id.tv_lottery);
        lotteryAnimation = findViewById(R.id.img_lottery3);
        lotteryImage = findViewById(R.id.img_lottery4);
        guideView = findViewById(R.id.img_guide_item);
        lotteryLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick(v.getId())) {
                    return;
                }
                if (!AccountManager.getInstance().isLoggedIn()) {
                    DialogHelper.showLoginDialog(getContext());
                    return;
                }
                // Event code 3 is posted before the request, so subscribers act even when the
                // network call later fails.
                EventBus.getDefault().post(new AnswerRefreshMessageEvent(3));
                Analytics.onEvent("u_click_reward_icon", null);
                getLuckData();
            }
        });
        // The lottery layout is GONE in both branches; only goldLayout depends on uiStyle and
        // showTips.
        if (Objects.equals(AppConfig.uiStyle, "d")) {
            lotteryLayout.setVisibility(GONE);
            goldLayout.setVisibility(GONE);
        } else {
            lotteryLayout.setVisibility(GONE);
            if (!showTips) {
                goldLayout.setVisibility(GONE);
            } else {
                goldLayout.setVisibility(VISIBLE);
            }
        }
    }

    public void hideGuide() {
        if (guideView != null) {
            if (guideView.getVisibility() == VISIBLE) {
                guideView.setVisibility(GONE);
            }
        }
    }

    /**
     * Flag 0 shows the static lottery image and stops the Lottie animation; any other flag plays
     * the looping day-reward animation instead.
     */
    public void showLottery(String lottery, int flag) {
        lotteryText.setText(lottery);
        if (flag == 0) {
            lotteryAnimation.setVisibility(View.INVISIBLE);
            lotteryAnimation.cancelAnimation();
            lotteryImage.setVisibility(VISIBLE);
        } else {
            // The guide shows once per install: the stored flag defaults to true and is written
            // false right after, so later calls skip this block.
            if (SpUtils.getBoolean("file_answer_data", "key_show_lottie_guide", true)) {
                guideView.setVisibility(VISIBLE);
                // The animator is local and repeats without end; hideGuide or hideLottery hide the
                // guide by setting it GONE.
                AnimatorSet scaleAnimatorSet = new AnimatorSet();
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(guideView, "scaleX", 1.0f, 1.15f, 1.0f);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(guideView, "scaleY", 1.0f, 1.15f, 1.0f);
                scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                scaleAnimatorSet.setDuration(500);
                scaleAnimatorSet.setInterpolator(new DecelerateInterpolator());
                scaleAnimatorSet.play(scaleXAnimator).with(scaleYAnimator);
                scaleAnimatorSet.start();
                SpUtils.putBoolean("file_answer_data", "key_show_lottie_guide", false);
            }
            lotteryAnimation.setVisibility(VISIBLE);
            lotteryImage.setVisibility(View.GONE);
            // The image folder is given before the animation file is loaded, so the composition's
            // images are found in assets.
            lotteryAnimation.setImageAssetsFolder("images_day_reward");
            lotteryAnimation.setAnimation("data_day_reward.json");
            lotteryAnimation.setRepeatCount(ValueAnimator.INFINITE);
            lotteryAnimation.playAnimation();
        }
    }

    /**
     * Acts only while the lottery layout is VISIBLE: it swaps the Lottie view for the static image
     * and hides the guide.
     */
    public void hideLottery() {
        if (lotteryLayout != null) {
            if (lotteryLayout.getVisibility() == VISIBLE) {
                lotteryAnimation.setVisibility(View.INVISIBLE);
                lotteryImage.setVisibility(VISIBLE);
                guideView.setVisibility(View.GONE);
            }
        }
    }

    public void refreshTitle() {
        // Cash over 10000 is shown in units of 万; for example 12345.6 becomes formatTenThousand
        // gives "1.23万", then "1.23万元". Smaller amounts use their plain string form.
        if (AccountManager.getInstance().getCash() > 10000.0) {
            coinText = formatTenThousand((float) AccountManager.getInstance().getCash()) + "元";
        } else {
            coinText = AccountManager.getInstance().getCash() + "元";
        }

        // "#0.##" drops trailing zeros, so 12.50 shows as "12.5" and 3.0 as "3".
        DecimalFormat df = new DecimalFormat("#0.##");
        if (canUpdateCoin) {
            goldText.setText("" + df.format(AccountManager.getInstance().gold));
        }
        // A title tip shows only with showTips on, a non-empty titleTip and no pending dismissal;
        // style "d" uses the older bubble, every other style the newer one.
        if (showTips && StringUtils.isNotEmpty(AccountManager.getInstance().titleTip) && !tipsDismissed) {
            if (Objects.equals(AppConfig.uiStyle, "d")) {
                tipPopView.setVisibility(VISIBLE);
                tipPopViewNew.setVisibility(GONE);
                tipsTitleText.setText(Html.fromHtml(AccountManager.getInstance().titleTip));
            } else {
                tipPopView.setVisibility(GONE);
                tipPopViewNew.setVisibility(VISIBLE);
                tipsTitleTextNew.setText(Html.fromHtml(AccountManager.getInstance().titleTip));
            }
        } else if (!showTips) {
            tipPopView.setVisibility(GONE);
            tipPopViewNew.setVisibility(GONE);
        } else {
            tipPopView.setVisibility(INVISIBLE);
            tipPopViewNew.setVisibility(INVISIBLE);
        }
        // The gold bubble exists only outside style "d"; each refresh that shows it starts a fresh
        // endless pulse through animateView.
        if (showTips && StringUtils.isNotEmpty(AccountManager.getInstance().goldTip) && !goldTipPending && !Objects.equals(AppConfig.uiStyle, "d")) {
            goldViewNew.setVisibility(VISIBLE);
            animateView(goldViewNew);
            goldTextNew.setText(Html.fromHtml(AccountManager.getInstance().goldTip));
        } else {
            if (!showTips) {
                goldViewNew.setVisibility(GONE);
            } else {
                goldViewNew.setVisibility(INVISIBLE);
            }
            hideView(goldViewNew);
        }
        if (canUpdateCoin) {
            cashText.setText(coinText);
        }
        levelText.setText("lv " + AccountManager.getInstance().getLevel());
        // An empty or null avatar falls back to the default drawable instead of a load.
        if (TextUtils.isEmpty(AccountManager.getInstance().getAvatar())) {
            headImage.setImageResource(R.drawable.avatar_default);
        } else
            ImageLoader.load(headImage, AccountManager.getInstance().getAvatar());
    }

    public void refreshUserInfo() {
        Logger.d("TitleViewTag", "isLoggedIn " + AccountManager.getInstance().isLoggedIn() + " canLuck " + AccountManager.getInstance().canLuck);
        HomeHelper.update(homeActivity);
        // canLuck 1 shows the icon and runs its pulse; any other value pauses the pulse and hides
        // the icon.
        if (AccountManager.getInstance().canLuck == 1) {
            getMoneyIcon.setVisibility(VISIBLE);
            if (scaleAnimatorSet != null) {
                scaleAnimatorSet.start();
            }
        } else {
            if (scaleAnimatorSet != null) {
                scaleAnimatorSet.pause();
            }
            getMoneyIcon.setVisibility(GONE);
        }
        // Written without the space that refreshTitle uses; since updateAccountInfo runs
        // refreshTitle first, "lv5" rather than "lv 5" is what stays on screen.
        levelText.setText("lv" + AccountManager.getInstance().getLevel());
        if (TextUtils.isEmpty(AccountManager.getInstance().getAvatar())) {
            headImage.setImageResource(R.drawable.avatar_default);
        } else
            ImageLoader.load(headImage, AccountManager.getInstance().getAvatar());
        DecimalFormat df = new DecimalFormat("#0.##");
        if (canUpdateCoin) {
            goldText.setText("" + df.format(AccountManager.getInstance().gold));
        }
    }

    /**
     * Divides by 10000 and keeps two decimals, so 25000 gives "2.50万".
     */
    public static String formatTenThousand(float size) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(size / 10000.0f) + "万";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coin_tv_et:
            case R.id.img_withdraw:
            case R.id.img_gold_withdraw:
            case R.id.cash_tv_et:
            case R.id.lay_level:
            case R.id.to_get_money:
                // Each id in this group does the same thing: the login dialog when logged out,
                // otherwise HomeActivity.setCurrentItem.
                if (!AccountManager.getInstance().isLoggedIn()) {
                    DialogHelper.showLoginDialog(context);
                } else {
                    if (homeActivity != null) {
                        homeActivity.setCurrentItem();
                    }
                }
                break;
            case R.id.title_gold_view_new:
                Analytics.onEvent("u_click_title_pop", null);
                if (!AccountManager.getInstance().isLoggedIn()) {
                    DialogHelper.showLoginDialog(context);
                } else {
                    if (homeActivity != null) {
                        homeActivity.setCurrentItem();
                    }
                }
                break;
        // A tap hides both tip bubbles, marks them dismissed, and queues message 3 to bring them
        // back; a titleTipDelay of 30 queues it 30000 ms ahead.
        case R.id.title_tip_pop_view:
        case R.id.title_tip_pop_view_new:
            Analytics.onEvent("u_click_title_pop", null);

            tipPopView.setVisibility(View.INVISIBLE);
            tipPopViewNew.setVisibility(View.INVISIBLE);

            tipsDismissed = true;
            Message msg2 = messageHandler.obtainMessage();
            msg2.what = 3;
            messageHandler.sendMessageDelayed(msg2, AccountManager.getInstance().titleTipDelay * 1000);
            if (!AccountManager.getInstance().isLoggedIn()) {
                DialogHelper.showLoginDialog(context);
            } else {
                if (homeActivity != null) {
                    homeActivity.setCurrentItem();
                }
            }
            break;
        }
    }

    /**
     * Built with no looper argument, the handler uses the looper of the thread that constructs the
     * view; messages 3 and 4 touch views, so that thread must be the UI thread.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:// 轮播消息
                    Message msg2 = messageHandler.obtainMessage();
                    msg2.what = 2;
                    messageHandler.sendMessageDelayed(msg2, 5000);
                    break;
                case 3:// 提示隐藏后再次显示
                    // Cleared first so a later refreshTitle may show the bubble again even when
                    // titleTip is empty now.
                    tipsDismissed = false;
                    if (!TextUtils.isEmpty(AccountManager.getInstance().titleTip)) {
                        // Only the bubble for the current uiStyle becomes visible; the other keeps
                        // whatever state it had.
                        if (Objects.equals(AppConfig.uiStyle, "d")) {
                            tipPopView.setVisibility(VISIBLE);
                            tipsTitleText.setText(Html.fromHtml(AccountManager.getInstance().titleTip));
                        } else {
                            tipPopViewNew.setVisibility(VISIBLE);
                            tipsTitleTextNew.setText(Html.fromHtml(AccountManager.getInstance().titleTip));
                        }
                    }
                    break;
                case 4:// 金币提示
                    goldTipPending = false;
                    if (showTips && StringUtils.isNotEmpty(AccountManager.getInstance().goldTip) && !goldTipPending && !Objects.equals(AppConfig.uiStyle, "d")) {
                        goldViewNew.setVisibility(VISIBLE);
                        animateView(goldViewNew);
                        goldTextNew.setText(Html.fromHtml(AccountManager.getInstance().goldTip));
                    } else {
                        if (!showTips) {
                            goldViewNew.setVisibility(GONE);
                        } else {
                            goldViewNew.setVisibility(INVISIBLE);
                        }
                        hideView(goldViewNew);
                    }
                    break;
            }
        }
    };

    /**
     * Each call builds a new local set, a 1.0 to 1.15 scale pulse over 500 ms repeating without
     * end; bringToFront draws the view above its siblings.
     */
    private void animateView(View v) {
        AnimatorSet scaleAnimatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(v, "scaleX", 1.0f, 1.15f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(v, "scaleY", 1.0f, 1.15f, 1.0f);

        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleAnimatorSet.setDuration(500);
        scaleAnimatorSet.setInterpolator(new DecelerateInterpolator());
        scaleAnimatorSet.play(scaleXAnimator).with(scaleYAnimator);
        v.bringToFront();
        scaleAnimatorSet.start();
    }

    /**
     * Turns a VISIBLE view INVISIBLE; views already GONE or INVISIBLE are left untouched.
     */
    private void hideView(View v) {
        if (v.getVisibility() == VISIBLE) {
            v.clearAnimation();
            v.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The AccountManager callback; running refreshTitle and then refreshUserInfo means the level
     * text from refreshUserInfo is the one that stays.
     */
    @Override
    public void updateAccountInfo() {
        refreshTitle();
        refreshUserInfo();
    }

    @Override
    public void accountStateChange() {
    }

    /**
     * While false (an answer is being submitted) the cash and gold texts keep their figures; the
     * next refresh after true shows the new ones.
     */
    public void setCanUpdateCoin(boolean state) {
        canUpdateCoin = state;
    }

    /**
     * This class never makes the level or lottery layouts visible again, while refreshUserInfo
     * shows the get-money icon once more when canLuck is 1.
     */
    public void hideAllViews() {
        if (getMoneyIcon != null) {
            getMoneyIcon.setVisibility(GONE);
        }
        if (levelLayout != null) {
            levelLayout.setVisibility(GONE);
        }
        if (lotteryLayout != null) {
            lotteryLayout.setVisibility(GONE);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.d("TitleView", "onDetachedFromWindow");
        // Removing the listener, the pulse and the queued tip here stops AccountManager, the
        // animator and messageHandler from keeping this view alive and working on it after it
        // leaves the window; onAttachedToWindow starts them again.
        AccountManager.getInstance().removeListener(this);
        scaleAnimatorSet.cancel();
        messageHandler.removeCallbacksAndMessages(null);
        detached = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!detached) return;
        detached = false;
        AccountManager.getInstance().addListener(this);
        // Picks up account changes missed while detached, and through refreshUserInfo restarts the
        // icon pulse when canLuck is 1.
        updateAccountInfo();
        // The detach dropped any pending message 3, so a dismissed bubble is queued again and
        // waits the full delay once more.
        if (tipsDismissed) {
            messageHandler.sendEmptyMessageDelayed(3, AccountManager.getInstance().titleTipDelay * 1000);
        }
    }

    /**
     * Posts the request; on success the body is read as a String, parsed into LuckListEntry with
     * Gson, and shown in the luck-day dialog.
     */
    private void getLuckData() {
        RetrofitHttpManager.post("http://api.example/reward/lucky_day_info").execute(new BaseCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleLuckData((String) o);
            }

            @Override
            public void onError(ApiException apiException) {
                super.onError(apiException);
            }

            public void handleLuckData(String s) {
                super.onSuccess(s);
                Logger.d("getLuckData", s);
                // Any failure while parsing or opening the dialog is only logged, so no dialog
                // appears.
                try {
                    LuckListEntry bean = new Gson().fromJson(s, LuckListEntry.class);
                    DialogHelper.showLuckDayDialog(TitleView.this.context, bean);
                } catch (Exception e) {
                    Logger.d("getLuckData", e.getMessage());
                }
            }
        });
    }
}
