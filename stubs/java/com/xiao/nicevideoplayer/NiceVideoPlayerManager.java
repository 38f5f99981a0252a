package com.xiao.nicevideoplayer;

/**
 * Stands in for the NiceVideoPlayer library's manager: keeps the one player that plays, so
 * starting another or leaving the screen releases it.
 */
public class NiceVideoPlayerManager {
    private static NiceVideoPlayerManager sInstance;
    private NiceVideoPlayer mVideoPlayer;

    public static synchronized NiceVideoPlayerManager instance() {
        if (sInstance == null) {
            sInstance = new NiceVideoPlayerManager();
        }
        return sInstance;
    }

    void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        if (mVideoPlayer != player) {
            releaseNiceVideoPlayer();
            mVideoPlayer = player;
        }
    }

    /** This player has no full-screen mode to leave, so Back is never taken here. */
    public boolean onBackPressd() {
        return false;
    }

    public void releaseNiceVideoPlayer() {
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
            mVideoPlayer = null;
        }
    }
}
