/*
 * init must run first, because prepare and the getters act on the player it creates. The listener
 * that init installs sets mPrepared, starts playback and then forwards to the optional outside
 * listener. mPrepared gates pause and resume, so they do nothing until preparation has completed.
 */
package com.asha.md360player4android;

import android.view.Surface;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.PlatformMediaPlayer;

/**
 * Owns the player: playback starts once it is prepared; pause and resume act on a prepared player
 * only. After destroy() getPlayer() returns null.
 */
public class MediaPlayerWrapper {
    private IMediaPlayer mPlayer;
    private IMediaPlayer.OnPreparedListener mPreparedListener;
    private boolean mPrepared;

    public void init() {
        mPlayer = new PlatformMediaPlayer();
        mPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // The flag is set before start and before the outside listener runs, so that
                // listener may already call pause or resume and have it take effect.
                mPrepared = true;
                mp.start();
                if (mPreparedListener != null) {
                    mPreparedListener.onPrepared(mp);
                }
            }
        });
    }

    public IMediaPlayer getPlayer() {
        return mPlayer;
    }

    /**
     * This can be set before or after init, because the internal listener reads the field only
     * when preparation completes.
     */
    public void setPreparedListener(IMediaPlayer.OnPreparedListener preparedListener) {
        mPreparedListener = preparedListener;
    }

    public void prepare() {
        mPlayer.prepareAsync();
    }

    public void setSurface(Surface surface) {
        if (mPlayer != null) {
            mPlayer.setSurface(surface);
        }
    }

    public void pause() {
        if (mPrepared && mPlayer != null) {
            mPlayer.pause();
        }
    }

    public void resume() {
        if (mPrepared && mPlayer != null) {
            mPlayer.start();
        }
    }

    public void destroy() {
        if (mPlayer != null) {
            mPlayer.release();
            // The field is cleared so the later null checks skip the released player. mPrepared
            // stays true, so in pause and resume it is the null check alone that stops them.
            mPlayer = null;
        }
    }
}
