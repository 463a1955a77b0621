/*
 * Runs the home quiz screen. It fetches a question from the server and shows it in one of three
 * forms: a text or audio question, a picture question, or an idiom fill-in grid. It plays the
 * question's audio clip, then submits the chosen answer along with elapsed-time figures.
 * Submission results open DialogHelper dialogs, and their RewardCallback methods load the next
 * question and play coin animations. Visibility and lifecycle callbacks pause, resume or restart
 * the game and background music, and they submit a timeout once the 10-second countdown has run
 * out. EventBus messages and account changes trigger reloads, lottery-icon swaps, reward
 * animations and a gold-guide overlay, all coordinated through shared fields such as question,
 * answerSubmitted, submitting, countdown and boxDialogShowing.
 */
package com.belvalix.answer.home.answer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.hubert.guide.model.HighLight;
import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.liquid.adx.sdk.AdTool;
import com.liquid.adx.sdk.tracker.report.util.SharedPreferencesHelper;
import com.liquid.box.BaseApplication;
import com.liquid.box.R;
import com.liquid.box.fragment.BaseFragment;
import com.liquid.box.message.AnswerRefreshMessageEvent;
import com.liquid.box.message.BarrageMessageEvent;
import com.liquid.box.message.BoxGuideMessage;
import com.liquid.box.message.PersonRefreshMessageEvent;
import com.belvalix.answer.customview.VideoHeaderView;
import com.belvalix.answer.customview.TitleView;
import com.belvalix.answer.home.answer.adapter.AnswerListAdapter;
import com.belvalix.answer.home.answer.adapter.IdiomAdapter;
import com.belvalix.answer.home.answer.adapter.TabAdapter;
import com.belvalix.answer.home.answer.entity.ActivityInfoEntity;
import com.belvalix.answer.home.answer.entity.AnswerEntity;
import com.belvalix.answer.home.answer.entity.LottieEntry;
import com.belvalix.answer.home.answer.entity.LuckListEntry;
import com.belvalix.answer.home.answer.entity.QuestionEntity;
import com.belvalix.answer.home.answer.entity.TabEntry;
import com.belvalix.answer.home.video.AnswerVideoPlayer;

import app.dialog.AccountManager;
import app.dialog.AnswerStatistics;
import app.dialog.AppConfig;
import app.dialog.Logger;
import app.dialog.BaseCallBack;
import app.dialog.BgMusicManager;
import app.dialog.ClickUtils;
import app.dialog.ComponentBuilder;
import app.dialog.DensityUtils;
import app.dialog.DialogHelper;
import org.greenrobot.eventbus.EventBus;
import app.dialog.Analytics;
import app.dialog.GuideController;
import app.dialog.GuideListener;
import app.dialog.GuideManager;
import app.dialog.HighlightBuilder;
import app.dialog.ImageLoader;
import app.dialog.InteractionManager;
import app.dialog.LimitedLotteryDialog;
import org.greenrobot.eventbus.Subscribe;
import app.dialog.NetworkUtils;
import app.dialog.PageRouter;
import app.dialog.SpUtils;
import app.dialog.StatusBarHelper;
import app.dialog.ToastUtil;
import app.dialog.ViewInflateListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Registers itself as an AccountListener in onCreateView and removes itself in onDestroyView. The
 * View.OnClickListener method is empty, because every click is wired through anonymous listeners
 * in initViews and the binding methods.
 */
public class AnswerFragmentNew extends BaseFragment implements View.OnClickListener, AccountManager.AccountListener {


    /**
     * Backing list handed to answerAdapter once. refreshQuestionView clears and refills this same
     * instance, so the adapter sees each new question's options without being given a new list.
     */
    private List<QuestionEntity.AnswerListBean> answerList;
    /**
     * Options for the idiom game. bindIdiomAnswers rebuilds it from the question and inflates one
     * tappable view per entry.
     */
    private List<QuestionEntity.AnswerListBean> idiomAnswerList;
    private View rootView;
    private RelativeLayout containerLayout;
    private VideoHeaderView musicHeader;
    /**
     * Latest question parsed from a code-1 response. It stays null until the first successful
     * load, so most handlers and click listeners return early or skip work while it is null.
     */
    private QuestionEntity question;
    private AnswerListAdapter answerAdapter;
    private RecyclerView questionList;
    private RecyclerView idiomRecycler;//成语填空容器
    private RelativeLayout answerLayout;//答案界面
    private ImageView answerImage;
    private TextView questionTitle;
    private LinearLayout idiomAnswerContainer;//成语填空答案列表容器
    /**
     * True from the moment a submit request is sent until its success or error callback runs.
     * While it is true, further submitAnswer calls return immediately.
     */
    protected AtomicBoolean submitting = new AtomicBoolean(false);
    private BgMusicManager musicPlayer;
    /**
     * Set to the proxied play URL when a question is parsed, and to the raw play URL by
     * playGameUrl. When it equals lastPlayUrl, the visibility and resume paths resume the player
     * instead of starting the clip again.
     */
    private String currentPlayUrl;
    private String lastPlayUrl;
    private TitleView titleView;
    /**
     * Set by a BoxGuideMessage with code 2 and consumed once by the next onResume, which clears it
     * and reloads the question.
     */
    private boolean needsReload;
    private LinearLayout netEmptyLayout;
    private View contentLayout;
    /**
     * Passed to the answer-result dialog together with the question and the server's AnswerEntity.
     */
    private long startTime;//开始答题时间
    private boolean shareDataUpdated = false;
    /**
     * Keyed by each cell's grid position from the question's position_list, so cells can be looked
     * up by the same position the adapter reports on click.
     */
    private SparseArray<QuestionEntity.IdiomDataEntry> idiomMap;//题目数据
    /**
     * buildIdiomData points it at the first blank answer cell, cell clicks move it, and a correct
     * option moves it to the lowest-keyed cell that is still blank.
     */
    private int currentIdiomPosition;//当前选中的位置
    private IdiomAdapter idiomAdapter;
    /**
     * Each inner list holds the grid positions of one idiom. checkIdiomComplete scans these lists
     * to find every idiom that contains the cell just filled.
     */
    private ArrayList<ArrayList<Integer>> idiomList;//每个成语所占的格子位置
    /**
     * Filled only when the question's right_answer is "1". Entries keep position_list order, and
     * highlightNextGuide pulses the option whose tag matches the first entry.
     */
    private List<String> rightAnswerIds;//正确答案列表
    /**
     * Reset to 0 in showIdiomBoard. When it reaches idiomList.size(), checkIdiomComplete submits
     * the board with position -1.
     */
    private int completedIdioms;//完成的成语数量

    private List<TabEntry.DataBean.TabListBean> tabList;//导航tab列表
    /**
     * Selected tab id, sent as the navigation parameter. Until a tab is picked or the tab response
     * sets it, it is null, and the string concatenation in loadQuestion sends the text "null".
     */
    private String navigation;
    private RecyclerView tabRecycler;
    private TabAdapter tabAdapter;
    private RelativeLayout mainAnswerLayout;
    private LottieAnimationView boomAnimation;
    private RelativeLayout barrageLayout;
    private ImageView forceScrollHead;

    private TextView forceScrollMsg;
    private RelativeLayout activityLayout;
    private TextView endText;
    private View answerHead;
    private TextView activityTitle;
    private TextView activityDesc;
    private View lotteryLayout;
    private TextView lotteryText;
    private LottieAnimationView lotteryAnimation;
    private ImageView lotteryImage;
    private View guideItem;
    private GuideController guideController;
    private LottieAnimationView coinAnimation;
    private LottieAnimationView goldAnimation;
    private View goldTitle;
    private ImageView hitImage;
    /**
     * Single animator shared by every shakeView call. While it runs, new shake requests are
     * dropped, and the hint click and pot-claim event cancel it.
     */
    private ObjectAnimator tipAnimator;
    private RelativeLayout potLayout;
    private TextView potCount;
    private ImageView potCanGet;
    private LinearLayout potCountLayout;
    private ImageView potImage;
    private RelativeLayout timerLayout;
    private TextView timerText;
    private TextView cashText;
    private View titleLeftNoGold;
    /**
     * True while the lucky-box or first-enter dialog is open. playGameUrl refuses to start the
     * clip during that time, and the dialogs' close handlers start it afterwards.
     */
    private boolean boxDialogShowing = false;

