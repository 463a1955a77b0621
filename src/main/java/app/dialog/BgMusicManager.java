/*
 * Wraps MediaPlayer into three independent shared players, each created on first get: looping
 * background music, a question's music from a URL, and one-shot effects. Every play goes through
 * play(), which resets the player, sets the source and prepares it asynchronously. The wanted flag
 * records whether sound is still wanted when preparation ends, so pause() or stop() before that
 * point keeps it silent.
 */
package app.dialog;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * The app's sound, in three players: the looping background music, the question's music (by URL)
 * and one-shot effects. A released player is replaced by a new one on the next get.
 */
public class BgMusicManager {
    private static final String TAG = "BgMusicManager";
    private static BgMusicManager bgPlayer;
    private static BgMusicManager gamePlayer;
    private static BgMusicManager effectPlayer;

    public MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean prepared;
    private boolean wanted;
    /**
     * An Integer for a raw sound or a String for a URL; playLoop() compares against it to skip
     * reloading.
     */
    private Object source;

    public static BgMusicManager getBgPlayer() {
        if (bgPlayer == null) bgPlayer = new BgMusicManager();
        return bgPlayer;
    }

    public static BgMusicManager getGamePlayer() {
        if (gamePlayer == null) gamePlayer = new BgMusicManager();
        return gamePlayer;
    }

    public static BgMusicManager getEffectPlayer() {
        if (effectPlayer == null) effectPlayer = new BgMusicManager();
        return effectPlayer;
    }

    /** Loops a raw sound; the same sound already loaded just goes on. */
    public void playLoop(Context context, int raw) {
        // Example: calling playLoop(ctx, a) twice only resumes on the second call; after stop()
        // clears source, or with a different sound, it reloads.
        if (prepared && Integer.valueOf(raw).equals(source)) {
            resume();
            return;
        }
        play(context, raw, null, true);
    }

    /** Plays the music at a URL once. */
    public void playUrl(String url) {
        play(null, 0, url, false);
    }

    /** Plays a raw sound once. */
    public void playOnce(Context context, int raw) {
        play(context, raw, null, false);
    }

    private void play(Context context, int raw, String url, boolean loop) {
        // With neither a context nor a URL there is no source to set, so the call does nothing and
        // the current sound keeps going.
        if (context == null && url == null) return;
        try {
            // reset() returns the player to idle from any state, which setDataSource() requires.
            mediaPlayer.reset();
            prepared = false;
            wanted = true;
            if (url != null) {
                mediaPlayer.setDataSource(url);
                source = url;
            } else {
                mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + raw));
                source = raw;
            }
            mediaPlayer.setLooping(loop);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    if (wanted) mp.start();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    public void pause() {
        wanted = false;
        if (prepared && mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    public void resume() {
        wanted = true;
        if (prepared && !mediaPlayer.isPlaying()) mediaPlayer.start();
    }

    public void stop() {
        wanted = false;
        if (prepared) mediaPlayer.stop();
        prepared = false;
        source = null;
    }

    public void release() {
        mediaPlayer.release();
        prepared = false;
        // Clears the matching slot so the next get builds a new player instead of returning this
        // released one.
        if (bgPlayer == this) bgPlayer = null;
        if (gamePlayer == this) gamePlayer = null;
        if (effectPlayer == this) effectPlayer = null;
    }
}
