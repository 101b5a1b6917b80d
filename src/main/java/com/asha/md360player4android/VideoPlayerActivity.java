/*
 * Plays the video at the URI from getUri through a media player wrapper whose frames are drawn by
 * a VR rendering library onto a GL view. onCreate sets up the player and its listeners, then sets
 * the data source and prepares it. The library built in createVRLibrary hands the player its
 * surface, and the prepared callback notifies the library that the player changed. A handler polls
 * every 100 ms to show the duration and progress, and the seek bar stops and restarts that polling
 * around a drag. Touches on the frame post a delayed message that toggles the controller layouts.
 */
package com.asha.md360player4android;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.asha.vrlib.IControllerViewHandler;
import com.asha.vrlib.MD360Director;
import com.asha.vrlib.MD360DirectorFactory;
import com.asha.vrlib.MDVRLibrary;
import com.asha.vrlib.model.BarrelDistortionConfig;
import com.asha.vrlib.model.MDPinchConfig;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPlayerActivity extends MD360PlayerActivity implements IControllerViewHandler {
    private static final String TAG = "VideoPlayerActivity";
    /**
     * onCreate calls init before any getPlayer call, and onDestroy calls destroy.
     */
    private MediaPlayerWrapper mMediaPlayerWrapper = new MediaPlayerWrapper();
    /**
     * Main-thread handler that runs the progress poll.
     */
    private Handler mHandler = new Handler();
    private ImageButton playButton;
    private TextView maxDurationLabel;


    private Context context;
    /**
     * Holds this activity so its messages can find and toggle the controller layouts.
     */
    private ControllerViewHandler controllerHandler = new ControllerViewHandler(this);

    /**
     * Message code for toggling the controller views. A touch posts it, and the handler acts only
     * on this code.
     */
    private static  final int HANDLER_ANIMATE_OUT = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs first because every later step in onCreate calls getPlayer.
        mMediaPlayerWrapper.init();
        mMediaPlayerWrapper.getPlayer().setScreenOnWhilePlaying(true);
        mMediaPlayerWrapper.getPlayer().setLooping(true);
        mMediaPlayerWrapper.getPlayer().setScreenOnWhilePlaying(true);
        GLSurfaceView glSurfaceView = (GLSurfaceView) findViewById(R.id.gl_view);


        // Once the player is prepared, the busy indicator is dismissed, and the VR library, if it
        // exists, is notified that the player changed.
        mMediaPlayerWrapper.setPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                cancelBusy();
                if (getVRLibrary() != null) {
                    getVRLibrary().notifyPlayerChanged();
                }
            }
        });


        maxDurationLabel = (TextView)(findViewById(R.id.maxDurationLabel));
        playButton=(ImageButton)(findViewById(R.id.bottom_pause));
        playButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if(mMediaPlayerWrapper.getPlayer().isPlaying()){
                    mMediaPlayerWrapper.getPlayer().pause();
                }else{
                    mMediaPlayerWrapper.getPlayer().start();
                }
            }});



        // Shows the what and extra codes in a short toast, then returns true to mark the error
        // handled.
        mMediaPlayerWrapper.getPlayer().setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                String errorMessage = String.format("Play Error what=%d extra=%d", what, extra);
                Toast.makeText(VideoPlayerActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        // Passes each new video size to the VR library's texture resize.
        mMediaPlayerWrapper.getPlayer().setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {

            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
                getVRLibrary().onTextureResize(width, height);
            }
        });

        Uri uri = getUri();
        // With no URI, or one that cannot be opened, the player is never prepared.
        if( uri != null ) {
            try {
                mMediaPlayerWrapper.getPlayer().setDataSource(this, uri);
                mMediaPlayerWrapper.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Cannot open " + uri, Toast.LENGTH_SHORT).show();
            }
        }

        // The seek bar spans 0 to 100, the range that the poll and the drag handler treat as a
        // share of the duration.
        progressSeekBar.setProgress(0);
        progressSeekBar.setMax(100);

        // Starts the 100 ms poll even before preparation finishes. The poll keeps reposting itself
        // until its callbacks are removed.
        updateProgressBar();

        // a touch toggles the controller views shortly afterwards
        FrameLayout frameLayout =(FrameLayout) findViewById(R.id.full_View);
        frameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The pending toggle is removed before the new one is sent, so a burst of touches
                // yields one toggle 100 ms after the last touch. Returning false lets the touch go
                // on to other handling.
                Message msg = controllerHandler.obtainMessage(HANDLER_ANIMATE_OUT);
                controllerHandler.removeMessages(HANDLER_ANIMATE_OUT);
                controllerHandler.sendMessageDelayed(msg, 100);
                return false;
            }
        });
    }

