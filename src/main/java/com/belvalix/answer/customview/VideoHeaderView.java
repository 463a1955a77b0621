package com.belvalix.answer.customview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.liquid.box.BaseApplication;
import com.liquid.box.R;
import com.liquid.box.message.BarrageMessageEvent;
import com.belvalix.answer.home.answer.entity.QuestionEntity;
import com.belvalix.answer.home.video.AnswerVideoPlayer;

/**
 * Header above the answer video. It sizes the player and its cover view from the screen width.
 * It shows the question's level, count, progress to the next red packet, video and barrage lines.
 */
public class VideoHeaderView extends LinearLayout {
    private static final int MAX_BARRAGE_LINES = 3;

    public TextView musicLevelText;
    public TextView totalMusicText;
    public TextView guessTipsText;
    public TextView progressAllText;
    public TextView progressText;
    public LinearLayout progressAnswerLayout;
    public AnswerVideoPlayer videoPlayer;
    private Context context;
    private ProgressBar progressBar;
    private ImageView withdrawIcon;
    private ImageView redIcon;
    private LinearLayout guideRedLayout;

    public VideoHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.answer_header_video, this);
        musicLevelText = view.findViewById(R.id.tv_music_level);
        totalMusicText = view.findViewById(R.id.tv_total_music);
        progressAnswerLayout = view.findViewById(R.id.layout_progress_answer);
        guessTipsText = view.findViewById(R.id.tv_guess_tips);
        progressBar = view.findViewById(R.id.progress_bar_cg);
        guideRedLayout = view.findViewById(R.id.layout_guide_red);
        withdrawIcon = view.findViewById(R.id.iv_tixian_icon);
        progressText = view.findViewById(R.id.tv_progress);
        progressAllText = view.findViewById(R.id.tv_progress_all);
        videoPlayer = view.findViewById(R.id.small_video);
        redIcon = view.findViewById(R.id.red_cg_icon);
        View v = view.findViewById(R.id.hide_bg);
        WindowManager wm = ((WindowManager) (context.getSystemService(Context.WINDOW_SERVICE)));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // The height is derived from the screen width minus 27 dp on each side, at a 16:9 ratio,
        // less 1 pixel. For example, on a 1080 px wide screen at density 3, w is 1080−162=918, and
        // the height is 918*9/16−1=515.
        int w = displayMetrics.widthPixels - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27, context.getResources().getDisplayMetrics()) * 2;
        RelativeLayout.LayoutParams mNewsImageLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (w * 9 / 16) - 1);
        videoPlayer.setLayoutParams(mNewsImageLp);
        // The same LayoutParams object is shared, so the cover view always matches the player's
        // size.
        v.setLayoutParams(mNewsImageLp);
    }

    /** Shows the question's level, count, progress and video. */
    public void setQuestion(Activity activity, QuestionEntity question) {
        musicLevelText.setText("第" + question.getGame_level() + "关");
        totalMusicText.setText("共" + question.getTotal_game_count() + "题");
        progressBar.setMax(question.getLucky_game_max());
        progressBar.setProgress(question.getLucky_game_count());
        progressText.setText(String.valueOf(question.getLucky_game_count()));
        progressAllText.setText("/" + question.getLucky_game_max());
        guessTipsText.setText(question.getLucky_desc());
        String url = question.getVideo_url();
        ((View) videoPlayer.getParent()).setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        videoPlayer.play(TextUtils.isEmpty(url) ? url : BaseApplication.getProxy().getProxyUrl(url));
    }

    /** Adds a barrage line; the oldest goes when there are more than three. */
    public void addBarrage(BarrageMessageEvent event) {
        LinearLayout barrage = findViewById(R.id.layout_header_barrage);
        TextView line = new TextView(context);
        line.setText(event.text);
        line.setTextColor(getResources().getColor(R.color.answer_header_text));
        line.setBackgroundResource(R.color.answer_barrage);
        barrage.addView(line);
        if (barrage.getChildCount() > MAX_BARRAGE_LINES) {
            barrage.removeViewAt(0);
        }
    }

    /** Shows the barrage and goes on with the video (which plays only while the page is visible). */
    public void startBarrage() {
        findViewById(R.id.layout_header_barrage).setVisibility(View.VISIBLE);
        videoPlayer.start();
    }

    /** Hides the barrage and pauses the video. */
    public void stopBarrage() {
        findViewById(R.id.layout_header_barrage).setVisibility(View.INVISIBLE);
        videoPlayer.pause();
    }

    /** All questions are done: no video, no barrage, no level. */
    public void showFinished() {
        stopBarrage();
        videoPlayer.stopPlayback();
        hideMusicInfo();
    }

    public void showMusicInfo() {
        findViewById(R.id.layout_music_info).setVisibility(View.VISIBLE);
    }

    /** Hides the level and the video (an idiom question has none). */
    public void hideMusicInfo() {
        findViewById(R.id.layout_music_info).setVisibility(View.GONE);
    }

    /** Leaves out the red-packet progress and the withdraw entry. */
    public void enterSimpleMode() {
        progressAnswerLayout.setVisibility(View.GONE);
        guideRedLayout.setVisibility(View.GONE);
        withdrawIcon.setVisibility(View.GONE);
        redIcon.setVisibility(View.GONE);
    }
}
