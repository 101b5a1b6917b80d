/*
 * Subclasses supply the VR library through createVRLibrary, which runs after setContentView so the
 * library can find its GL view in the player layout. The seek bar and completion callbacks are
 * declared here but not implemented, so every concrete subclass must implement them.
 */
package com.asha.md360player4android;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.asha.vrlib.MDVRLibrary;

/**
 * Base of the player screen: sets the player layout, makes the VR library through
 * createVRLibrary(), wires the seek bar and shows the busy indicator until cancelBusy().
 */
public abstract class MD360PlayerActivity extends Activity implements SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener {
    protected SeekBar progressSeekBar;
    private MDVRLibrary mVRLibrary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // This call runs before the seek bar lookup, so an override of createVRLibrary cannot use
        // progressSeekBar yet.
        mVRLibrary = createVRLibrary();
        progressSeekBar = (SeekBar) findViewById(R.id.progressSeekBar);
        progressSeekBar.setOnSeekBarChangeListener(this);
        // The indicator stays visible through preparation; nothing in this class hides it except
        // cancelBusy.
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
    }

    protected abstract MDVRLibrary createVRLibrary();

    public MDVRLibrary getVRLibrary() {
        return mVRLibrary;
    }

    /**
     * This is null when the launching intent carried no data.
     */
    protected Uri getUri() {
        return getIntent().getData();
    }

    public void cancelBusy() {
        findViewById(R.id.progress).setVisibility(View.GONE);
    }
}