/**
 * Resolves a URI to a file path by reading the DATA column of the first cursor row: the image
 * column, with a toast, for image MIME types, and the video column otherwise. If the query returns
 * no cursor, or anything throws (including a null MIME type from getMimeType), it falls back to
 * the URI's own path.
 */
public String getPath(Uri uri) {
    try{
        String[] projection = {android.provider.MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if(cursor!=null) {

            int column_index;
            if (getMimeType(uri.toString()).contains("image")) {
                Toast.makeText(this, "loading as image", Toast.LENGTH_LONG).show();
                column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            } else {
                column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            }

            cursor.moveToFirst();

            return cursor.getString(column_index);
        }else
        {
            return uri.getPath();
        }
    }catch (Exception e){
        return uri.getPath();
    }
}



    /**
     * Maps the URL's extension to a MIME type, for example a URL ending in .mp4 gives video/mp4.
     * Returns null when there is no extension or no known mapping.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    private void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Reposts itself only while the wrapper and its player exist, so a null player ends the
     * polling.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            if(mMediaPlayerWrapper != null &&  mMediaPlayerWrapper.getPlayer() != null)
            {
                long totalDuration = mMediaPlayerWrapper.getPlayer().getDuration();
                long currentDuration = mMediaPlayerWrapper.getPlayer().getCurrentPosition();

                // Displaying Total Duration time
                maxDurationLabel.setText(""+ new Utilities().milliSecondsToTimer(totalDuration));

                // Updating progress bar
                int progress = new Utilities().getProgressPercentage(currentDuration, totalDuration);
                progressSeekBar.setProgress(progress);

                // Running this thread after 100 milliseconds
                mHandler.postDelayed(this, 100);
            }
        }
    };

    @Override
    protected MDVRLibrary createVRLibrary() {

        // The library calls back with the surface it renders video into, and the player is pointed
        // at that surface.
        MDVRLibrary.IOnSurfaceReadyCallback callback = new MDVRLibrary.IOnSurfaceReadyCallback() {
            @Override
            public void onSurfaceReady(Surface surface) {

                mMediaPlayerWrapper.setSurface(surface);

            }
        };

        // Shows a toast naming the interactive mode that is not supported, with motion mode
        // spelled out by name and any other mode shown by number.
        MDVRLibrary.INotSupportCallback notSupportCallback = new MDVRLibrary.INotSupportCallback() {
            @Override
            public void onNotSupport(int mode) {
                String tip = mode == MDVRLibrary.INTERACTIVE_MODE_MOTION
                        ? "onNotSupport:MOTION" : "onNotSupport:"+String.valueOf(mode);
                Toast.makeText(VideoPlayerActivity.this, tip, Toast.LENGTH_SHORT).show();
            }
        };

        // Uses motion interaction, pinch zoom from 1x to 8x starting at 1x, a custom projection,
        // and barrel distortion off by default with scale 0.95. The build targets the same GL view
        // looked up in onCreate.
        MDVRLibrary library = MDVRLibrary.with(this)
                .displayMode(101)
                .interactiveMode(MDVRLibrary.INTERACTIVE_MODE_MOTION)
                .asVideo(callback)
                .ifNotSupport(notSupportCallback)
                .pinchConfig(new MDPinchConfig().setMin(1f).setMax(8f).setDefaultValue(1f))
                .pinchEnabled(true)
                .directorFactory(new MD360DirectorFactory() {
                    @Override
                    public MD360Director createDirector(int index) {
                        // Every director the factory creates starts with pitch 90.
                        return MD360Director.builder().setPitch(90).build();
                    }
                })
                .projectionFactory(new CustomProjectionFactory())

                .barrelDistortionConfig(new BarrelDistortionConfig().setDefaultEnabled(false).setScale(0.95f))
                .build(R.id.gl_view);
        // Registers this activity as the library's controller view handler, the role that
        // updateVisibility fills.
        library.setControllerViewHandler(this);
        return library;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player after the parent's teardown.
        mMediaPlayerWrapper.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is paused and resumed along with the activity, so playback stops while the
        // activity is paused.
        mMediaPlayerWrapper.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMediaPlayerWrapper.resume();
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        // Stops the progress poll at completion.
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Halts the poll during a drag so it does not move the thumb while the user holds it.
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Removing the callbacks again before updateProgressBar keeps a single poll chain running
        // after the seek.
        mHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = (int)(mMediaPlayerWrapper.getPlayer().getDuration());
        int currentPosition = new Utilities().progressToTimer(seekBar.getProgress(), totalDuration);

        // forward or backward to certain seconds
        mMediaPlayerWrapper.getPlayer().seekTo(currentPosition);

        // update timer progress again
        updateProgressBar();
    }

    @Override
    public void updateVisibility() {
        LinearLayout linearLayoutProgress = (LinearLayout)findViewById(R.id.progressLinearLayout);
        LinearLayout linearLayoutSpinner = (LinearLayout)findViewById(R.id.spinner_layout);
        LinearLayout linearLayoutPlugin = (LinearLayout)findViewById(R.id.plugin_layout);
        LinearLayout progressLayoutBottom = (LinearLayout)findViewById(R.id.layout_bottom2);

        if( linearLayoutProgress.getVisibility() == View.VISIBLE ){
            linearLayoutProgress.setVisibility(View.INVISIBLE);
            linearLayoutSpinner.setVisibility(View.INVISIBLE);
            linearLayoutPlugin.setVisibility(View.INVISIBLE);
            progressLayoutBottom.setVisibility(View.INVISIBLE);

        }else {
            linearLayoutProgress.setVisibility(View.VISIBLE);
            linearLayoutSpinner.setVisibility(View.VISIBLE);
            linearLayoutPlugin.setVisibility(View.VISIBLE);
            progressLayoutBottom.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Being a static nested class, it holds no implicit outer reference. It looks the layouts up
     * through the stored activity on each message.
     */
    private static class ControllerViewHandler extends  Handler {

        private Activity activity;

        ControllerViewHandler(Activity activity){
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            if(msg.what == HANDLER_ANIMATE_OUT){
                LinearLayout linearLayoutProgress = (LinearLayout)activity.findViewById(R.id.progressLinearLayout);
                LinearLayout linearLayoutSpinner = (LinearLayout)activity.findViewById(R.id.spinner_layout);
                LinearLayout linearLayoutPlugin = (LinearLayout)activity.findViewById(R.id.plugin_layout);
                LinearLayout progressLayoutBottom = (LinearLayout)activity.findViewById(R.id.layout_bottom2);

                // The progress layout's state sets the direction for all four layouts, so they end
                // up matching even if one was changed elsewhere.
                if( linearLayoutProgress.getVisibility() == View.VISIBLE ){
                    linearLayoutProgress.setVisibility(View.INVISIBLE);
                    linearLayoutSpinner.setVisibility(View.INVISIBLE);
                    linearLayoutPlugin.setVisibility(View.INVISIBLE);
                    progressLayoutBottom.setVisibility(View.INVISIBLE);

                }else {
                    linearLayoutProgress.setVisibility(View.VISIBLE);
                    linearLayoutSpinner.setVisibility(View.VISIBLE);
                    linearLayoutPlugin.setVisibility(View.VISIBLE);
                    progressLayoutBottom.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
