package com.belvalix.answer.home.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The answer header's video view. It plays a question's video only while the answer page is
 * visible to the user ({@link #userVisible}, kept by the answer page).
 */
public class AnswerVideoPlayer extends VideoView {
    /**
     * Static, so one flag covers every player instance.
     */
    public static boolean userVisible;

    public AnswerVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the question's video (none: stops) and plays it if the page is visible. */
    public void play(String url) {
        if (TextUtils.isEmpty(url)) {
            stopPlayback();
            return;
        }
        // The path is set even while hidden, so a later start() plays it once the page is visible.
        setVideoPath(url);
        start();
    }

    @Override
    public void start() {
        // Every start goes through this check, so a start while hidden does nothing.
        if (userVisible) {
            super.start();
        }
    }
}
