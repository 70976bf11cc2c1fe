package com.privanor.util.media;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.privanor.util.LogUtil;

/**
 * Plays one voice message at a time.
 */
public class MediaPlayerHelper {

    private static MediaPlayer player;

    private MediaPlayerHelper() {
    }

    /**
     * Stops what is playing and plays the file; the listener hears when it has played to the end.
     * A file that cannot be played is logged and released at once.
     */
    public static synchronized void play(String path, MediaPlayer.OnCompletionListener listener) {
        release();
        if (path == null) {
            return;
        }
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setDataSource(path);
            mp.setOnCompletionListener(listener);
            mp.prepare();
            mp.start();
            player = mp;
        } catch (Exception e) {
            LogUtil.e("MediaPlayerHelper.play " + path + ": " + e);
            mp.release();
        }
    }

    /**
     * Stops playing and frees the player; nothing happens when nothing plays.
     */
    public static synchronized void release() {
        if (player == null) {
            return;
        }
        try {
            if (player.isPlaying()) {
                player.stop();
            }
        } catch (IllegalStateException ignored) {
            // not started or already stopped
        }
        player.release();
        player = null;
    }
}
