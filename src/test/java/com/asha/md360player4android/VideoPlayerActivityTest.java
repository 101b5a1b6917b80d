/*
 * These tests drive VideoPlayerActivity against Robolectric's ShadowMediaPlayer. The create
 * listener captures each player the activity makes, and addMediaInfo gives the path its duration.
 * The main looper is idled or advanced so that asynchronous preparation, the posted surface
 * callback and the activity's timed updates run. The shadow player's position moves only with the
 * looper clock, so play(ms) stands for that much playback.
 */
package com.asha.md360player4android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    private static final String PATH = "/sdcard/Movies/clip.mp4";
    // 1:02:03, long enough for the hour form of the duration label
    private static final int DURATION = 3723000;

    private ActivityController<VideoPlayerActivity> controller;
    private VideoPlayerActivity activity;
    private MediaPlayer mediaPlayer;
    private ShadowMediaPlayer player;

    @Before
    public void captureThePlayer() {
        // The listener is registered before each start, so the fields refer to the player of the
        // activity built in that test.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> {
            mediaPlayer = created;
            player = shadow;
        });
    }

    private void start(String path, MediaInfo mediaInfo) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A null path leaves the intent without data, which is the case where getUri returns null.
        if (path != null) {
            // The media info registered for this data source sets the duration the shadow player
            // reports once it is prepared.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), mediaInfo);
            intent.setData(Uri.parse(path));
        }
        controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        activity = controller.get();
        // Idling lets the asynchronous prepare and the posted surface callback finish before any
        // assertion runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private int progress() {
        return ((SeekBar) activity.findViewById(R.id.progressSeekBar)).getProgress();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void playsTheIntentsVideoLoopingOncePrepared() {
        start(PATH, new MediaInfo(DURATION, 0));

        assertEquals(State.STARTED, player.getState());
        assertTrue(mediaPlayer.isLooping());
        // The busy indicator is hidden once playback has started.
        assertEquals(View.GONE, visibility(R.id.progress));
    }

    @Test
    public void showsTheDurationAndThePositionAsAPercentage() {
        start(PATH, new MediaInfo(DURATION, 0));
        // A quarter of the duration is 930750 ms, and 100 ms more is 930850. 930850 × 100 /
        // 3723000 truncates to 25.
        play(DURATION / 4 + 100);

        // 3723000 ms is past one hour, so the label takes the h:mm:ss form.
        assertEquals("1:02:03", ((TextView) activity.findViewById(R.id.maxDurationLabel)).getText().toString());
        assertEquals(25, progress());
    }

    @Test
    public void thePauseButtonPausesAndRestarts() {
        start(PATH, new MediaInfo(DURATION, 0));
        View button = activity.findViewById(R.id.bottom_pause);

        // The button toggles: the first click pauses, the second starts the player again.
        button.performClick();
        assertEquals(State.PAUSED, player.getState());
        button.performClick();
        assertEquals(State.STARTED, player.getState());
    }

    @Test
    public void lettingGoOfTheBarSeeksToItsPercentage() {
        start(PATH, new MediaInfo(DURATION, 0));
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.progressSeekBar);

        activity.onStartTrackingTouch(seekBar);
        // While a drag is tracked, the bar keeps the dragged value. It still reads 50 after a
        // second of playback, so the periodic updates leave the bar alone during a drag.
        seekBar.setProgress(50);
        play(1000);
        assertEquals(50, progress());

        activity.onStopTrackingTouch(seekBar);
        play(200);
        // On release the activity seeks to 50 percent of 3723000, which is 1861500 ms. The 500 ms
        // tolerance allows for the 200 ms played after the seek.
        assertEquals(DURATION / 2, mediaPlayer.getCurrentPosition(), 500);
        play(DURATION / 10);
        // A further tenth is 372300 ms, bringing the position to about 2233800 ms, which is 60
        // percent. This shows the updates move the bar again after the drag.
        assertEquals(60, progress());
    }

    @Test
    public void touchesAndTapsToggleTheOverlays() {
        start(PATH, new MediaInfo(DURATION, 0));
        View.OnTouchListener touch = shadowOf((View) activity.findViewById(R.id.full_View)).getOnTouchListener();
        // The same down event is reused for both touches, 50 ms apart.
        MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0);

        touch.onTouch(activity.findViewById(R.id.full_View), down);
        play(50);
        touch.onTouch(activity.findViewById(R.id.full_View), down);
        play(50);
        // 50 ms after the second touch the overlays are still shown, and 60 ms later they are
        // hidden. The hide delay therefore ends inside that window.
        assertEquals(View.VISIBLE, visibility(R.id.progressLinearLayout));
        play(60);
        for (int id : new int[]{R.id.progressLinearLayout, R.id.spinner_layout, R.id.plugin_layout, R.id.layout_bottom2}) {
            assertEquals(View.INVISIBLE, visibility(id));
        }

        // A click on the GL view reaches updateVisibility through the library's click listener,
        // and that shows the overlays and the pause button again.
        activity.findViewById(R.id.gl_view).performClick();
        for (int id : new int[]{R.id.progressLinearLayout, R.id.spinner_layout, R.id.plugin_layout, R.id.layout_bottom2, R.id.bottom_pause}) {
            assertEquals(View.VISIBLE, visibility(id));
        }
    }

    @Test
    public void tellsThePlayersErrorAndTheMissingMotionSensor() {
        MediaInfo mediaInfo = new MediaInfo(DURATION, 0);
        // An error with what=1 and extra=-1004 is scheduled 1000 ms into playback. The later 1100
        // ms of play passes that point.
        mediaInfo.scheduleErrorAtOffset(1000, 1, -1004);
        start(PATH, mediaInfo);
        // The test environment has no rotation vector sensor, so motion mode reports that it is
        // not supported while the activity is created.
        assertTrue(ShadowToast.showedToast("onNotSupport:MOTION"));

        play(1100);
        assertEquals("Play Error what=1 extra=-1004", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAUriNothingIsPrepared() {
        start(null, null);

        // Without a URI the player is never given a source or prepared, and the busy indicator
        // stays visible.
        assertEquals(State.IDLE, player.getState());
        assertEquals(View.VISIBLE, visibility(R.id.progress));
    }

    @Test
    public void aUriThatCannotBeOpenedIsToldAndNotPrepared() {
        // This makes the shadow player's setDataSource throw for this path. The activity is
        // expected to show a toast and skip prepare.
        ShadowMediaPlayer.addException(DataSource.toDataSource(PATH), new IOException("unreadable"));
        Robolectric.buildActivity(VideoPlayerActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(PATH))).setup();

        assertEquals(State.IDLE, player.getState());
        assertEquals("Cannot open " + PATH, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followsTheScreensPauseResumeAndClose() {
        start(PATH, new MediaInfo(DURATION, 0));

        // The screen's pause and resume map to the player's pause and start.
        controller.pause();
        assertEquals(State.PAUSED, player.getState());
        controller.resume();
        assertEquals(State.STARTED, player.getState());
        controller.pause().stop().destroy();
        // Destroying the screen ends with the player released, which the shadow reports as END.
        assertEquals(State.END, player.getState());
    }

    @Test
    public void resolvesAContentUriToItsFile() {
        start(null, null);
        // The path is added after start, because getPath queries the store at call time.
        Robolectric.buildContentProvider(FakeMediaStore.class).create("media").get().paths.add(PATH);

        // An external content URI resolves through the store's DATA column.
        assertEquals(PATH, activity.getPath(Uri.parse("content://media/external/video/media/clip.mp4")));
        // An internal URI gets no cursor, so getPath falls back to the URI's own path.
        assertEquals("/internal/video/media/clip.mp4", activity.getPath(Uri.parse("content://media/internal/video/media/clip.mp4")));
        assertEquals("video/mp4", VideoPlayerActivity.getMimeType(PATH));
        // A video path must not take the image branch, whose toast would say "loading as image".
        assertFalse(ShadowToast.showedToast("loading as image"));
    }
}
