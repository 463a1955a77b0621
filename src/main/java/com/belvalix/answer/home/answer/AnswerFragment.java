/*
 * Runs the home quiz screen: it fetches a question over HTTP, shows it as a two-column option
 * grid, an image question or an idiom fill-in board, plays its music and posts the answer back.
 * loadData is the hub: login changes, EventBus events, the retry view, tab taps and every
 * RewardCallback method call it, and its success path leads into updateQuestionView. The idiom
 * board shares state across idiomMap, idiomList, currentPosition, rightPositionIds and
 * completedIdioms until every idiom is filled and submitAnswer(-1) fires. dialogShowing holds
 * music back while dialogs are up, and playUrl versus proxyUrl decides between resuming and
 * restarting a track.
 */
package com.belvalix.answer.home.answer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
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
import com.liquid.box.message.DailyRedRefreshMessageEvent;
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

import app.dialog.InteractionManager;
import app.dialog.LimitedLotteryDialog;
import app.dialog.BgMusicManager;
import app.dialog.AnswerStatistics;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.dialog.ImageLoader;
import app.dialog.Logger;
import app.dialog.NetworkUtils;
import app.dialog.SpUtils;
import app.dialog.StatusBarHelper;
import app.dialog.AccountManager;
import app.dialog.BaseCallBack;
import app.dialog.Analytics;
import app.dialog.AppConfig;
import app.dialog.DialogHelper;
import app.dialog.DensityUtils;
import app.dialog.ClickUtils;
import app.dialog.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * As an AccountManager listener, a login or logout reloads the question. onCreateView registers
 * the fragment here and with EventBus, and onDestroyView removes both registrations.
 */
public class AnswerFragment extends BaseFragment implements View.OnClickListener, AccountManager.AccountListener {
    private static final String TAG = "AnswerFragment";
    private LinearLayout netEmptyLayout;
    private View contentLayout;
    private RecyclerView questionRecycler;
    private AnswerListAdapter answerAdapter;
    private List<QuestionEntity.AnswerListBean> answerList;
    private List<QuestionEntity.AnswerListBean> idiomAnswerList;
    private LinearLayout idiomAnswerLayout;
    private TextView questionTitle;
    private ImageView answerImage;
    private TextView cashText;
    private BgMusicManager musicManager;
    /**
     * Starts at 1 and is set to 0 only by an AnswerRefreshMessageEvent with code 1. While it is 1,
     * updateActivityEntry may show the sign-up success message.
     */
    private int joinStatus = 1;
    /**
     * The last question parsed from get_question. It is null until the first successful load, and
     * several methods return early while it is null.
     */
    private QuestionEntity question;
    /**
     * Main-thread handler for the delayed banner runnables. onDestroyView clears its queue so
     * those runnables do not touch views after teardown.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private RelativeLayout containerLayout;
    /**
     * True while the lucky box or first-enter dialog is up. playQuestionMusic returns early while
     * it is set, and the dialogs' close callbacks clear it and then start the music.
     */
    private boolean dialogShowing = false;
    /**
     * Keeps submitAnswer from sending a second request while one is in flight. It is set just
     * before the POST and cleared in both the success and error callbacks.
     */
    protected AtomicBoolean isSubmitting = new AtomicBoolean(false);
    private TextView endText;
    private boolean shareDataUpdated = false;
    private ImageView iconImage;
    private TextView infoText;
    private LottieAnimationView boomAnimation;
    private RelativeLayout barrageLayout;
    private IdiomAdapter idiomAdapter;
    private TextView activityTitle;
    private TextView tipDesc;
    private RelativeLayout activityLayout;
    /**
     * Holds the proxy URL for the track when a question loads, and playQuestionMusic later
     * overwrites it with the raw play URL. When it equals playUrl, the current question's track
     * was already started, so the visibility and resume paths resume it instead of restarting it.
     */
    private String proxyUrl;
    private String playUrl;
    private LottieAnimationView coinAnimation;
    private VideoHeaderView musicHeader;
    /**
     * Set by BoxGuideMessage code 2 to defer a reload until the next onResume, which clears it
     * before calling loadData.
     */
    private boolean needRefresh;
    /**
     * Time the current question was rendered, passed to the answer result dialog.
     */
    private long loadTime;

    private List<TabEntry.DataBean.TabListBean> tabList;
    private RecyclerView idiomRecycler;
    private RecyclerView tabRecycler;
    private TabAdapter tabAdapter;
    /**
     * Grid position of the idiom cell that picks go into. It is set to the first open answer slot
     * on load and moved by cell taps and correct picks.
     */
    private int currentPosition;
    //成语本身的坐标
    private ArrayList<ArrayList<Integer>> idiomList;
    /**
     * Ids of the open slots, queued in position-list order, but only when the question's
     * right_answer is "1". The head names the option the guide pulses on, since a correct option's
     * id equals the id of the cell it fills.
     */
    private List<String> rightPositionIds;
    //答题区域
    private RelativeLayout answerLayout;
    private RelativeLayout answerMainLayout;
    //成语map
    private SparseArray<QuestionEntity.IdiomDataEntry> idiomMap;
    /**
     * Set to "1" after a tab tap, so get_question gets is_select_nav 1 and loadNavigation keeps
     * the tapped id. It goes back to "0" once get_question answers or fails.
     */
    private String selectNav = "0";
    //已经完成的成语数量
    private int completedIdioms;
    /**
     * Navigation id sent with get_question. It comes from the tapped tab, or from game_navigation
     * while selectNav is "0".
     */
    private String navigation;
    private View answerHeadLayout;
    private TitleView titleView;
    private View rootView;
    private View goldView;
    /**
     * Dialog callback that holds this fragment weakly. It is recreated in onCreateView because
     * onDestroyView sets it to null.
     */
    private RewardCallback rewardCallback = new RewardCallback(this);
    /** The pulse of the one guide shown; stopPulse cancels it. */
    private AnimatorSet guidePulse;

    @Override
    public String getPageName() {
        return "p_answer";
    }