    /**
     * Called when the pager shows or hides this page. It refreshes the status bar and title when
     * shown, resumes or restarts the game clip, and pauses audio when hidden. It also submits an
     * overdue timeout and shows a pending gold guide, or removes an open guide when hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Static flag read by the video player to know whether this page is currently shown.
        AnswerVideoPlayer.userVisible = isVisibleToUser;
        if (isVisibleToUser && !paused) {
            initStatusBar();
            refreshTitleView();
        }
        if (musicPlayer != null && question != null) {
            if (isVisibleToUser && !paused) {
                // A matching URL means this clip was already started by playGameUrl, so it is
                // resumed. Otherwise playback starts from the current question's play URL.
                if (Objects.equals(currentPlayUrl, lastPlayUrl)) {
                    resumeGameMusic();
                } else {
                    if (question == null) {
                        loadQuestion("0", "0");
                    } else {
                        playGameUrl();
                    }
                }
            } else {
                pauseGameMusic();
            }
        }
        // The countdown runnable only submits while the page is visible. A timer that reached zero
        // while hidden is therefore submitted here once the page is shown again, unless an answer
        // already went out.
        if (countdown <= 0 && !answerSubmitted && isVisibleToUser) {
            submitAnswer(-2);
        }
        if (isVisibleToUser) {
            if (pendingGuide) {
                showGoldGuide();
            }
            // Loops the home background track while visible. The hidden branch pauses it.
            BgMusicManager.getBgPlayer().playLoop(getContext(), R.raw.home_bg);
        } else {
            BgMusicManager.getBgPlayer().pause();
            // Cleared before removing the guide so that its onRemoved callback does not switch to
            // the "my" page when the page is simply hidden.
            guideGoldConfirmed = false;
            if (guideController != null) {
                guideController.remove();
            }
        }
    }

    /**
     * Starts the background loop only if it is not already playing, so returning to the page does
     * not restart the track from the beginning.
     */
    @Override
    public void onStart() {
        super.onStart();
        Logger.d("AnswerFragment", "onStart " + "isVisible() " + isVisible() + " getUserVisibleHint " + getUserVisibleHint());
        if (getUserVisibleHint() && !BgMusicManager.getBgPlayer().mediaPlayer.isPlaying()) {
            BgMusicManager.getBgPlayer().playLoop(getContext(), R.raw.home_bg);
        } else if (!getUserVisibleHint()) {
            BgMusicManager.getBgPlayer().pause();
        }
    }

    /**
     * Swaps the content area for the offline placeholder. The placeholder's click listener is
     * replaced on every call and retries with empty strings for both is_relive and question_id.
     */
    private void showEmptyState(boolean empty) {
        if (empty) {
            contentLayout.setVisibility(View.INVISIBLE);
            netEmptyLayout.setVisibility(View.VISIBLE);
            netEmptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadQuestion("", "");
                }
            });
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            netEmptyLayout.setVisibility(View.GONE);
        }
    }

    private void refreshTitleView() {
        if (titleView != null) titleView.refreshTitle();
    }

    private void playGameUrl() {
        // Clip playback is skipped while the page is hidden or a reward dialog is open. The dialog
        // close handlers call this method again once the dialog goes away.
        if (!getUserVisibleHint() || boxDialogShowing) return;
        if (musicPlayer != null && question != null) {
            musicPlayer.playUrl(question.getGame_data().getPlay_url());
            // Recording the raw URL in both fields makes the next resume or visibility change take
            // the resume branch instead of replaying the clip from the start.
            this.lastPlayUrl = question.getGame_data().getPlay_url();
            this.currentPlayUrl = question.getGame_data().getPlay_url();
        }
    }

    /**
     * Builds the view and wires listeners, then requests the first question with is_relive "0" and
     * an empty question_id. It registers for account changes and EventBus messages, and may open
     * the first-enter and lucky-box dialogs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_answer_new, container, false);
        // Recreated with each view because onDestroyView sets the field to null, and the submit
        // and error dialogs need a live callback.
        rewardCallback = new RewardCallback(this);
        initViews();
        loadQuestion("0", "");
        AccountManager.getInstance().addListener(this);
        showFirstEnterGuide();
        Logger.d("setUserVisibleHint", ">>onCreateView ");
        loadLuckyBoxInfo();
        // Must pair with the unregister call in onDestroyView. The @Subscribe methods below
        // receive events on the main thread only while registered.
        EventBus.getDefault().register(this);
        return rootView;
    }

    private void loadLuckyBoxInfo() {
        // Runs only when the lucky-box switch is 1. The dialog appears when any entry in
        // lucky_list has button_status 1 or 2.
        if (AppConfig.luckyBoxSwitch != 1) return;
        RetrofitHttpManager.post("http://quiz.example/reward/lucky_box_info")
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        parseLuckyBox((String) o);
                    }


                    public void parseLuckyBox(String s) {
                        try {
                            // Any parse or null error in this block is caught and ignored, so a
                            // malformed response simply shows no dialog.
                            LottieEntry entry = new Gson().fromJson(s, LottieEntry.class);
                            if (entry != null && entry.getCode() == 1) {
                                List<LottieEntry.DataBean.LuckyListBean> lucky_list = entry.getData().getLucky_list();
                                boolean showDialog = false;
                                if (lucky_list != null) {
                                    for (int i = 0; i < entry.getData().getLucky_list().size(); i++) {
                                        if (entry.getData().getLucky_list().get(i).getButton_status() == 1 || entry.getData().getLucky_list().get(i).getButton_status() == 2) {
                                            showDialog = true;
                                        }
                                    }
                                }
                                if (showDialog) {
                                    // Set before the dialog opens so that a question loading at
                                    // the same time does not start its audio under the dialog.
                                    boxDialogShowing = true;
                                    DialogHelper.showLuckyBoxDialog(getActivity(), entry.getData(), new DialogHelper.LuckyBoxCallback() {
                                        @Override
                                        public void onClose(boolean isShowBox) {
                                            // The dialog reports isShowBox. Only when it is true
                                            // does the clip start here; otherwise boxDialogShowing
                                            // is cleared without starting playback.
                                            Analytics.onEvent("u_click_box_dialog", null);
                                            boxDialogShowing = false;
                                            if (isShowBox) {
                                                playGameUrl();
                                            }
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }

    private void showFirstEnterGuide() {
        // Stored flag that defaults to true on first launch. It is cleared before the dialog
        // opens, so the dialog appears at most once. It is also skipped entirely when reward
        // entries are hidden.
        if (SpUtils.getBoolean("file_user_data", "is_first_enter_home", true) && AppConfig.hideRewardEntry != 1) {
            boxDialogShowing = true;
            SpUtils.putBoolean("file_user_data", "is_first_enter_home", false);
            DialogHelper.showFirstEnterDialog(getActivity(), new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Dismissing the dialog lifts the audio block and starts the current
                    // question's clip if the page is visible.
                    boxDialogShowing = false;
                    playGameUrl();
                }
            });
        }
    }


    /**
     * Looks up every view, sets up the answer, idiom and tab grids, and attaches click listeners
     * and reward-animation listeners. It must run before loadQuestion, because the response
     * handlers write into these views.
     */
    private void initViews() {
        containerLayout = rootView.findViewById(R.id.layout_container);
        coinAnimation = rootView.findViewById(R.id.lottie_coin);

        coinAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the coin Lottie finishes, it hides itself, pulses the cash and title views
                // with the same scale animation, and refreshes the title so the new balance shows.
                coinAnimation.setVisibility(View.GONE);
                Animation scaleAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_coin);
                cashText.startAnimation(scaleAnimation);
                titleLeftNoGold.startAnimation(scaleAnimation);
                refreshTitleView();
                // Only in style "s3" and only when event 11 stored a positive coinReward. It
                // floats a "+N" label 50 px upward over 1200 ms, hides it at the end, and wobbles
                // the pot once without repeating.
                if (Objects.equals(AppConfig.uiStyle, "s3") && coinReward > 0) {
                    potCountLayout.clearAnimation();
                    potCount.setText("+" + coinReward);
                    potCountLayout.setVisibility(View.VISIBLE);
                    TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -50);
                    translateAnimation.setDuration(1200);
                    potCountLayout.startAnimation(translateAnimation);
                    translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            potCountLayout.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    shakeView(potImage, false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        goldAnimation = rootView.findViewById(R.id.lottie_gold);
        goldAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the gold animation ends, it hides itself, pulses the gold title and
                // refreshes the title view.
                goldAnimation.setVisibility(View.GONE);
                Animation scaleAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_coin);
                goldTitle.startAnimation(scaleAnimation);
                refreshTitleView();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Assigned after the gold listener is attached. The listener reads it only when an
        // animation ends, by which time the assignment has run.
        goldTitle = rootView.findViewById(R.id.title_gold);

        musicHeader = rootView.findViewById(R.id.music_header_view);
        answerHead = rootView.findViewById(R.id.layout_answer_head);
        netEmptyLayout = rootView.findViewById(R.id.layout_net_empty);
        contentLayout = rootView.findViewById(R.id.layout_content);
        endText = rootView.findViewById(R.id.tv_end_text);
        questionList = rootView.findViewById(R.id.recycler_question);
        // Shared game-audio player from BgMusicManager, separate from the background-loop and
        // effect players used elsewhere.
        musicPlayer = BgMusicManager.getGamePlayer();

        cashText = rootView.findViewById(R.id.cash_tv);
        titleLeftNoGold = rootView.findViewById(R.id.title_left_no_gold);
        titleView = rootView.findViewById(R.id.title_view);
        idiomAnswerContainer = rootView.findViewById(R.id.idiom_answer_list);
        answerList = new ArrayList<>();
        idiomAnswerList = new ArrayList<>();
        answerAdapter = new AnswerListAdapter(getActivity(), answerList);
        // A single-column grid, so answer options stack one per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        questionList.setLayoutManager(gridLayoutManager);
        questionList.setAdapter(answerAdapter);
        questionTitle = rootView.findViewById(R.id.tv_question_title);
        answerImage = rootView.findViewById(R.id.img_answer);
        idiomRecycler = rootView.findViewById(R.id.idiom_recycler);
        // The idiom board is laid out eight cells per row.
        GridLayoutManager idiomLayoutManager = new GridLayoutManager(getActivity(), 8);
        idiomRecycler.setLayoutManager(idiomLayoutManager);
        answerLayout = rootView.findViewById(R.id.lay_answer);

        idiomList = new ArrayList<>();
        rightAnswerIds = new ArrayList<>();
        tabList = new ArrayList<>();
        tabRecycler = rootView.findViewById(R.id.tab_recycler);
        mainAnswerLayout = rootView.findViewById(R.id.lay_answer_main);

        GridLayoutManager tabRecyclerLayoutManager = new GridLayoutManager(getContext(), 4);
        tabRecycler.setLayoutManager(tabRecyclerLayoutManager);
        // A tab tap stores its id and sets isSelectNav to "1". This keeps the next tab response
        // from overwriting the user's choice with the server default, then reloads the question
        // for that tab.
        tabAdapter = new TabAdapter(getContext(), tabList, new TabAdapter.OnTabClickListener() {
            @Override
            public void onTabClick(View v, String id) {
                navigation = id;
                isSelectNav = "1";
                tabAdapter.setSelectId(navigation);
                loadQuestion("", "");
            }
        });

        tabRecycler.setAdapter(tabAdapter);
        boomAnimation = rootView.findViewById(R.id.img_boom);
        barrageLayout = rootView.findViewById(R.id.lay_barrage);
        forceScrollHead = rootView.findViewById(R.id.img_icon);
        forceScrollMsg = rootView.findViewById(R.id.tv_info);

        hitImage = rootView.findViewById(R.id.img_hit);
        // The hint button cancels the pot wobble and any queued re-shake, logs level and music id,
        // and opens the hint dialog only when the question carries a hint with a non-empty title.
        hitImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (question == null) return;
                if (ClickUtils.isFastClick(v.getId())) {
                    return;
                }
                if (tipAnimator != null) tipAnimator.cancel();
                if (shakeHandler != null) shakeHandler.removeCallbacksAndMessages(null);
                HashMap<String, String> params = new HashMap<>();
                params.put("game_level", question.getGame_level() + "");
                params.put("music_id", question.getMusic_id() + "");
                Analytics.onEvent("u_click_show_tips", params);
                if (question.getGame_data() != null && question.getGame_data().getAnswer_hint() != null && !TextUtils.isEmpty(question.getGame_data().getAnswer_hint().getTitle())) {
                    DialogHelper.showAnswerHintDialog(getContext(), question.getGame_data().getAnswer_hint());
                }
            }
        });
        activityLayout = rootView.findViewById(R.id.lay_time_activity);
        activityTitle = rootView.findViewById(R.id.tv_activity_title);
        activityDesc = rootView.findViewById(R.id.tv_tip_desc);
        activityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick(v.getId())) {
                    return;
                }
                loadActivityInfo();
            }
        });

        lotteryLayout = rootView.findViewById(R.id.lay_lottery2);
        lotteryText = rootView.findViewById(R.id.tv_lottery);
        lotteryAnimation = rootView.findViewById(R.id.img_lottery3);
        lotteryImage = rootView.findViewById(R.id.img_lottery4);
        guideItem = rootView.findViewById(R.id.img_guide_item);
        // Requires login. Posting AnswerRefreshMessageEvent(3) reaches this fragment's own
        // subscriber, which hides the pulsing guide badge before the lucky-day dialog loads.
        lotteryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick(v.getId())) {
                    return;
                }
                if (!AccountManager.getInstance().isLoggedIn()) {
                    DialogHelper.showLoginDialog(getContext());
                    return;
                }

                EventBus.getDefault().post(new AnswerRefreshMessageEvent(3));
                Analytics.onEvent("u_click_reward_icon", null);
                showLuckyDayDialog();
            }
        });

        timerLayout = rootView.findViewById(R.id.lay_timer);
        timerText = rootView.findViewById(R.id.tv_timer);
        potLayout = rootView.findViewById(R.id.lay_pot);
        potCanGet = rootView.findViewById(R.id.img_can_get);
        potCount = rootView.findViewById(R.id.tv_pot_count);
        potCountLayout = rootView.findViewById(R.id.lay_pot_count);
        potImage = rootView.findViewById(R.id.img_pot);

        // Initial pot visibility depends on the UI style. refreshQuestionView later shows or hides
        // the pot based only on whether the question has yb_box_info.
        if (Objects.equals(AppConfig.uiStyle, "s3")) {
            potLayout.setVisibility(View.VISIBLE);
        } else {
            potLayout.setVisibility(View.GONE);
        }
        // Requires login and a question with yb_box_info. Otherwise the tap does nothing.
        potLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick(v.getId())) {
                    return;
                }
                if (!AccountManager.getInstance().isLoggedIn()) {
                    DialogHelper.showLoginDialog(getContext());
                    return;
                }
                if (question == null || question.getYb_box_info() == null) {
                    return;
                } else {
                    Analytics.onEvent("u_click_pot_icon", null);
                    DialogHelper.showPotDialog(getContext(), question.getYb_box_info());
                }
            }
        });
        updateLotteryVisibility();

    }


    /**
     * Starts at 1 and is set to 0 by AnswerRefreshMessageEvent code 1. No shown code sets it back,
     * so after that event the sign-up success dialog in showActivityInfo is no longer shown.
     */
    private int joinStatus = 1;

    /**
     * Installs the slide-from-right layout animation and then notifies the adapter. The same
     * notify call also publishes the refilled answerList, so the recycler must already have an
     * adapter.
     */
    private void playListAnimation(RecyclerView recyclerView) {
        LayoutAnimationController lac = AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), R.anim.layout_animation_from_right);
        recyclerView.setLayoutAnimation(lac);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }


    /**
     * Code 1 reloads and suppresses the join-success dialog, code 2 swaps the animated lottery
     * icon for the static image when the lottery entry is visible, and code 3 hides the lottery
     * guide badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerRefreshMessageEvent event) {
        if (event.code == 1) {
            joinStatus = 0;
            loadQuestion("0", "0");
        } else if (event.code == 2) {
            if (lotteryLayout != null && lotteryLayout.getVisibility() == View.VISIBLE) {
                lotteryAnimation.setVisibility(View.INVISIBLE);
                lotteryImage.setVisibility(View.VISIBLE);
                guideItem.setVisibility(View.GONE);
            }
        } else if (event.code == 3) {
            hideLottieGuide();
        }
    }

    public void hideLottieGuide() {
        if (guideItem != null && guideItem.getVisibility() == View.VISIBLE) {
            guideItem.setVisibility(View.GONE);
        }
    }

    /**
     * Only code 1 is forwarded. The header adds the event to its scrolling barrage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BarrageMessageEvent event) {
        if (event.code == 1) {
            musicHeader.addBarrage(event);
        }
    }

    /**
     * isRelive "1" together with a question_id asks for the same question again after an ad; "0"
     * or an empty string asks for the next one. Clearing answerSubmitted first lets the new
     * question's timer submit again, and going offline shows the placeholder before any audio is
     * stopped.
     */
    private void loadQuestion(String isRelive, String questionId) {
        Logger.d("setUserVisibleHint", ">>loadData " + navigation);
        answerSubmitted = false;
        if (!NetworkUtils.isConnected(getActivity())) {
            showEmptyState(true);
            return;
        }
        stopGameMusic();
        // Tabs are reloaded with every question unless tabStyle is "d". The tab request runs
        // alongside the question request.
        if (!Objects.equals(AppConfig.tabStyle, "d")) {
            loadNavigationTabs();
        }
        RetrofitHttpManager.post("http://quiz.example/game/get_question")
                .params("is_relive", isRelive)
                .params("question_id", questionId)
                .params("navigation", navigation + "")
                .params("is_select_nav", isSelectNav)
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        parseQuestion((String) o);
                    }


                    @Override
                    public void onError(ApiException e) {
                        Logger.e(e);
                        Logger.d("AnswerFragment", "onError question=" + "e " + e);
                        showEmptyState(true);
                        isSelectNav = "0";
                    }

                    public void parseQuestion(String s) {
                        Logger.d("AnswerFragment", "question=" + s);
                        // Reset on every response, so only the request sent right after a tab tap
                        // carries "1". The error path resets it as well.
                        isSelectNav = "0";
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Code 1 renders the question, -404 hides the header and fetches the
                            // end-of-game text, and any other code shows the server message or a
                            // fallback toast.
                            if (jsonObject.optInt("code") == 1) {

                                showEmptyState(false);
                                question = GsonUtils.getGson().fromJson(jsonObject.optString("data"), QuestionEntity.class);
                                HashMap<String, String> params = new HashMap<>();
                                params.put("musicId", question.getMusic_id());
                                Analytics.onEvent("b_answer_show", params);
                                // Feeds game count, question id and music id to the answer
                                // statistics before the view is rebuilt.
                                AnswerStatistics.record(question.getTotal_game_count(), question.getQuestion_id(), question.getMusic_id());
                                startTime = System.currentTimeMillis();
                                musicHeader.setVisibility(View.VISIBLE);
                                musicHeader.setQuestion(getActivity(), question);
                                // Shows the rating guide once per install, for questions whose
                                // evaluation_rule is 1.
                                if (question.getEvaluation_rule() == 1 && SpUtils.getBoolean("file_user_data", "evaluation_guide_first", true)) {
                                    SpUtils.putBoolean("file_user_data", "evaluation_guide_first", false);
                                    DialogHelper.showRatingGuide(getContext());
                                }

                                if (!BgMusicManager.getBgPlayer().mediaPlayer.isPlaying() && getUserVisibleHint()) {
                                    BgMusicManager.getBgPlayer().playLoop(getContext(), R.raw.home_bg);
                                }
                                // The proxied URL goes into currentPlayUrl while lastPlayUrl still
                                // holds the previous raw URL. The two paths compare these fields
                                // to choose between resume and restart.
                                if (!TextUtils.isEmpty(question.getGame_data().getPlay_url())) {
                                    currentPlayUrl = BaseApplication.getProxy().getProxyUrl(question.getGame_data().getPlay_url());
                                }
                                if (question.getDay_icon() != null) {
                                    updateLotteryIcon(question.getDay_icon().getBottom_desc(), question.getDay_icon().getIcon_status());
                                }
                                if (question.getShow_interaction() == 1) {
                                    InteractionManager.getInstance().showInteraction("answer");
                                }

                                if (question.isShow_ks_coin()) {
                                    Toast.makeText(getContext(), "快币已到账，继续赚钱吧", Toast.LENGTH_LONG).show();
                                }
                                // Order matters here: the activity banner is filled first, then
                                // refreshQuestionView rebuilds the board and timer, and only
                                // afterwards are the novice dialog and lottery visibility applied.
                                showActivityInfo();
                                refreshQuestionView();
                                showNoviceExtractDialog();
                                updateLotteryVisibility();
                            } else if (jsonObject.optInt("code") == -404) {
                                musicHeader.setVisibility(View.GONE);
                                loadBehaviorConfig();
                            } else {
                                ToastUtil.show(BaseApplication.getContext(), TextUtils.isEmpty(jsonObject.optString("message")) ? "请重试" : jsonObject.optString("message"), Toast.LENGTH_SHORT);
                            }
                        } catch (Exception ex) {
                            Logger.e("AnswerFragment", ex);
                            showEmptyState(true);
                        }
                    }
                });
    }

    /**
     * iconStatus 0 shows the static lottery image. Any other value plays the looping day-reward
     * Lottie and, on the first time only, pulses the guide badge, with the stored flag cleared
     * once it is shown.
     */
    public void updateLotteryIcon(String title, int iconStatus) {
        lotteryText.setText(title);
        if (iconStatus == 0) {
            lotteryAnimation.setVisibility(View.INVISIBLE);
            lotteryAnimation.cancelAnimation();
            lotteryImage.setVisibility(View.VISIBLE);
        } else {

            if (SpUtils.getBoolean("file_answer_data", "key_show_lottie_guide", true)) {
                guideItem.setVisibility(View.VISIBLE);
                AnimatorSet animatorSet = new AnimatorSet();//组合动画
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(guideItem, "scaleX", 1f, 1.15f, 1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(guideItem, "scaleY", 1f, 1.15f, 1f);
                // Each 500 ms cycle scales the badge from 1 to 1.15 and back to 1, and repeats
                // until the view is hidden or the animation is cancelled.
                scaleX.setRepeatCount(ObjectAnimator.INFINITE);
                scaleY.setRepeatCount(ObjectAnimator.INFINITE);
                animatorSet.setDuration(500);
                animatorSet.setInterpolator(new DecelerateInterpolator());
                animatorSet.play(scaleX).with(scaleY);
                animatorSet.start();
                SpUtils.putBoolean("file_answer_data", "key_show_lottie_guide", false);
            }
            lotteryAnimation.setVisibility(View.VISIBLE);
            lotteryImage.setVisibility(View.GONE);
            lotteryAnimation.setImageAssetsFolder("images_day_reward");
            lotteryAnimation.setAnimation("data_day_reward.json");
            lotteryAnimation.setRepeatCount(ValueAnimator.INFINITE);
            lotteryAnimation.playAnimation();
        }
    }

    /**
     * Fetches the tab list and, unless the user just chose a tab, adopts the server's default tab
     * id as navigation before redrawing the tab grid.
     */
    private void loadNavigationTabs() {
        RetrofitHttpManager.post("http://quiz.example/game/game_navigation")
                .execute(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        parseTabs((String) o);
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }


                    public void parseTabs(String s) {
                        super.onSuccess(s);
                        try {
                            TabEntry entry = new Gson().fromJson(s, TabEntry.class);
                            if (entry != null && entry.getCode() == 1 && entry.getData() != null) {
                                // With isSelectNav "0" the server default replaces navigation.
                                // With "1" the user's tab stays selected.
                                if (Objects.equals(isSelectNav, "0"))
                                    navigation = entry.getData().getId();
                                tabAdapter.setSelectId(navigation);
                                // The old list is emptied and the field then points at the freshly
                                // parsed list, which setData hands to the adapter.
                                tabList.clear();
                                tabList = entry.getData().getTabListBean();
                                Logger.d("GET_TAB_DATA", tabList.size() + " ");
                                tabAdapter.setData(tabList);
                                tabAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception ec) {
                            Logger.d("AnswerFragment", ec.getMessage());
                        }

                    }
                });
    }

    /**
     * Rebuilds the grid data and resets the completed count. The board replaces the normal answer
     * area only when buildIdiomData produced a map. The adapter is reused across questions and
     * re-bound to the recycler each time.
     */
    private void showIdiomBoard() {
        completedIdioms = 0;
        buildIdiomData();
        if (idiomMap != null) {
            answerLayout.setVisibility(View.GONE);
            idiomRecycler.setVisibility(View.VISIBLE);
            if (idiomAdapter == null) {
                idiomAdapter = new IdiomAdapter(getActivity(), idiomMap);
            } else {
                idiomAdapter.setData(idiomMap);
            }
            idiomAdapter.setOnItemClickListener(new IdiomAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, QuestionEntity.IdiomDataEntry entry) {
                    // Before moving the selection, a cell still holding a wrong pick releases it:
                    // its option view, matched by the stored submit_id tag, becomes visible again
                    // so it can be chosen elsewhere.
                    if (idiomMap.get(currentIdiomPosition) != null && !TextUtils.isEmpty(idiomMap.get(currentIdiomPosition).getSubmit_id())) {
                        QuestionEntity.IdiomDataEntry current = idiomMap.get(currentIdiomPosition);
                        if (current.getIsRight() == 0 && current.getIsAllRight() == 0 && current.getIsAnswerPosition() == 1) {
                            for (int i = 0; i < idiomAnswerContainer.getChildCount(); i++) {
                                View view = idiomAnswerContainer.getChildAt(i);
                                if (Objects.equals(view.getTag(), idiomMap.get(currentIdiomPosition).getSubmit_id()))
                                    view.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    currentIdiomPosition = position;
                    // The new cell is highlighted only when it already holds a submission. An
                    // empty cell still becomes the target for the next option tap.
                    if (!TextUtils.isEmpty(entry.getSubmit_id())) {
                        for (int i = 0; i < idiomAnswerContainer.getChildCount(); i++) {
                            View view = idiomAnswerContainer.getChildAt(i);
                            if (Objects.equals(view.getTag(), entry.getSubmit_id())) {
                                view.setVisibility(View.VISIBLE);
                            }
                        }
                        idiomAdapter.setSelectPosition(currentIdiomPosition);
                    }
                }
            });
            idiomRecycler.setAdapter(idiomAdapter);
            idiomAdapter.setSelectPosition(currentIdiomPosition);
        }
    }

    /**
     * Creates a fresh map from position_list. The first cell marked as an answer position becomes
     * the selection, and when right_answer is "1" the ids of all answer cells are queued for the
     * guide. idiomList is refilled only when both lists are present.
     */
    private void buildIdiomData() {
        idiomMap = new SparseArray<>();
        List<QuestionEntity.IdiomDataEntry> positionList = question.getGame_data().getPosition_list();
        ArrayList<ArrayList<Integer>> list = question.getGame_data().getIdiom_list();
        idiomMap.clear();
        rightAnswerIds.clear();
        if (positionList != null && list != null) {
            boolean isFirst = false;
            for (QuestionEntity.IdiomDataEntry idiomDataEntry : positionList) {
                if (!isFirst && idiomDataEntry.getIsAnswerPosition() == 1) {
                    isFirst = true;
                    currentIdiomPosition = idiomDataEntry.getPosition();
                }
                if (Objects.equals(question.getRight_answer(), "1") && idiomDataEntry.getIsAnswerPosition() == 1) {
                    rightAnswerIds.add(idiomDataEntry.getId());
                }
                idiomMap.put(idiomDataEntry.getPosition(), idiomDataEntry);
            }
            idiomList.clear();
            idiomList.addAll(list);
        }
    }

    /**
     * Called after a correct fill. An idiom counts as complete when every one of its cells exists
     * in idiomMap and none is still a blank answer position, because filled cells are set to -1.
     */
    private void checkIdiomComplete(int currentPosition) {
        // 结果只取决于最后一个成语的检查
        boolean isAllRight = true;
        // Example: with idioms [0,1,2,3] and [3,11,19,27] and cells 0-2 filled, filling cell 3
        // completes the first idiom while 11 is still blank. A cell closing two idioms at once
        // adds 2 to completedIdioms.
        for (int index = 0; index < idiomList.size(); index++) {
            if (idiomList.get(index) != null && idiomList.get(index).contains(currentPosition)) {
                ArrayList<Integer> idiom = idiomList.get(index);
                isAllRight = true;
                if (idiom == null) continue;
                for (int i : idiom) {
                    if (idiomMap.get(i) == null || idiomMap.get(i).getIsAnswerPosition() == 1) {
                        isAllRight = false;
                        break;
                    }
                }
                // Every cell of the finished idiom is flagged isAllRight and redrawn individually.
                if (isAllRight) {
                    completedIdioms++;
                    for (int i : idiom) {
                        QuestionEntity.IdiomDataEntry dataEntry = idiomMap.get(i);
                        if (dataEntry != null) {
                            dataEntry.setIsAllRight(1);
                            idiomAdapter.notifyItemChanged(i);
                        }
                    }
                }
            } else {
                isAllRight = false;
            }
        }

        // When the last examined idiom is unfinished, only the selected cell is redrawn to show
        // its new letter.
        if (!isAllRight) {
            idiomAdapter.notifyItemChanged(currentIdiomPosition);
        }
        // Once every idiom has been counted, the board is submitted as solved with position -1,
        // which sends is_right "1" and no user_answer.
        if (idiomList.size() == completedIdioms) {
            submitAnswer(-1);
        }
    }

    /**
     * Works only when right_answer is "1" and ids remain. removeFirst drops the id just answered
     * and stops if the queue is empty. All guide icons are then hidden, and the one on the option
     * tagged with the next id pulses.
     */
    private void highlightNextGuide(boolean removeFirst) {
        if (Objects.equals(question.getRight_answer(), "1") && rightAnswerIds != null && rightAnswerIds.size() > 0) {
            if (removeFirst) {
                rightAnswerIds.remove(0);
                if (rightAnswerIds.size() == 0) return;
            }
            for (int i = 0; i < idiomAnswerContainer.getChildCount(); i++) {
                View view = idiomAnswerContainer.getChildAt(i);
                ImageView imageView = view.findViewById(R.id.img_guide_item);
                hideGuideView(imageView);
                imageView.setVisibility(View.GONE);
                if (Objects.equals(view.getTag(), rightAnswerIds.get(0))) {
                    imageView.setVisibility(View.VISIBLE);
                    pulseView(imageView);
                }
            }
        }
    }

    /**
     * Pulses the view between scale 1 and 1.15 every 500 ms without end, and keeps the set in
     * guidePulse so hideGuideView can stop it later.
     */
    private void pulseView(ImageView imageView) {
        AnimatorSet animatorSet = new AnimatorSet();//组合动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 1.15f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 1.15f, 1f);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(scaleX).with(scaleY);
        imageView.bringToFront();
        guidePulse = animatorSet;
        animatorSet.start();
    }

    /**
     * Acts only on a visible guide. Because only one set is tracked, it cancels whichever pulse
     * started last, then leaves the view INVISIBLE.
     */
    private void hideGuideView(ImageView guideView) {
        if (guideView.getVisibility() == View.VISIBLE) {
            guideView.clearAnimation();
            if (guidePulse != null) guidePulse.cancel();
            guideView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reached on response code -404. A code-1 reply stores end_text in AppConfig, and
     * refreshQuestionView then shows the finished screen instead of a question.
     */
    private void loadBehaviorConfig() {
        RetrofitHttpManager.post("http://quiz.example/behaviors/config")
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        parseBehaviorConfig((String) o);
                    }

                    @Override
                    public void onError(ApiException e) {

                    }


                    public void parseBehaviorConfig(String s) {
                        try {
                            JSONObject object = new JSONObject(s);
                            int code = object.optInt("code");
                            JSONObject data = object.optJSONObject("data");
                            if (code == 1) {
                                AppConfig.endText = data.optString("end_text");
                                refreshQuestionView();
                            }
                        } catch (Exception ex) {
                        }
                    }

                });
    }


    /**
     * The novice dialog is shown only while the page is visible and the question sets
     * show_novice_extract to 1.
     */
    private void showNoviceExtractDialog() {
        if (!getUserVisibleHint()) return;
        if (question != null && question.getShow_novice_extract() == 1) {
            DialogHelper.showNoviceExtractDialog(getActivity());
        }
    }

    /**
     * Pauses both the game clip and the background loop, and stops the header barrage. onResume
     * restarts them.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseGameMusic();
        if (musicHeader != null) musicHeader.stopBarrage();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("AnswerFragment", "onDestroy ");
    }

    /**
     * Code 1 reloads at once. Code 2 defers the reload to the next onResume through needsReload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BoxGuideMessage event) {
        int code = event.code;
        if (code == 1) loadQuestion("", "");
        else if (code == 2) needsReload = true;
    }

    private void stopGameMusic() {
        if (musicPlayer != null) {
            musicPlayer.stop();
        }
    }

    /**
     * Pauses the background loop as well as the game clip. resumeGameMusic resumes both, but only
     * while visible.
     */
    private void pauseGameMusic() {
        if (musicPlayer != null) {
            musicPlayer.pause();
        }
        BgMusicManager.getBgPlayer().pause();
    }

    private void resumeGameMusic() {
        if (!getUserVisibleHint()) return;
        if (musicPlayer != null) {
            musicPlayer.resume();
        }
        BgMusicManager.getBgPlayer().resume();
    }

    /**
     * A non-empty end text takes priority: the list, title and progress are hidden and the header
     * shows its finished state. Otherwise, with question data present, the view is laid out for
     * the subject type, followed by the timer, pot and force-scroll banner.
     */
    private void refreshQuestionView() {
        if (!TextUtils.isEmpty(AppConfig.endText)) {
            endText.setVisibility(View.VISIBLE);
            endText.setText(Html.fromHtml(AppConfig.endText));
            questionList.setVisibility(View.GONE);
            musicHeader.showFinished();
            questionTitle.setVisibility(View.GONE);
            musicHeader.findViewById(R.id.layout_progress_answer).setVisibility(View.GONE);
            return;
        }
        if (question == null || question.getGame_data() == null) {
            return;
        }
        questionList.setVisibility(View.VISIBLE);
        answerList.clear();
        // "question" and "mp3" show a text title, "game" shows the idiom board, and any other type
        // shows the picture from pic_url. Only the text and picture branches refill answerList.
        if (Objects.equals(question.getSubject_type(), "question") || Objects.equals(question.getSubject_type(), "mp3")) {
            if (getUserVisibleHint()) {
                musicHeader.startBarrage();
                musicHeader.showMusicInfo();
            }

            answerLayout.setVisibility(View.VISIBLE);
            idiomRecycler.setVisibility(View.GONE);
            questionTitle.setVisibility(View.VISIBLE);
            idiomAnswerContainer.setVisibility(View.GONE);
            answerImage.setVisibility(View.GONE);
            // Titles longer than 30 characters use 20sp text; shorter ones use 24sp.
            if (question.getGame_data().getSubject_name().length() > 30) {
                questionTitle.setTextSize(20);
            } else questionTitle.setTextSize(24);
            questionTitle.setText(question.getGame_data().getSubject_name());
            answerList.addAll(question.getGame_data().getAnswer_list());
        } else if (Objects.equals(question.getSubject_type(), "game")) {
            musicHeader.stopBarrage();
            musicHeader.hideMusicInfo();
            idiomAnswerContainer.setVisibility(View.VISIBLE);
            showIdiomBoard();
            bindIdiomAnswers();
        } else {

            if (getUserVisibleHint()) {
                musicHeader.startBarrage();
                musicHeader.showMusicInfo();
            }
            idiomAnswerContainer.setVisibility(View.GONE);
            answerLayout.setVisibility(View.VISIBLE);
            idiomRecycler.setVisibility(View.GONE);
            answerImage.setVisibility(View.VISIBLE);
            questionTitle.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(question.getGame_data().getPic_url()))
                ImageLoader.load(answerImage, question.getGame_data().getPic_url());
            answerList.addAll(question.getGame_data().getAnswer_list());
        }
        if (question.getShow_market_guide() == 1) {
            DialogHelper.showRatingGuide(getActivity());
        }
        // Animates the list and publishes the refilled options. In the idiom branch answerList
        // stays empty.
        playListAnimation(questionList);
        updateAnswerListRight();
        // Replaced on every refresh. Tapping an option needs a logged-in account and submits that
        // option's index.
        answerAdapter.setOnAnswerClickListener(new AnswerListAdapter.OnAnswerClickListener() {
            @Override
            public void onAnswerClick(int position) {
                if (!AccountManager.getInstance().isLoggedIn()) {
                    DialogHelper.showLoginDialog(getActivity());
                    return;
                }
                submitAnswer(position);
            }
        });
        answerAdapter.setHType(question.getH_type());
        answerHead.setVisibility(View.VISIBLE);
        // The clip starts 500 ms later, after the board has been laid out. playGameUrl still
        // checks visibility and the dialog flag at that time.
        answerHead.postDelayed(new Runnable() {
            @Override
            public void run() {
                playGameUrl();
            }
        }, 500);
        // Clears shake repeats and any previous countdown before resetting countdown to 10, so two
        // timers never tick at once.
        if (shakeHandler != null) shakeHandler.removeCallbacksAndMessages(null);
        if (countdownHandler != null) countdownHandler.removeCallbacksAndMessages(null);
        countdown = 10;
        // Only questions with timer 1 show the countdown. countdownRunnable then ticks once per
        // second from 10 down to 0.
        if (question.getTimer() == 1) {
            timerLayout.setVisibility(View.VISIBLE);
            timerText.setText("10s");
            countdownHandler.postDelayed(countdownRunnable, 1000);
        } else {
            timerLayout.setVisibility(View.GONE);
        }
        // Cleared so a new question's pot can shake again after an earlier claim blocked it.
        potPending = false;
        if (question.getYb_box_info() != null) {
            potLayout.setVisibility(View.VISIBLE);
            // yb_status 1 starts the repeating pot wobble and shows the can-get badge.
            if (question.getYb_box_info().getYb_status() == 1) {
                shakeView(potImage, true);
                potCanGet.setVisibility(View.VISIBLE);
            } else {
                potCanGet.setVisibility(View.GONE);
            }
        } else {
            potLayout.setVisibility(View.GONE);
        }
        if (question.getForce_scroll() != null && !TextUtils.isEmpty(question.getForce_scroll().getMsg())) {
            ImageLoader.load(forceScrollHead, question.getForce_scroll().getHead());
            forceScrollMsg.setText(Html.fromHtml(question.getForce_scroll().getMsg()));
            // The boom Lottie plays only above API level 24; the banner and sound still play on
            // older versions.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                boomAnimation.setVisibility(View.VISIBLE);
                boomAnimation.setAnimation("boom.json");
                boomAnimation.setImageAssetsFolder("images_boom/");
                boomAnimation.playAnimation();
            }
            barrageLayout.setVisibility(View.VISIBLE);
            // Hides the banner at 2300 ms. That matches the animation chain below: 500 ms
            // scale-in, 1300 ms hold, then a 500 ms scale-out from 1800 to 2300 ms.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boomAnimation.setVisibility(View.GONE);
                    barrageLayout.setVisibility(View.GONE);
                    boomAnimation.cancelAnimation();
                }
            }, 2300);
            barrageLayout.setVisibility(View.VISIBLE);
            ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(500);
            barrageLayout.setAnimation(scaleAnimation);
            scaleAnimation.start();
            scaleAnimation.setFillAfter(true);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ScaleAnimation scaleAnimation2 = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            scaleAnimation2.setDuration(500);
                            barrageLayout.setAnimation(scaleAnimation2);
                            scaleAnimation2.start();
                            scaleAnimation2.setFillAfter(true);
                        }
                    }, 1300);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            BgMusicManager.getBgPlayer().playOnce(getActivity(), R.raw.boom_bg);
        }
    }

    /**
     * Wobbles the view by 10 px up and down over 500 ms. It does nothing while the shared animator
     * is still running. When the animation ends, coinReward resets to 0, and with isShake set and
     * no claimed pot it wobbles again after 500 ms, giving one wobble per second.
     */
    private void shakeView(final View view, final boolean isShake) {
        if (tipAnimator != null && tipAnimator.isRunning()) return;
        tipAnimator = ObjectAnimator.ofFloat(view, "translationY",
                0, 10, 0, -10, 0, 10, 0, -10, 0);

        tipAnimator.setDuration(500);
        tipAnimator.setRepeatCount(0);
        tipAnimator.start();
        tipAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                coinReward = 0;
                if (isShake && !potPending) {
                    // Queued on shakeHandler so the hint click, a new question or onDestroyView
                    // can drop the pending repeat with removeCallbacksAndMessages.
                    shakeHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shakeView(view, isShake);
                        }
                    }, 500);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Inflates one view per option, tags it with the option id, and wires taps to fill the
     * selected cell. It ends by starting the guide pulse for the first queued id.
     */
    private void bindIdiomAnswers() {
        idiomAnswerList.clear();
        if (question.getGame_data().getIdiom_answer_list() == null) return;
        idiomAnswerList.addAll(question.getGame_data().getIdiom_answer_list());
        idiomAnswerContainer.removeAllViews();
        for (final QuestionEntity.AnswerListBean answerListBean : idiomAnswerList) {
            final View answerView = LayoutInflater.from(getActivity()).inflate(R.layout.answer_item_img_layout, containerLayout, false);
            answerView.setTag(answerListBean.getId());
            TextView desc = answerView.findViewById(R.id.tv_desc);
            desc.setText(answerListBean.getDesc());
            idiomAnswerContainer.addView(answerView);
            answerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored when the selected position has no cell in the map.
                    QuestionEntity.IdiomDataEntry entry = idiomMap.get(currentIdiomPosition);
                    if (entry == null) return;

                    //重置状态
                    if (!TextUtils.isEmpty(entry.getSubmit_id())) {
                        // A previous wrong pick in this cell is released by making its option view
                        // visible again before the new option is hidden.
                        for (int i = 0; i < idiomAnswerContainer.getChildCount(); i++) {
                            View view = idiomAnswerContainer.getChildAt(i);
                            if (Objects.equals(view.getTag(), entry.getSubmit_id()))
                                view.setVisibility(View.VISIBLE);
                        }
                    }
                    answerView.setVisibility(View.INVISIBLE);
                    // A match between the cell's id and the option id marks the cell correct and
                    // no longer blank (-1), checks for finished idioms and advances the guide.
                    if (Objects.equals(entry.getId(), answerListBean.getId())) {
                        entry.setIsSelect(0);
                        entry.setIsAnswerPosition(-1);
                        entry.setIsSubmit(1);
                        entry.setIsRight(1);
                        entry.setDesc(answerListBean.getDesc());
                        //确认全表是否为正确答案
                        checkIdiomComplete(currentIdiomPosition);
                        highlightNextGuide(true);

                        // Clearing the tag stops later submit_id or guide matches from finding
                        // this used option.
                        answerView.setTag("");
                        hideGuideView(answerView.findViewById(R.id.img_guide_item));

                        // SparseArray iterates keys in ascending order, so the selection jumps to
                        // the lowest-positioned cell that is still blank.
                        for (int i = 0; i < idiomMap.size(); i++) {
                            QuestionEntity.IdiomDataEntry idiomEntry = idiomMap.valueAt(i);
                            if (idiomEntry.getIsAnswerPosition() == 1) {
                                currentIdiomPosition = idiomEntry.getPosition();
                                idiomAdapter.setSelectPosition(currentIdiomPosition);
                                break;
                            }
                        }

                    } else {
                        // A wrong pick records the option id as submit_id so it can be released
                        // later, and redraws the cell. The guide stays on the same option.
                        entry.setIsSelect(1);
                        entry.setIsSubmit(1);
                        entry.setIsRight(0);
                        entry.setDesc(answerListBean.getDesc());
                        entry.setSubmit_id(answerListBean.getId());
                        idiomAdapter.notifyItemChanged(currentIdiomPosition);
                        highlightNextGuide(false);
                    }
                }
            });
        }
        highlightNextGuide(false);
    }

    /**
     * Passes the question's right_answer flag to the adapter.
     */
    private void updateAnswerListRight() {
        if (answerAdapter != null && question != null) {
            answerAdapter.setRightAnswer(question.getRight_answer());
        }
    }

    /**
     * A login or logout reloads the next question with is_relive "0" and question_id "0".
     */
    @Override
    public void accountStateChange() {
        Logger.d("AnswerFragment", "accountStateChange");
        loadQuestion("0", "0");
    }

    @Override
    public void updateAccountInfo() {
        Logger.d("AnswerFragment", "updateAccountInfo");
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Three separate main-thread handlers, so that the banner, shake repeats and countdown can
     * each be cleared on their own. onDestroyView clears all three.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Handler shakeHandler = new Handler(Looper.getMainLooper());
    /**
     * "1" only between a tab tap and the next question response. loadNavigationTabs reads it to
     * decide whether to keep the user's tab.
     */
    private String isSelectNav = "0";
    private Handler countdownHandler = new Handler(Looper.getMainLooper());
    private int countdown = 10;
    /**
     * Each tick lowers countdown and updates the label. Example: from 10, the tenth tick reaches 0
     * and submits a timeout (-2) when visible and not yet answered. If the page was hidden,
     * countdown stays 0 and setUserVisibleHint or onResume submits later.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.d("timeRunnable", countdown + "  ");
            countdown--;
            timerText.setText(countdown + "s");
            if (countdown <= 0) {
                if (getUserVisibleHint() && !answerSubmitted) submitAnswer(-2);
            } else {
                countdownHandler.postDelayed(countdownRunnable, 1000);
            }
        }
    };
    /**
     * Set when a submit is sent and cleared by loadQuestion. It stops the timeout paths from
     * submitting a question twice.
     */
    private boolean answerSubmitted = false;
    /**
     * Pot reward from event 11, shown as "+N" when the coin animation ends. Cleared when any
     * wobble ends.
     */
    private int coinReward = 0;
    /**
     * Set when the pot is claimed (event 12) to stop the repeating wobble. Reset per question in
     * refreshQuestionView.
     */
    private boolean potPending = false;
    /**
     * True only when the user taps the highlighted gold area. onRemoved then switches to the "my"
     * page; the close image and hiding the page clear it first.
     */
    private boolean guideGoldConfirmed = false;

    /**
     * position >= 0 is an index into answer_list and sends that option's answer_name; -1 means the
     * idiom board is solved and sends is_right "1"; -2 is a timeout and sends neither. Calls are
     * dropped without a question, on a fast repeat click, or while a request is in flight.
     */
    private void submitAnswer(int position) {

        if (this.question == null) return;
        if (ClickUtils.isFastClick()) return;
        if (submitting.get()) {
            return;
        }
        String local_used_time = "0";
        String agreement_time = "0";
        SharedPreferencesHelper sp = SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext());
        long time = sp.getLong("local_used_time", 0);
        long timeDiff = 0;
        long agreementTime = 0;
        // Both times stay "0" without a stored first-use timestamp. Example: stored 1,000,000 ms,
        // now 1,065,500 ms and agreement at 1,030,000 ms give local_used_time 65 and
        // agreement_time 30, since integer division truncates to whole seconds.
        if (time > 0) {
            long agreementTimeStamp = SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).getLong("agreement_time", 0);
            long currentTime = System.currentTimeMillis();
            timeDiff = currentTime - time;
            if (agreementTimeStamp > 0) agreementTime = agreementTimeStamp - time;
        }
        timeDiff = timeDiff / 1000;
        Logger.d("AnswerFragment", "loadData  local_used_time>>" + timeDiff);

        local_used_time = timeDiff + "";
        agreementTime = agreementTime / 1000;
        agreement_time = agreementTime + "";
        Logger.d("AnswerFragment", "loadData  agreement_time>>" + agreementTime);
        HashMap<String, String> paramsAnswer = new HashMap<>();
        paramsAnswer.put("question_id", this.question.getQuestion_id());
        if (position == -1) {
        } else if (position == -2) {
        } else if (question.getGame_data().getAnswer_list() != null) {
            paramsAnswer.put("user_answer", "" + question.getGame_data().getAnswer_list().get(position).getAnswer_name());
            Logger.d("AnswerFragment", "question_id=" + this.question.getQuestion_id() + "answer=" + position);
        }

        if (position == -1) {
            paramsAnswer.put("is_right", "1");
        }
        paramsAnswer.put("local_used_time", local_used_time);
        paramsAnswer.put("agreement_time", agreement_time);
        // Stops the countdown and marks the question answered before the request goes out, so
        // neither the timer nor the visibility paths can submit again.
        if (countdownHandler != null) countdownHandler.removeCallbacksAndMessages(null);
        answerSubmitted = true;
        submitting.set(true);
        // Holds the coin display until a RewardCallback method re-enables it after the result
        // dialog.
        titleView.setCanUpdateCoin(false);
        RetrofitHttpManager.post("http://quiz.example/game/submit_answer")
                .params(paramsAnswer)
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        parseSubmitResult((String) o);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The network error clears the in-flight flag but leaves answerSubmitted
                        // set. The error dialog's callbacks reload a question.
                        submitting.set(false);
                        stopGameMusic();
                        DialogHelper.showErrorDialog(getActivity(), "网络异常", rewardCallback);
                    }

                    public void parseSubmitResult(String s) {
                        Logger.d("AnswerFragment", "submitAnswer=" + s);
                        submitting.set(false);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optInt("code") == 1) {
                                AnswerEntity entity = new Gson().fromJson(jsonObject.optJSONObject("data").toString(), AnswerEntity.class);
                                // The game clip stops only when answerMusicSwitch is 0 and
                                // answerMusicMode is 0 or 1. Otherwise it keeps playing under the
                                // dialog. The same rule applies on every result path below.
                                if (AppConfig.answerMusicSwitch == 0 && (AppConfig.answerMusicMode == 0 || AppConfig.answerMusicMode == 1)) {
                                    stopGameMusic();
                                }
                                // The dialog gets startTime and rewardCallback, and its buttons
                                // call back into onReward, onRewardDouble, onWatchAd or onJump.
                                DialogHelper.showAnswerResultDialog(getActivity(), question, entity, startTime, rewardCallback);
                            } else {
                                if (AppConfig.answerMusicSwitch == 0 && (AppConfig.answerMusicMode == 0 || AppConfig.answerMusicMode == 1)) {
                                    stopGameMusic();
                                }
                                DialogHelper.showErrorDialog(getActivity(), jsonObject.optString("message"), rewardCallback);
                            }
                        } catch (Exception ex) {
                            Logger.d("AnswerFragment", "submitAnswer error:" + ex.getMessage());
                            if (AppConfig.answerMusicSwitch == 0 && (AppConfig.answerMusicMode == 0 || AppConfig.answerMusicMode == 1)) {
                                stopGameMusic();
                            }
                            HashMap<String, String> params = new HashMap<>();
                            params.put("error", ex.getMessage());
                            Analytics.onEvent("submit_error", params);
                            DialogHelper.showErrorDialog(getActivity(), "数据异常", rewardCallback);
                        }
                    }
                });
    }

    /**
     * Holds the fragment weakly so dialogs keeping this callback do not keep the fragment alive.
     * Every method returns early once the fragment has been collected.
     */
    static class RewardCallback implements DialogHelper.ResultCallback {
        WeakReference<AnswerFragmentNew> fragmentRef;

        public RewardCallback(AnswerFragmentNew answerFragment) {
            fragmentRef = new WeakReference<>(answerFragment);
        }

        @Override
        public void onWatchAd() {
            // Watching an ad re-requests the same question with is_relive "1", or a fresh one when
            // no question is loaded. Coin updates are then re-enabled.
            if (fragmentRef == null || fragmentRef.get() == null) return;
            Logger.d("AnswerFragment", "onWatchAd");
            if (fragmentRef.get().question == null) {
                fragmentRef.get().loadQuestion("0", "0");
            } else {
                fragmentRef.get().loadQuestion("1", fragmentRef.get().question.getQuestion_id());
            }
            fragmentRef.get().titleView.setCanUpdateCoin(true);
            fragmentRef.get().refreshTitleView();
        }

        @Override
        public void onReward() {
            // Loads the next question, plays the coin sound and runs the coin Lottie, whose end
            // listener refreshes the title.
            if (fragmentRef == null || fragmentRef.get() == null) return;
            Logger.d("AnswerFragment", "onReward");
            fragmentRef.get().loadQuestion("0", "0");
            BgMusicManager.getEffectPlayer().playOnce(fragmentRef.get().getActivity(), R.raw.coin_rounnd);
            fragmentRef.get().titleView.setCanUpdateCoin(true);
            fragmentRef.get().coinAnimation.setVisibility(View.VISIBLE);
            fragmentRef.get().coinAnimation.playAnimation();
        }

        @Override
        public void onRewardDouble() {
            if (fragmentRef == null || fragmentRef.get() == null) return;
            Logger.d("AnswerFragment", "onRewardDouble");
            fragmentRef.get().loadQuestion("0", "0");
            fragmentRef.get().titleView.setCanUpdateCoin(true);
            BgMusicManager.getEffectPlayer().playOnce(fragmentRef.get().getActivity(), R.raw.coin_rounnd);
            fragmentRef.get().coinAnimation.setVisibility(View.VISIBLE);
            fragmentRef.get().coinAnimation.playAnimation();
        }

        @Override
        public void onJump() {
            // Loads the next question without a coin animation and re-enables coin updates.
            if (fragmentRef == null || fragmentRef.get() == null) return;
            Logger.d("AnswerFragment", "onJump");
            fragmentRef.get().loadQuestion("0", "0");
            fragmentRef.get().titleView.setCanUpdateCoin(true);
            fragmentRef.get().refreshTitleView();
        }
    }

    /**
     * The initializer's instance is replaced in onCreateView and cleared in onDestroyView.
     */
    private RewardCallback rewardCallback = new RewardCallback(this);
    /** The pulse of the one guide shown; hideGuideView cancels it. */
    private AnimatorSet guidePulse;

    /**
     * Resumes the same clip or starts the current one, submits a timeout that expired while
     * paused, runs any deferred reload, and restarts the barrage when the stored barrage setting
     * (default on) allows it.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.d("setUserVisibleHint", "onResume updateShareData>>isUpdateShareData " + shareDataUpdated);
        initStatusBar();
        refreshTitleView();
        if (!TextUtils.isEmpty(currentPlayUrl) && currentPlayUrl.equals(lastPlayUrl)) {
            resumeGameMusic();
        } else {
            playGameUrl();
        }
        if (countdown <= 0 && getUserVisibleHint() && !answerSubmitted) {
            submitAnswer(-2);
        }

        if (needsReload) {
            needsReload = false;
            loadQuestion("", "");
        }
        boolean showBarrage = SpUtils.getBoolean("file_user_data", "key_barrage_status", true);
        if (musicHeader != null && question != null && showBarrage) {
            musicHeader.startBarrage();
        }
    }


    @Override
    public void initStatusBar() {
        if (getUserVisibleHint()) {
            StatusBarHelper.with(this).setDarkFont(true).apply();
        }
    }

    /**
     * Releases the game and background players, drops every pending handler message, and
     * unregisters from the account manager and EventBus, so no callback reaches the destroyed
     * views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (musicPlayer != null) musicPlayer.release();
        if (mainHandler != null) mainHandler.removeCallbacksAndMessages(null);
        if (shakeHandler != null) shakeHandler.removeCallbacksAndMessages(null);
        if (countdownHandler != null) countdownHandler.removeCallbacksAndMessages(null);
        BgMusicManager.getBgPlayer().release();
        rewardCallback = null;
        AccountManager.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Hiding reward entries puts the header into simple mode and hides both the progress bar and
     * the lottery entry. Otherwise the lottery entry is shown.
     */
    private void updateLotteryVisibility() {
        if (AppConfig.hideRewardEntry == 1) {
            musicHeader.enterSimpleMode();
            rootView.findViewById(R.id.layout_progress_answer).setVisibility(View.GONE);
            lotteryLayout.setVisibility(View.GONE);
        } else {
            if (lotteryLayout != null) {
                lotteryLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 7 reloads with is_relive "0", keeping the current question id; 8 refreshes the lucky-day
     * dialog only when it is already open; 9 opens it; 11 plays reward animations; 12 marks the
     * pot claimed; 13 shows the gold guide.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PersonRefreshMessageEvent event) {
        switch (event.code) {
            case 7:
                loadQuestion("0", question == null ? "0" : question.getQuestion_id());
                break;
            case 8:
                if (!DialogHelper.luckDayDialog.isShowing()) return;
                showLuckyDayDialog();
                break;
            case 9:
                showLuckyDayDialog();
                break;
            case 11:
                // msg 1 also plays the gold animation. The coin animation and reward sound always
                // play.
                if (event.msg == 1) {
                    goldAnimation.setVisibility(View.VISIBLE);
                    goldAnimation.playAnimation();
                }
                coinAnimation.setVisibility(View.VISIBLE);
                coinAnimation.playAnimation();
                BgMusicManager.getEffectPlayer().playOnce(getContext(), R.raw.reward);
                // Once set, pendingGuide is never cleared in this class, so every later switch to
                // visible calls showGoldGuide. Level 5 skips the immediate guide.
                pendingGuide = true;
                if (question.getGame_level() != 5) showGoldGuide();
                // Stored after playAnimation starts. The coin end listener reads it later to float
                // the "+N" pot label.
                coinReward = event.count;
                break;
            case 12:
                // Stops the wobble and marks the pot claimed so no repeat is queued. The pot
                // status drops to 0 and the wait dialog shows yb_wait.
                if (tipAnimator != null) {
                    tipAnimator.cancel();
                    potPending = true;
                }
                goldAnimation.setVisibility(View.VISIBLE);
                goldAnimation.playAnimation();
                question.getYb_box_info().setYb_status(0);
                potCanGet.setVisibility(View.GONE);
                DialogHelper.showPotWaitDialog(question.getYb_box_info().getYb_wait());
                break;
            case 13:
                showGoldGuide();
                break;
            default:
                break;
        }
    }

    private boolean pendingGuide = false;

    /**
     * Skipped for UI style "d". Otherwise it highlights the gold title with an 8dp rounded
     * rectangle that cannot be dismissed by back or outside taps. Tapping the highlight routes to
     * the "my" page on removal; tapping the guide image only closes it.
     */
    private void showGoldGuide() {
        if (Objects.equals(AppConfig.uiStyle, "d")) return;
        ComponentBuilder component = new ComponentBuilder.Builder().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideGoldConfirmed = true;
                if (guideController != null) guideController.remove();
            }
        }).build();
        HighlightBuilder highlightFocus = HighlightBuilder.newInstance().addHighLight(rootView.findViewById(R.id.title_gold),
                HighLight.Shape.ROUND_RECTANGLE, DensityUtils.dp2px(getActivity(), 8), 0, component);
        highlightFocus.setCancelable(false);
        highlightFocus.setLayoutRes(R.layout.view_guide_gold, new int[]{});
        highlightFocus.setOnLayoutInflatedListener(new ViewInflateListener() {
            @Override
            public void onLayoutInflated(View view, GuideController c) {
                view.findViewById(R.id.img_guide).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        guideGoldConfirmed = false;
                        if (guideController != null) guideController.remove();
                    }
                });
            }
        });
        // Registered under the label "gold_guide" with alwaysShow(false). The controller is kept
        // so hiding the page or either tap can remove it.
        guideController = GuideManager.with(getActivity()).setLabel("gold_guide").alwaysShow(false).addGuidePage(highlightFocus).setOnGuideChangedListener(new GuideListener() {
            @Override
            public void onShowed(GuideController controller) {
            }

            @Override
            public void onRemoved(GuideController controller) {
                if (guideGoldConfirmed) {
                    PageRouter.switchTo("key_my_page");
                }
            }
        }).show();
    }

    /**
     * Fetches lucky-day data and opens the dialog with the parsed entry. Parse errors are logged
     * only.
     */
    private void showLuckyDayDialog() {
        RetrofitHttpManager.post("http://quiz.example/reward/lucky_day_info")
                .execute(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        parseLuckyDay((String) o);
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }


                    public void parseLuckyDay(String s) {
                        super.onSuccess(s);
                        Logger.d("getLuckData", s);
                        try {
                            LuckListEntry entry = new Gson().fromJson(s, LuckListEntry.class);
                            DialogHelper.showLuckDayDialog(getContext(), entry);
                        } catch (Exception ec) {
                            Logger.d("getLuckData", ec.getMessage());
                        }
                    }
                });
    }

    /**
     * The banner is hidden when there is no activity info or advance_desc is exactly the empty
     * string. When is_jump is 1, the activity details are fetched at once.
     */
    private void showActivityInfo() {
        QuestionEntity.ActivityInfo activityInfo = question.getActivityInfo();
        if (activityInfo == null || "".equals(activityInfo.getAdvance_desc())) {
            activityLayout.setVisibility(View.GONE);
            return;
        }
        activityLayout.setVisibility(View.VISIBLE);
        activityTitle.setText(activityInfo.getL_desc());
        activityDesc.setText(activityInfo.getAdvance_desc());
        if (activityInfo.getIs_jump() == 1) {
            loadActivityInfo();
        }
        // The sign-up success message shows only when the server reports join_success 1 and no
        // code-1 AnswerRefreshMessageEvent has arrived.
        if(activityInfo.getJoin_success() == 1 && joinStatus == 1){
            DialogHelper.showMessageDialog(getActivity(), "报名成功！<br/>明日登录即可提现最高<font color='#F47961'>88元</font>","(今日答对越多，明日提现越多)",null);
        }
    }

    /**
     * Status 3 opens the limited lottery dialog with the prize list reordered into a 3x3 grid; any
     * other status opens the generic activity dialog.
     */
    private void loadActivityInfo() {
        RetrofitHttpManager.post("http://quiz.example/activity/activity_info")
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        parseActivityInfo((String) o);
                    }

                    @Override
                    public void onError(ApiException e) {

                    }


                    public void parseActivityInfo(String s) {
                        try {
                            JSONObject object = new JSONObject(s);
                            int code = object.optInt("code");
                            if (code == 1) {
                                ActivityInfoEntity entity = GsonUtils.getGson().fromJson(s, ActivityInfoEntity.class);
                                if (entity.getData().getStatus() == 3) {
                                    List<ActivityInfoEntity.DataBean.ExtractInfoBean> extractInfoBeans = entity.getData().getExtract_info();
                                    List<ActivityInfoEntity.DataBean.LastExtractInfoBean> lastExtractInfoBeans = entity.getData().getLast_extract_info();
                                    List<ActivityInfoEntity.DataBean.ExtractInfoBean> extractList = buildExtractGrid(extractInfoBeans);
                                    LimitedLotteryDialog dialog = new LimitedLotteryDialog(getActivity(), extractList, lastExtractInfoBeans);
                                    dialog.show();
                                } else {
                                    DialogHelper.showActivityDialog(getActivity(), entity);
                                }

                            }
                        } catch (Exception e) {
                            Logger.d("AnswerFragment", "error=" + e.getMessage());
                        }

                    }
                });
    }

    // 按九宫格顺序重新排列，中间格子留空
    private List<ActivityInfoEntity.DataBean.ExtractInfoBean> buildExtractGrid(List<ActivityInfoEntity.DataBean.ExtractInfoBean> infoBeans) {

        List<ActivityInfoEntity.DataBean.ExtractInfoBean> gridList = new ArrayList<>();
        // Expects 8 prizes, since indices up to 7 are read. They run clockwise around the grid:
        // top row 0,1,2; middle row 7, blank, 3; bottom row 6,5,4. With 9 or more entries the list
        // is returned empty.
        if (infoBeans.size() < 9) {
            for (int position = 0; position < 9; position++) {
                if (position < 3) gridList.add(position, infoBeans.get(position));
                if (position == 3) gridList.add(3, infoBeans.get(7));
                if (position == 4) {
                    // Placeholder for the centre cell, with position 5 and empty type and msg1.
                    ActivityInfoEntity.DataBean.ExtractInfoBean bean = new ActivityInfoEntity.DataBean.ExtractInfoBean();
                    bean.setPosition(5);
                    bean.setType("");
                    bean.setMsg1("");
                    gridList.add(4, bean);
                }
                if (position == 5) gridList.add(5, infoBeans.get(3));
                if (position == 6) gridList.add(6, infoBeans.get(6));
                if (position == 7) gridList.add(7, infoBeans.get(5));
                if (position == 8) gridList.add(8, infoBeans.get(4));

            }
        }
        return gridList;
    }

    /**
     * Page name reported by the base fragment.
     */
    @Override
    public String getPageName() {
        return "p_answer";
    }
}