    /**
     * fragment切换时调用
     *
     * @param isVisibleToUser 是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Publishes visibility in AnswerVideoPlayer's static userVisible field before any music
        // handling runs.
        AnswerVideoPlayer.userVisible = isVisibleToUser;
        if (isVisibleToUser && !paused) {
            initStatusBar();
            refreshTitle();
        }
        if (musicManager != null && question != null) {
            if (isVisibleToUser && !paused) {
                // Equal URLs mean playQuestionMusic already started the current question's track,
                // so it is resumed. Otherwise a newly loaded question has replaced proxyUrl, and
                // its track is played from the start.
                if (Objects.equals(proxyUrl, playUrl)) {
                    resumeMusic();
                } else {
                    if (question == null) {
                        loadData("0", "0");
                    } else {
                        playQuestionMusic();
                    }

                }
            } else {
                // Hiding the tab pauses both the question track and the background loop through
                // stopMusic.
                stopMusic();
            }
        }
        // 背景音乐
        if (isVisibleToUser) {
            // The home background loop follows visibility on its own, even before any question or
            // music manager exists.
            BgMusicManager.getBgPlayer().playLoop(getContext(), R.raw.home_bg);

        } else {
            BgMusicManager.getBgPlayer().pause();
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        Logger.d(TAG, "onStart isVisible() " + isVisible() + " getUserVisibleHint " + getUserVisibleHint());
        // Starts the background loop only when it is not already playing, so returning to a
        // visible tab does not restart it.
        if (getUserVisibleHint() && !BgMusicManager.getBgPlayer().mediaPlayer.isPlaying()) {
            BgMusicManager.getBgPlayer().playLoop(getContext(), R.raw.home_bg);
        } else if (!getUserVisibleHint()) {
            BgMusicManager.getBgPlayer().pause();
        }
    }
    /**
     * Swaps the content for the retry view, whose click reloads with an empty relive flag and
     * question id. contentLayout becomes INVISIBLE rather than GONE, so it keeps its space.
     */
    private void showNetEmpty(boolean isShow) {
        if (isShow) {
            contentLayout.setVisibility(View.INVISIBLE);
            netEmptyLayout.setVisibility(View.VISIBLE);
            netEmptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData("", "");
                }
            });
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            netEmptyLayout.setVisibility(View.GONE);
        }
    }

    private void refreshTitle() {
        if (titleView != null) titleView.refreshTitle();
    }

    /**
     * Plays the current question's track and stores its raw URL in both playUrl and proxyUrl, so
     * the two stay equal until the next question loads. Nothing happens while the tab is hidden or
     * a dialog is showing.
     */
    private void playQuestionMusic() {
        if (!getUserVisibleHint() || dialogShowing) return;
        if (musicManager != null && question != null) {
            musicManager.playUrl(question.getGame_data().getPlay_url());
            playUrl = question.getGame_data().getPlay_url();
            proxyUrl = question.getGame_data().getPlay_url();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must bind the views before loadData runs, because loadData's callbacks write
        // into them.
        rootView = inflater.inflate(R.layout.fragment_answer, container, false);
        // onDestroyView sets rewardCallback to null, so a recreated view needs a fresh callback
        // that points at this fragment.
        rewardCallback = new RewardCallback(this);
        initViews();
        loadData("0", "");
        AccountManager.getInstance().addListener(this);
        showFirstEnterDialog();
        Logger.d("setUserVisibleHint", ">>onCreateView ");
        loadLuckyBox();
        EventBus.getDefault().register(this);
        return rootView;
    }

    /**
     * Requests lucky box info only when the remote switch is 1. The box dialog appears if any
     * entry's button_status is 1 or 2. Parse errors and request failures are ignored.
     */
    private void loadLuckyBox() {
        if (AppConfig.luckyBoxSwitch == 1) {
            RetrofitHttpManager.post("http://api.quiz.example/reward/lucky_box_info").execute(new SimpleCallBack() {
                @Override
                public void onSuccess(Object response) {
                    handleLuckyBox((String) response);
                }

                public void handleLuckyBox(String response) {
                    try {
                        LottieEntry entry = new Gson().fromJson(response, LottieEntry.class);
                        if (entry != null) {
                            if (entry.getCode() == 1) {
                                boolean show = false;
                                if (entry.getData().getLucky_list() != null) {
                                    for (int i = 0; i < entry.getData().getLucky_list().size(); i++) {
                                        if (entry.getData().getLucky_list().get(i).getButton_status() == 1 ||
                                                entry.getData().getLucky_list().get(i).getButton_status() == 2) {
                                            show = true;
                                        }
                                    }
                                }
                                if (show) {
                                    // Holds question music back while the box dialog is open; its
                                    // close callback decides whether to start the music.
                                    dialogShowing = true;
                                    DialogHelper.showLuckyBoxDialog(getActivity(), entry.getData(), new DialogHelper.LuckyBoxCallback() {
                                        @Override
                                        public void onClose(boolean canAutoPlayMusic) {
                                            Analytics.onEvent("u_click_box_dialog", null);
                                            dialogShowing = false;
                                            if (canAutoPlayMusic) {
                                                playQuestionMusic();
                                            }
                                        }
                                    });
                                }

                            }
                        }
                    } catch (Exception ignore) {
                    }
                }

                @Override
                public void onError(ApiException e) {
                }
            });
        }
    }

    private void showFirstEnterDialog() {
        // The flag defaults to true, so the dialog shows on the first entry, and it is skipped
        // when reward entries are hidden. The flag is written false before the dialog appears, so
        // it shows once even if the app stops while it is open.
        boolean isFirst = SpUtils.getBoolean("file_user_data", "is_first_enter_home", true);
        if (!isFirst || AppConfig.hideRewardEntry == 1) return;
        dialogShowing = true;
        SpUtils.putBoolean("file_user_data", "is_first_enter_home", false);
        DialogHelper.showFirstEnterDialog(getActivity(), new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogShowing = false;
                playQuestionMusic();
            }
        });
    }

    private void initViews() {
        containerLayout = rootView.findViewById(R.id.layout_container);
        coinAnimation = rootView.findViewById(R.id.lottie_coin);
        // When the coin Lottie finishes, it hides itself and pulses the cash text and gold view
        // with one scale animation. It then refreshes the title, so the new balance appears after
        // the animation.
        coinAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                coinAnimation.setVisibility(View.GONE);
                Animation scaleAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_coin);
                cashText.startAnimation(scaleAnimation);
                goldView.startAnimation(scaleAnimation);
                refreshTitle();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        musicHeader = rootView.findViewById(R.id.music_header_view);
        answerHeadLayout = rootView.findViewById(R.id.layout_answer_head);
        netEmptyLayout = rootView.findViewById(R.id.layout_net_empty);
        contentLayout = rootView.findViewById(R.id.layout_content);
        endText = rootView.findViewById(R.id.tv_end_text);
        questionRecycler = rootView.findViewById(R.id.recycler_question);
        // Game track player taken from BgMusicManager; onDestroyView releases it.
        musicManager = BgMusicManager.getGamePlayer();
        cashText = rootView.findViewById(R.id.cash_tv);
        goldView = rootView.findViewById(R.id.title_left_no_gold);
        titleView = rootView.findViewById(R.id.title_view);
        //成语区域
        idiomAnswerLayout = rootView.findViewById(R.id.idiom_answer_list);
        answerList = new ArrayList<>();
        idiomAnswerList = new ArrayList<>();
        answerAdapter = new AnswerListAdapter(getActivity(), answerList);
        // Answer options are laid out two per row.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        questionRecycler.setLayoutManager(layoutManager);
        questionRecycler.setAdapter(answerAdapter);
        questionTitle = rootView.findViewById(R.id.tv_question_title);
        answerImage = rootView.findViewById(R.id.img_answer);
        idiomRecycler = rootView.findViewById(R.id.idiom_recycler);
        // The idiom board is an eight-column grid. The keys in idiomMap and the numbers in
        // idiomList are adapter positions in it, as checkIdiomComplete's notifyItemChanged(key)
        // relies on.
        RecyclerView.LayoutManager idiomLayoutManager = new GridLayoutManager(getActivity(), 8);
        idiomRecycler.setLayoutManager(idiomLayoutManager);
        answerLayout = rootView.findViewById(R.id.lay_answer);
        idiomList = new ArrayList<>();
        rightPositionIds = new ArrayList<>();
        tabList = new ArrayList<>();
        tabRecycler = rootView.findViewById(R.id.tab_recycler);
        answerMainLayout = rootView.findViewById(R.id.lay_answer_main);
        // Tab style "d" hides the tab strip and drops the board's bottom padding; loadData also
        // skips loadNavigation for this style.
        if (Objects.equals(AppConfig.tabStyle, "d")) {
            tabRecycler.setVisibility(View.GONE);
            idiomRecycler.setPadding(0, 0, 0, 0);
        } else {
            tabRecycler.setVisibility(View.VISIBLE);
            idiomRecycler.setPadding(0, 0, 0, DensityUtils.dp2px(getContext(), 10.0F));
        }
        RecyclerView.LayoutManager tabRecyclerLayoutManager = new GridLayoutManager(getContext(), 4);
        tabRecycler.setLayoutManager(tabRecyclerLayoutManager);
        // A tab tap marks the navigation as user-chosen with selectNav "1", highlights the tab and
        // reloads, so loadData sends is_select_nav 1.
        tabAdapter = new TabAdapter(getContext(), tabList, new TabAdapter.OnTabClickListener() {
            @Override
            public void onTabClick(View view, String id) {
                navigation = id;
                selectNav = "1";
                tabAdapter.setSelectId(navigation);
                //重新加载
                loadData("", "");
            }
        });
        tabRecycler.setAdapter(tabAdapter);
        boomAnimation = rootView.findViewById(R.id.img_boom);
        barrageLayout = rootView.findViewById(R.id.lay_barrage);
        iconImage = rootView.findViewById(R.id.img_icon);
        infoText = rootView.findViewById(R.id.tv_info);
        // Also called after every successful load, so simple mode applies even before the first
        // question arrives.
        updateProgressVisibility();

        activityLayout = rootView.findViewById(R.id.lay_time_activity);
        activityTitle = rootView.findViewById(R.id.tv_activity_title);
        tipDesc = rootView.findViewById(R.id.tv_tip_desc);
        // Fast repeat taps on the activity banner are dropped before activity info is requested.
        activityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick(v.getId()))
                    return;
                showActivityInfo();
            }
        });
    }

    /**
     * notifyDataSetChanged rebinds every item so the slide-in from the right plays across the
     * whole list. scheduleLayoutAnimation then runs it on the next layout pass.
     */
    private void animateRecycler(RecyclerView recycler) {
        LayoutAnimationController controller = AnimationUtils
                .loadLayoutAnimation(recycler.getContext(),
                        R.anim.layout_animation_from_right);
        recycler.setLayoutAnimation(controller);
        recycler.getAdapter().notifyDataSetChanged();
        recycler.scheduleLayoutAnimation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerRefreshMessageEvent event) {
        if (event.code == 1) {
            joinStatus = 0;
            loadData("0", "0");
        } else if (event.code == 2) {
            if (titleView != null) {
                titleView.hideLottery();
            }
        } else if (event.code == 3) {
            if (titleView != null) {
                titleView.hideGuide();
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BarrageMessageEvent event) {
        if (event.code == 1) {
            musicHeader.addBarrage(event);
        }
    }
    /**
     * Fetches a question. isRelive "1" with a question id retries that question after an ad, and
     * "0" with "0" or "" asks for the next one. The empty pair is used by retry, tab and guide
     * reloads. With no network it shows the retry view and sends nothing.
     */
    private void loadData(String isRelive, String questionId) {
        Logger.d("setUserVisibleHint", ">>loadData " + navigation);
        if (!NetworkUtils.isConnected(getActivity())) {
            showNetEmpty(true);
            return;
        }
        // The question track is stopped before the request, so the old song does not overlap the
        // new question.
        pauseMusic();
        // is_select_nav 为 1 表示 navigation 来自点击的 tab
        if (!Objects.equals(AppConfig.tabStyle, "d")) {
            // The tab list is requested alongside each question, and the two responses may arrive
            // in either order.
            loadNavigation();
        }
        RetrofitHttpManager.post("http://api.quiz.example/game/get_question")
                .params("is_relive", isRelive)
                .params("question_id", questionId)
                .params("navigation", "" + navigation)
                .params("is_select_nav", selectNav)
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        handleResponse((String) response);
                    }

                    @Override
                    public void onError(ApiException e) {
                        Logger.e(e);
                        Logger.d(TAG, "onError question=e " + e);
                        showNetEmpty(true);
                        selectNav = "0";
                    }

                    public void handleResponse(String response) {
                        Logger.d(TAG, "question=" + response);
                        // selectNav is cleared on both success and failure, so only the request
                        // right after a tab tap carries is_select_nav 1.
                        selectNav = "0";
                        try {
                            JSONObject object = new JSONObject(response);
                            // Code 1 renders the question, -404 switches to the finished state
                            // through behaviors/config, and any other code shows the server
                            // message or a fallback toast. An exception while parsing or rendering
                            // falls back to the retry view.
                            if (object.optInt("code") == 1) {
                                showNetEmpty(false);
                                question = GsonUtils.getGson().fromJson(object.optString("data"), QuestionEntity.class);
                                HashMap<String, String> data = new HashMap<>();
                                data.put("musicId", question.getMusic_id());
                                Analytics.onEvent("b_answer_show", data);
                                AnswerStatistics.record(question.getTotal_game_count(), question.getQuestion_id(), question.getMusic_id());
                                // Start of the answering time, handed to the result dialog by
                                // submitAnswer.
                                loadTime = System.currentTimeMillis();

                                musicHeader.setVisibility(View.VISIBLE);
                                musicHeader.setQuestion(getActivity(), question);

                                // For evaluation_rule 1, the rating guide appears once per
                                // install, guarded by a persisted flag.
                                if (question.getEvaluation_rule() == 1) {
                                    boolean isGoodMarket = SpUtils.getBoolean("file_user_data", "evaluation_guide_first", true);
                                    if (isGoodMarket) {
                                        SpUtils.putBoolean("file_user_data", "evaluation_guide_first", false);
                                        DialogHelper.showRatingGuide(getContext());
                                    }

                                }
                                if (!BgMusicManager.getBgPlayer().mediaPlayer.isPlaying() && getUserVisibleHint()) {
                                    BgMusicManager.getBgPlayer().playLoop(getContext(), R.raw.home_bg);
                                }
                                // Replacing proxyUrl makes it differ from playUrl, so the
                                // visibility and resume handlers start the new track instead of
                                // resuming the old one.
                                if (!TextUtils.isEmpty(question.getGame_data().getPlay_url())) {
                                    proxyUrl = BaseApplication.getProxy().getProxyUrl(question.getGame_data().getPlay_url());
                                }
                                // A day icon updates the title's lottery entry and broadcasts the
                                // same status and text to DailyRedRefreshMessageEvent subscribers.
                                if (question.getDay_icon() != null && titleView != null) {
                                    titleView.showLottery(question.getDay_icon().getBottom_desc(), question.getDay_icon().getIcon_status());
                                    EventBus.getDefault().post(new DailyRedRefreshMessageEvent(0, question.getDay_icon().getIcon_status(), question.getDay_icon().getBottom_desc()));
                                }
                                if (question.getShow_interaction() == 1) {
                                    InteractionManager.getInstance().showInteraction("answer");
                                }
                                // The activity banner and question view are built first, then the
                                // novice dialog and simple mode. updateQuestionView also schedules
                                // the track to start 500 ms later.
                                updateActivityEntry();
                                updateQuestionView();
                                showNoviceExtract();
                                updateProgressVisibility();


                            } else if (object.optInt("code") == -404) {
                                musicHeader.setVisibility(View.GONE);
                                // No question was returned. The fetched end text makes
                                // updateQuestionView show the finished state.
                                loadBehaviorConfig();
                            } else {
                                String msg = TextUtils.isEmpty(object.optString("message")) ? "请重试" : object.optString("message");
                                ToastUtil.show(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT);

                            }
                        } catch (Exception e) {
                            Logger.e(TAG, e);
                            showNetEmpty(true);
                        }
                    }
                });
    }


    /**
     * Loads the tab strip. While selectNav is "0", the server's current id becomes navigation; a
     * tapped tab keeps its own id. Failures only reach the base callback.
     */
    private void loadNavigation() {
        RetrofitHttpManager.post("http://api.quiz.example/game/game_navigation").execute(new BaseCallBack() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }

            public void handleResponse(String response) {
                super.onSuccess(response);
                try {
                    Gson gson = new Gson();
                    TabEntry bean = gson.fromJson(response, TabEntry.class);
                    if (bean != null && bean.getCode() == 1) {
                        if (bean.getData() != null) {
                            if (Objects.equals(selectNav, "0")) {
                                navigation = bean.getData().getId();
                            }
                            tabAdapter.setSelectId(navigation);
                            // The old list is cleared, and the field then points at the server's
                            // list, which is handed to the adapter.
                            tabList.clear();
                            tabList = bean.getData().getTabListBean();
                            Logger.d("GET_TAB_DATA", tabList.size() + " ");
                            tabAdapter.setData(tabList);
                            tabAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    Logger.d(TAG, e.getMessage());
                }

            }

        });
    }

    /**
     * Resets the completed count, rebuilds the board from the question, hides the option area and
     * shows the idiom grid. The adapter is created once and reused for later questions.
     */
    private void showIdiomBoard() {
        completedIdioms = 0;
        initIdiomData();
        if (idiomMap == null) {
            return;
        }
        answerLayout.setVisibility(View.GONE);
        idiomRecycler.setVisibility(View.VISIBLE);
        if (idiomAdapter == null) {
            idiomAdapter = new IdiomAdapter(getActivity(), idiomMap);
        } else {
            idiomAdapter.setData(idiomMap);
        }
        idiomAdapter.setOnItemClickListener(new IdiomAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, QuestionEntity.IdiomDataEntry dataEntry) {

                // Before the selection moves, a wrong pick left in the previous open cell (isRight
                // 0, idiom not complete, still an answer slot) has its option made visible again
                // in the option row.
                if (idiomMap.get(currentPosition) != null) {
                    if (!TextUtils.isEmpty(idiomMap.get(currentPosition).getSubmit_id())) {
                        QuestionEntity.IdiomDataEntry data = idiomMap.get(currentPosition);
                        if (data.getIsRight() == 0 && data.getIsAllRight() == 0 && data.getIsAnswerPosition() == 1) {
                            for (int i = 0; i < idiomAnswerLayout.getChildCount(); i++) {
                                View view = idiomAnswerLayout.getChildAt(i);
                                if (Objects.equals(view.getTag(), idiomMap.get(currentPosition).getSubmit_id())) {
                                    view.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }


                // The tapped cell becomes current. The adapter highlight follows only when that
                // cell already holds a submitted option, and that option's button is shown again
                // as well.
                currentPosition = position;
                if (!TextUtils.isEmpty(dataEntry.getSubmit_id())) {
                    for (int i = 0; i < idiomAnswerLayout.getChildCount(); i++) {
                        View view = idiomAnswerLayout.getChildAt(i);
                        if (Objects.equals(view.getTag(), dataEntry.getSubmit_id())) {
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                    idiomAdapter.setSelectPosition(currentPosition);
                }

            }
        });
        idiomRecycler.setAdapter(idiomAdapter);
        idiomAdapter.setSelectPosition(currentPosition);
    }

    /**
     * Rebuilds idiomMap keyed by grid position and copies the idiom position lists into the field;
     * the local idiomList shadows the field. The first entry with isAnswerPosition 1 becomes
     * currentPosition. For example, entries at 3 (given), 4 (open) and 12 (open) select 4. If
     * either list is null, the map stays empty.
     */
    private void initIdiomData() {
        idiomMap = new SparseArray<>();
        List<QuestionEntity.IdiomDataEntry> dataEntries = question.getGame_data().getPosition_list();
        ArrayList<ArrayList<Integer>> idiomList = question.getGame_data().getIdiom_list();

        idiomMap.clear();
        rightPositionIds.clear();
        if (dataEntries != null && idiomList != null) {
            boolean result = false;
            for (QuestionEntity.IdiomDataEntry dataEntry : dataEntries) {
                if (!result && dataEntry.getIsAnswerPosition() == 1) {
                    currentPosition = dataEntry.getPosition();
                    result = true;
                }
                // In guided mode every open slot's id is queued, so the guide walks the slots in
                // list order.
                if (Objects.equals(question.getRight_answer(), "1")) {
                    if (dataEntry.getIsAnswerPosition() == 1) {
                        rightPositionIds.add(dataEntry.getId());
                    }
                }

                idiomMap.put(dataEntry.getPosition(), dataEntry);
            }
            this.idiomList.clear();
            this.idiomList.addAll(idiomList);
        }

    }

    /**
     * Runs after a correct pick. Each idiom whose position list contains the filled position
     * counts as complete when every cell is in idiomMap and none is still an open slot; all its
     * cells then get isAllRight 1 and are redrawn. A cell shared by two idioms can complete both,
     * adding 2. When the count reaches the number of idioms, submitAnswer(-1) sends is_right 1.
     */
    private void checkIdiomComplete(int position) {
        boolean completed = true;
        for (int i = 0; i < this.idiomList.size(); i++) {
            List<Integer> item = this.idiomList.get(i);
            if (item != null) {
                if (item.contains(position)) {
                    List<Integer> index = this.idiomList.get(i);
                    if (index != null) {
                        // Reset for each idiom, so after the loop it reflects the last idiom
                        // checked, and false leads to redrawing only the current cell.
                        completed = true;
                        for (Integer key : index) {
                            if (idiomMap.get(key) == null || idiomMap.get(key).getIsAnswerPosition() == 1) {
                                completed = false;
                            }
                        }
                        if (completed) {
                            completedIdioms++;
                            //显示所有位置
                            for (Integer key : index) {
                                QuestionEntity.IdiomDataEntry dataEntry = idiomMap.get(key);
                                if (dataEntry != null) {
                                    dataEntry.setIsAllRight(1);
                                    idiomAdapter.notifyItemChanged(key);
                                }
                            }
                        }
                    }
                } else {
                    completed = false;
                }
            } else {
                completed = false;
            }
        }
        // Example: idioms [0,1,2,3] and [3,11,19,27] with 11 still open. Filling 3 completes the
        // first idiom (count 1), but the loop ends on the second with completed false, so cell 3
        // is redrawn. One of two idioms is complete, so nothing is submitted yet.
        if (!completed) {
            idiomAdapter.notifyItemChanged(currentPosition);
        }
        if (idiomList.size() == completedIdioms) {
            //答完全题了
            submitAnswer(-1);
        }
    }

    /**
     * Acts only in guided mode (right_answer "1"). remove true drops the slot just filled from the
     * queue's head, and if the queue empties it returns without touching the guides. Otherwise
     * every option's guide is stopped and hidden, and only the option whose tag matches the new
     * head is shown and pulsed.
     */
    private void updateGuideHighlight(boolean remove) {
        if (Objects.equals(question.getRight_answer(), "1")) {
            if (rightPositionIds != null && rightPositionIds.size() > 0) {
                if (remove) {
                    rightPositionIds.remove(0);
                    if (rightPositionIds.size() == 0) {
                        return;
                    }
                }
                for (int i = 0; i < idiomAnswerLayout.getChildCount(); i++) {
                    View view = idiomAnswerLayout.getChildAt(i);
                    ImageView guide = view.findViewById(R.id.img_guide_item);
                    stopPulse(guide);
                    guide.setVisibility(View.GONE);
                    if (Objects.equals(view.getTag(), rightPositionIds.get(0))) {
                        guide.setVisibility(View.VISIBLE);
                        startPulse(guide);
                    }
                }
            }
        }
    }

    /**
     * Pulses the guide from 100% to 115% and back over 500 ms, repeating forever. The set is kept
     * in guidePulse so stopPulse can cancel it, and bringToFront draws the image above its
     * siblings.
     */
    private void startPulse(ImageView image) {

        //设置宽度的缩放变化
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(image, "scaleX", 1f, 1.15f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(image, "scaleY", 1f, 1.15f, 1f);
        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);


        //设置动画的时间
        animatorSet.setDuration(500);
        //设置自带的时间插补器
        animatorSet.setInterpolator(new DecelerateInterpolator());
        //先同时执行两个缩放动画
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        image.bringToFront();
        guidePulse = animatorSet;

        animatorSet.start();
    }

    /**
     * Acts only on a visible image. It cancels the single stored pulse set and leaves the image
     * INVISIBLE; callers that need GONE set it afterwards.
     */
    private void stopPulse(ImageView image) {
        if (image.getVisibility() == View.VISIBLE) {
            image.clearAnimation();
            if (guidePulse != null) guidePulse.cancel();
            image.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called when no question is returned. A code 1 reply stores end_text in AppConfig so
     * updateQuestionView switches to the finished state. Errors are ignored.
     */
    private void loadBehaviorConfig() {
        RetrofitHttpManager.post("http://api.quiz.example/behaviors/config").execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onError(ApiException e) {

            }

            public void handleResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.optInt("code");
                    JSONObject data = object.optJSONObject("data");
                    if (code == 1) {
                        AppConfig.endText = data.optString("end_text");
                        updateQuestionView();
                    }
                } catch (Exception ignore) {
                }
            }
        });
    }

    /**
     * The novice dialog shows only while the tab is visible and the question's show_novice_extract
     * flag is 1.
     */
    private void showNoviceExtract() {
        if (!getUserVisibleHint()) {
            return;
        }
        if (question != null && question.getShow_novice_extract() == 1) {
            DialogHelper.showNoviceExtractDialog(getActivity());
        }
    }

    @Override
    public void onPause() {
        // Pauses both players and stops the header barrage; onResume resumes or restarts them.
        super.onPause();
        stopMusic();
        if (musicHeader != null) musicHeader.stopBarrage();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy ");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BoxGuideMessage event) {
        // Code 1 reloads at once; code 2 only sets needRefresh, so the reload waits for the next
        // onResume.
        switch (event.code) {
            case 1:
                loadData("", "");
                break;
            case 2:
                needRefresh = true;
                break;
        }
    }

    /**
     * Stops the question track rather than pausing it; used before a load and around answer
     * results. The background loop is left alone.
     */
    private void pauseMusic() {
        if (musicManager != null) {
            musicManager.stop();
        }
    }

    /**
     * Pauses both the question track and the background loop. Used when the tab is hidden or the
     * fragment pauses, so resumeMusic can continue both later.
     */
    private void stopMusic() {
        if (musicManager != null) {
            musicManager.pause();
        }
        BgMusicManager.getBgPlayer().pause();
    }

    /**
     * Resumes both players, but only while the tab is visible.
     */
    private void resumeMusic() {
        if (!getUserVisibleHint()) {
            return;
        }
        if (musicManager != null) {
            musicManager.resume();
        }
        // 背景音乐
        BgMusicManager.getBgPlayer().resume();
    }

    /**
     * Picks the screen from state. A non-empty AppConfig.endText shows the finished text and hides
     * the options and progress. Otherwise subject type "question" shows a text title with options,
     * "game" shows the idiom board, and any other type shows an image question. Each non-finished
     * path then animates the options, wires answering, starts the track after 500 ms and may play
     * the force-scroll banner.
     */
    private void updateQuestionView() {
        if (!TextUtils.isEmpty(AppConfig.endText)) {
            endText.setVisibility(View.VISIBLE);
            endText.setText(Html.fromHtml(AppConfig.endText));
            questionRecycler.setVisibility(View.GONE);
            musicHeader.showFinished();
            questionTitle.setVisibility(View.GONE);
            musicHeader.findViewById(R.id.layout_progress_answer).setVisibility(View.GONE);
        } else if (question != null && question.getGame_data() != null) {
            //题目正常显示
            questionRecycler.setVisibility(View.VISIBLE);
            // Options are cleared first, so the idiom path leaves the two-column grid empty.
            answerList.clear();
            if (Objects.equals(question.getSubject_type(), "question")) {
                if (getUserVisibleHint()) {
                    musicHeader.startBarrage();
                    musicHeader.showMusicInfo();
                }
                answerLayout.setVisibility(View.VISIBLE);
                idiomRecycler.setVisibility(View.GONE);
                questionTitle.setVisibility(View.VISIBLE);
                idiomAnswerLayout.setVisibility(View.GONE);
                answerImage.setVisibility(View.GONE);
                questionTitle.setText(question.getGame_data().getSubject_name());
                answerList.addAll(question.getGame_data().getAnswer_list());
            } else if (Objects.equals(question.getSubject_type(), "game")) {
                musicHeader.stopBarrage();
                musicHeader.hideMusicInfo();
                //成语题布局
                idiomAnswerLayout.setVisibility(View.VISIBLE);
                showIdiomBoard();
                bindIdiomAnswers();
            } else {
                if (getUserVisibleHint()) {
                    musicHeader.startBarrage();
                    musicHeader.showMusicInfo();
                }
                idiomAnswerLayout.setVisibility(View.GONE);
                answerLayout.setVisibility(View.VISIBLE);
                idiomRecycler.setVisibility(View.GONE);
                answerImage.setVisibility(View.VISIBLE);
                questionTitle.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(question.getGame_data().getPic_url())) {
                    ImageLoader.load(answerImage, question.getGame_data().getPic_url());
                }
                answerList.addAll(question.getGame_data().getAnswer_list());
            }
            if (question.getShow_market_guide() == 1) {
                DialogHelper.showRatingGuide(getActivity());
            }
            animateRecycler(questionRecycler);
            updateRightAnswer();
            // Tapping an option opens the login dialog for a guest; only a logged-in user submits,
            // passing the option's index.
            answerAdapter.setOnAnswerClickListener(new AnswerListAdapter.OnAnswerClickListener() {
                @Override
                public void onAnswerClick(int position) {
                    if (!AccountManager.getInstance().isLoggedIn()) {
                        DialogHelper.showLoginDialog(getActivity());
                    } else {
                        submitAnswer(position);
                    }
                }
            });
            answerHeadLayout.setVisibility(View.VISIBLE);
            // Music starts 500 ms after the view is shown, and playQuestionMusic's visibility and
            // dialog checks run at that moment.
            answerHeadLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playQuestionMusic();
                }
            }, 500);
            // A force-scroll message plays a banner: a 500 ms scale-in, a 1300 ms hold after it
            // ends, then a 500 ms scale-out. That totals 2300 ms, matching the separate 2300 ms
            // timer that hides the banner and cancels the boom animation.
            if (question.getForce_scroll() != null && !TextUtils.isEmpty(question.getForce_scroll().getMsg())) {
                ImageLoader.load(iconImage, question.getForce_scroll().getHead());
                infoText.setText(Html.fromHtml(question.getForce_scroll().getMsg()));


                // The boom Lottie plays only on API levels above N (24); lower levels show the
                // banner without it.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    boomAnimation.setVisibility(View.VISIBLE);
                    boomAnimation.setAnimation("boom.json");
                    boomAnimation.setImageAssetsFolder("images_boom/");
                    boomAnimation.playAnimation();
                }

                barrageLayout.setVisibility(View.VISIBLE);
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boomAnimation.setVisibility(View.GONE);
                        barrageLayout.setVisibility(View.GONE);
                        boomAnimation.cancelAnimation();
                    }
                }, 2300);
                barrageLayout.setVisibility(View.VISIBLE);
                ScaleAnimation animation = new ScaleAnimation(0f, 1.0f, 0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(500);
                barrageLayout.setAnimation(animation);
                animation.start();
                animation.setFillAfter(true);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 缩小动画
                                ScaleAnimation animation = new ScaleAnimation(1.0f, 0f, 1.0f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                animation.setDuration(500);
                                barrageLayout.setAnimation(animation);
                                animation.start();
                                animation.setFillAfter(true);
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


    }

    /**
     * Inflates one view per idiom option, tagged with the option's id, into the option row, then
     * shows the first guide. Existing views are removed first, so each question starts with a
     * fresh row.
     */
    private void bindIdiomAnswers() {
        idiomAnswerList.clear();
        if (question.getGame_data().getIdiom_answer_list() == null) {
            return;
        }
        idiomAnswerList.addAll(question.getGame_data().getIdiom_answer_list());
        idiomAnswerLayout.removeAllViews();
        for (QuestionEntity.AnswerListBean bean : idiomAnswerList) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.answer_item_img_layout, containerLayout, false);
            itemView.setTag(bean.getId());
            TextView option = itemView.findViewById(R.id.tv_desc);
            option.setText(bean.getDesc());
            idiomAnswerLayout.addView(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap fills the current cell. If the cell already held a wrong option, that
                    // option's view becomes visible again before the tapped view is hidden.
                    QuestionEntity.IdiomDataEntry currentEntry = idiomMap.get(currentPosition);
                    if (currentEntry == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(currentEntry.getSubmit_id())) {
                        for (int i = 0; i < idiomAnswerLayout.getChildCount(); i++) {
                            View view = idiomAnswerLayout.getChildAt(i);
                            if (Objects.equals(view.getTag(), currentEntry.getSubmit_id())) {
                                view.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    itemView.setVisibility(View.INVISIBLE);
                    // A correct pick has the same id as the cell. The cell is locked with
                    // isAnswerPosition -1, completed idioms are checked and the guide moves on.
                    // The view's tag is cleared so no later submit_id or guide matches it. The
                    // selection then jumps to the lowest-keyed open slot, since SparseArray
                    // iterates keys in ascending order.
                    if (Objects.equals(currentEntry.getId(), bean.getId())) {
                        currentEntry.setIsSelect(0);
                        currentEntry.setIsAnswerPosition(-1);
                        currentEntry.setIsSubmit(1);
                        currentEntry.setIsRight(1);
                        currentEntry.setDesc(bean.getDesc());
                        checkIdiomComplete(currentPosition);
                        updateGuideHighlight(true);
                        itemView.setTag("");
                        ImageView image = itemView.findViewById(R.id.img_guide_item);
                        stopPulse(image);
                        for (int i = 0; i < idiomMap.size(); i++) {
                            QuestionEntity.IdiomDataEntry entry = idiomMap.valueAt(i);
                            if (entry.getIsAnswerPosition() == 1) {
                                currentPosition = entry.getPosition();
                                idiomAdapter.setSelectPosition(currentPosition);
                                break;
                            }
                        }
                    } else {
                        // Wrong pick: the cell shows the option text and keeps its id in
                        // submit_id, so the option can be returned to the row later. The guide
                        // stays on the same slot.
                        currentEntry.setIsSelect(1);
                        currentEntry.setIsSubmit(1);
                        currentEntry.setIsRight(0);
                        currentEntry.setDesc(bean.getDesc());
                        currentEntry.setSubmit_id(bean.getId());
                        idiomAdapter.notifyItemChanged(currentPosition);
                        updateGuideHighlight(false);
                    }


                }
            });
        }
        // Shows the first guide without removing anything from the queue.
        updateGuideHighlight(false);
    }

    private void updateRightAnswer() {
        if (answerAdapter != null && question != null) {
            // The adapter receives the question's right_answer value as given by the server.
            answerAdapter.setRightAnswer(question.getRight_answer());
        }
    }


    @Override
    public void accountStateChange() {
        //登录或退出状态切换时
        Logger.d(TAG, "accountStateChange");
        // A login state change fetches the next question for the new account.
        loadData("0", "0");
    }

    @Override
    public void updateAccountInfo() {
        //更新登录数据
        Logger.d(TAG, "updateAccountInfo");
    }


    @Override
    public void onClick(View v) {
        // No view id is handled here, so every click falls through the empty switch.
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * answer is an index into the option list, or -1 for a finished idiom board, which sends
     * is_right 1 instead of user_answer. It returns early when there is no question, on a fast
     * repeat tap, or while a submission is in flight.
     */
    private void submitAnswer(final int answer) {
        if (question == null) {
            return;
        }
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (isSubmitting.get()) {
            return;
        }
        //答题参数
        SharedPreferencesHelper sharedPreferencesHelper = SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext());
        //上次答题
        long local_used_time = sharedPreferencesHelper.getLong("local_used_time", 0L);
        //新的时间戳
        long currentTime = System.currentTimeMillis();
        //答题时长
        long time = local_used_time > 0 ? currentTime - local_used_time : 0;
        // Both durations are measured from local_used_time and sent in whole seconds, and both are
        // 0 when it was never stored. Example: a stored value of 1,000,000 ms and a current time
        // of 1,045,000 ms give 45,000 ms, sent as "45".
        long agreement_time = SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).getLong("agreement_time", 0L);
        // agreement_time is also 0 when its own stored value is 0.
        agreement_time = local_used_time > 0 && agreement_time > 0 ? agreement_time - local_used_time : 0;
        Logger.d(TAG, "loadData  local_used_time>>" + (time / 1000));
        Logger.d(TAG, "loadData  agreement_time>>" + (agreement_time / 1000));
        HashMap<String, String> params = new HashMap<>();
        params.put("question_id", question.getQuestion_id());
        if (answer != -1 && question.getGame_data().getAnswer_list() != null) {
            params.put("user_answer", "" + question.getGame_data().getAnswer_list().get(answer).getAnswer_name());
            Logger.d(TAG, "question_id=" + question.getQuestion_id() + "answer=" + answer);
        } else {
            params.put("is_right", "1");
        }
        params.put("local_used_time", "" + (time / 1000));
        params.put("agreement_time", "" + (agreement_time / 1000));
        isSubmitting.set(true);
        // Coin updates in the title stay off until a RewardCallback method turns them back on.
        titleView.setCanUpdateCoin(false);
        RetrofitHttpManager.post("http://api.quiz.example/game/submit_answer")
                .params(params)
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        handleResponse((String) response);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A network error frees submission, stops the track and shows the error
                        // dialog, whose callbacks reload through rewardCallback.
                        isSubmitting.set(false);
                        pauseMusic();
                        DialogHelper.showErrorDialog(getActivity(), "网络异常", rewardCallback);
                    }

                    public void handleResponse(String response) {
                        Logger.d(TAG, "submitAnswer=" + response);
                        isSubmitting.set(false);
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.optInt("code") == 1) {
                                Gson gson = new Gson();
                                AnswerEntity entity = gson.fromJson(object.optJSONObject("data").toString(), AnswerEntity.class);
                                // With answerMusicSwitch 0 and mode 0 or 1, the track stops before
                                // any result or error dialog; other settings leave it playing.
                                if (AppConfig.answerMusicSwitch == 0 && (AppConfig.answerMusicMode == 0 || AppConfig.answerMusicMode == 1)) {
                                    pauseMusic();
                                }
                                DialogHelper.showAnswerResultDialog(getActivity(), question, entity, loadTime, rewardCallback);
                            } else {
                                if (AppConfig.answerMusicSwitch == 0 && (AppConfig.answerMusicMode == 0 || AppConfig.answerMusicMode == 1)) {
                                    pauseMusic();
                                }
                                DialogHelper.showErrorDialog(getActivity(), object.optString("message"), rewardCallback);
                            }
                        } catch (Exception e) {
                            Logger.d(TAG, "submitAnswer error:" + e.getMessage());
                            if (AppConfig.answerMusicSwitch == 0 && (AppConfig.answerMusicMode == 0 || AppConfig.answerMusicMode == 1)) {
                                pauseMusic();
                            }
                            HashMap<String, String> data = new HashMap<>();
                            data.put("error", e.getMessage());
                            Analytics.onEvent("submit_error", data);
                            DialogHelper.showErrorDialog(getActivity(), "数据异常", rewardCallback);
                        }
                    }

                });
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("setUserVisibleHint", "onResume updateShareData>>isUpdateShareData " + shareDataUpdated);
        initStatusBar();
        refreshTitle();
        // Resumes the track when it was already started for this question; otherwise it starts the
        // track.
        if (!TextUtils.isEmpty(proxyUrl) && proxyUrl.equals(playUrl)) {
            resumeMusic();
        } else {
            playQuestionMusic();
        }
        // Applies a reload deferred by BoxGuideMessage code 2.
        if (needRefresh) {
            needRefresh = false;
            loadData("", "");
        }
        // The barrage restarts only when the persisted setting (default on) allows it and a
        // question is loaded.
        boolean barrage = SpUtils.getBoolean("file_user_data", "key_barrage_status", true);
        if (musicHeader != null && question != null && barrage) {
            musicHeader.startBarrage();
        }
    }

    @Override
    public void initStatusBar() {
        if (getUserVisibleHint()) {
            // Dark status bar text is applied only while this tab is visible.
            StatusBarHelper.with(this).setDarkFont(true).apply();
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes onCreateView's setup: releases both players, drops pending banner runnables,
        // nulls the dialog callback and removes the account and EventBus registrations.
        super.onDestroyView();
        if (musicManager != null) {
            musicManager.release();
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        BgMusicManager.getBgPlayer().release();
        rewardCallback = null;
        AccountManager.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);

    }

    /**
     * Result dialog callback that holds the fragment weakly, so a dialog that outlives the view
     * does not keep the fragment alive. Each method does nothing once the fragment is gone. Every
     * method reloads and turns back on the coin updates that submitAnswer turned off.
     */
    static class RewardCallback implements DialogHelper.ResultCallback {
        WeakReference<AnswerFragment> fragmentRef;

        public RewardCallback(AnswerFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onWatchAd() {
            if (fragmentRef != null && fragmentRef.get() != null) {
                Logger.d(TAG, "onWatchAd");
                if (fragmentRef.get().question == null) {
                    fragmentRef.get().loadData("0", "0");
                } else {
                    fragmentRef.get().loadData("1", fragmentRef.get().question.getQuestion_id());
                }
                fragmentRef.get().titleView.setCanUpdateCoin(true);
                fragmentRef.get().refreshTitle();
            }
        }

        @Override
        public void onReward() {
            if (fragmentRef != null && fragmentRef.get() != null) {
                Logger.d(TAG, "onReward");
                fragmentRef.get().loadData("0", "0");
                BgMusicManager.getEffectPlayer().playOnce(fragmentRef.get().getActivity(), R.raw.coin_rounnd);
                fragmentRef.get().titleView.setCanUpdateCoin(true);
                fragmentRef.get().coinAnimation.setVisibility(View.VISIBLE);
                fragmentRef.get().coinAnimation.playAnimation();

            }
        }

        @Override
        public void onRewardDouble() {
            if (fragmentRef != null && fragmentRef.get() != null) {
                Logger.d(TAG, "onRewardDouble");
                fragmentRef.get().loadData("0", "0");
                fragmentRef.get().titleView.setCanUpdateCoin(true);
                BgMusicManager.getEffectPlayer().playOnce(fragmentRef.get().getActivity(), R.raw.coin_rounnd);
                fragmentRef.get().coinAnimation.setVisibility(View.VISIBLE);
                fragmentRef.get().coinAnimation.playAnimation();
            }
        }

        @Override
        public void onJump() {
            if (fragmentRef != null && fragmentRef.get() != null) {
                Logger.d(TAG, "onJump");
                fragmentRef.get().loadData("0", "0");
                fragmentRef.get().titleView.setCanUpdateCoin(true);
                fragmentRef.get().refreshTitle();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PersonRefreshMessageEvent event) {
        switch (event.code) {
            case 7:
                loadData("0", question == null ? "0" : question.getQuestion_id());
                break;
            case 8:

                if (DialogHelper.luckDayDialog.isShowing()) {
                    loadLuckyDayInfo();
                } else {
                    return;
                }

                break;
            case 9:
                loadLuckyDayInfo();
                break;

        }
    }

    /**
     * Fetches lucky-day data and shows it in the lucky-day dialog; parse errors are only logged.
     */
    private void loadLuckyDayInfo() {
        RetrofitHttpManager.post("http://api.quiz.example/reward/lucky_day_info").execute(new BaseCallBack() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }

            public void handleResponse(String response) {
                super.onSuccess(response);
                Logger.d("getLuckData", response);
                try {
                    Gson gson = new Gson();
                    LuckListEntry entity = gson.fromJson(response, LuckListEntry.class);
                    DialogHelper.showLuckDayDialog(getContext(), entity);
                } catch (Exception ex) {
                    Logger.d("getLuckData", ex.getMessage());
                }
            }

        });
    }

    private void updateActivityEntry() {

        // The banner is hidden when there is no activity info or its advance text is empty.
        // Otherwise it is filled, details auto-open when is_jump is 1, and the sign-up message
        // shows when join_success is 1 while joinStatus is still 1.
        QuestionEntity.ActivityInfo activityInfo = question.getActivityInfo();
        if (activityInfo == null || "".equals(activityInfo.getAdvance_desc())) {
            activityLayout.setVisibility(View.GONE);
        } else {
            activityLayout.setVisibility(View.VISIBLE);
            activityTitle.setText(activityInfo.getL_desc());
            tipDesc.setText(activityInfo.getAdvance_desc());
            if (activityInfo.getIs_jump() == 1) {
                showActivityInfo();
            }
            if (activityInfo.getJoin_success() == 1 && joinStatus == 1) {
                DialogHelper.showMessageDialog(getActivity(),
                        "报名成功！<br/>明日登录即可提现最高<font color='#F47961'>88元</font>",
                        "(今日答对越多，明日提现越多)", null);

            }
        }
    }

    /**
     * Status 3 opens the lottery dialog with the arranged prize grid and the last winners; other
     * statuses show the generic activity dialog. Errors are only logged.
     */
    private void showActivityInfo() {

        RetrofitHttpManager.post("http://api.quiz.example/activity/activity_info")
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        handleResponse((String) response);
                    }

                    @Override
                    public void onError(ApiException e) {
                    }

                    public void handleResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.optInt("code");
                            if (code == 1) {
                                ActivityInfoEntity entity = GsonUtils.getGson().fromJson(response, ActivityInfoEntity.class);
                                if (entity.getData().getStatus() == 3) {
                                    //开奖
                                    List<ActivityInfoEntity.DataBean.ExtractInfoBean> data = entity.getData().getExtract_info();
                                    List<ActivityInfoEntity.DataBean.LastExtractInfoBean> winnerList = entity.getData().getLast_extract_info();
                                    List<ActivityInfoEntity.DataBean.ExtractInfoBean> dataResult = buildExtractGrid(data);
                                    LimitedLotteryDialog lotteryDialog = new LimitedLotteryDialog(getActivity(),dataResult,winnerList);



                                    lotteryDialog.show();
                                    return;
                                }

                                DialogHelper.showActivityDialog(getActivity(), entity);

                            }
                        } catch (Exception e) {
                            Logger.d(TAG,"error=" + e.getMessage());
                        }
                    }
                });
    }
    /**
     * Applies when the prize list has fewer than nine entries. It lays them out as a 3x3 grid with
     * a blank centre, with entries 0 to 7 running clockwise around the ring, so the rows read
     * 0,1,2 / 7,centre,3 / 6,5,4. The centre is a placeholder with position 5 and empty type and
     * text. Index 7 is read, so at least eight entries are needed.
     */
    private List<ActivityInfoEntity.DataBean.ExtractInfoBean> buildExtractGrid(List<ActivityInfoEntity.DataBean.ExtractInfoBean> lotteries) {
        List<ActivityInfoEntity.DataBean.ExtractInfoBean> dataList = new ArrayList<>();
        if (lotteries.size() < 9) {
            for (int i = 0; i < 9; i++) {
                if (i < 3) {
                    dataList.add(i,lotteries.get(i));
                }
                if (i == 3) {
                    dataList.add(3,lotteries.get(7));
                }
                if (i == 4) {
                    ActivityInfoEntity.DataBean.ExtractInfoBean bean = new ActivityInfoEntity.DataBean.ExtractInfoBean();
                    bean.setPosition(5);
                    bean.setType("");
                    bean.setMsg1("");
                    dataList.add(4,bean);
                }
                if ( i == 5) {
                    dataList.add(5,lotteries.get(3));
                }
                if (i == 6) {
                    dataList.add(6,lotteries.get(6));
                }
                if (i == 7) {
                    dataList.add(7,lotteries.get(5));
                }
                if (i == 8) {
                    dataList.add(8,lotteries.get(4));
                }
            }

        }
        return dataList;
    }

    private void updateProgressVisibility() {
        // With reward entries hidden, the header enters simple mode and the progress row is
        // hidden. Nothing is undone when the flag is off.
        if (AppConfig.hideRewardEntry == 1) {

            musicHeader.enterSimpleMode();
            rootView.findViewById(R.id.layout_progress_answer).setVisibility(View.GONE);
        }
    }
}
