/*
 * Each test registers a FakeMediaStore under "media" with chosen paths and then builds
 * MainActivity, so the activity's media query in onCreate sees those paths. rows reads what the
 * RecyclerView actually laid out, so the assertions check the screen and not the adapter's data.
 */
package com.asha.md360player4android;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.asha.md360player4android.Adapters.VideosRecyclerAdapter;
import com.asha.md360player4android.Daos.DaoManager;
import com.asha.md360player4android.Dtos.VideoDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The rows that the list shows, each as "name path". */
    static List<String> rows(Activity activity) {
        // Idling runs posted work such as adapter updates and layout, so the children match the
        // latest data.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recyclerView = (RecyclerView) activity.findViewById(R.id.videosRecyclerView);
        List<String> rows = new ArrayList<>();
        // Only laid-out children are counted. A list longer than the visible area would report
        // fewer rows than the adapter holds.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View row = recyclerView.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.fileNameTextView)).getText() + " "
                    + ((TextView) row.findViewById(R.id.filePathTextView)).getText());
        }
        return rows;
    }

    private Activity startWithMediaStore(String... paths) {
        // The provider must exist before buildActivity, because the activity queries it during
        // setup.
        Robolectric.buildContentProvider(FakeMediaStore.class).create("media").get().paths.addAll(asList(paths));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void listsTheMediaStoresVideosByName() {
        // The shown name is the last path segment, and the rows come sorted by it whatever order
        // the store gave them in.
        Activity activity = startWithMediaStore("/sdcard/b/Beach.mp4", "/sdcard/a/city.mp4", "/sdcard/Alps.mp4");

        assertEquals(asList("Alps.mp4 /sdcard/Alps.mp4", "Beach.mp4 /sdcard/b/Beach.mp4", "city.mp4 /sdcard/a/city.mp4"),
                rows(activity));
    }

    @Test
    public void theThumbnailCacheCountsBytes() throws Exception {
        Activity activity = startWithMediaStore("/sdcard/Beach.mp4");
        // The looper is idled so the row for Beach.mp4 is bound before the adapter's cache is
        // read.
        rows(activity);
        // The cache is private to the adapter and is reached by its field name, so renaming that
        // field breaks this test.
        Field field = VideosRecyclerAdapter.class.getDeclaredField("mMemoryCache");
        field.setAccessible(true);
        LruCache<String, Bitmap> cache = (LruCache<String, Bitmap>) field.get(
                ((RecyclerView) activity.findViewById(R.id.videosRecyclerView)).getAdapter());
        Bitmap thumbnail = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);

        cache.put("/sdcard/Beach.mp4", thumbnail);
        // A 200 by 100 ARGB_8888 bitmap is 200 × 100 × 4 = 80000 bytes. The cache size equals that
        // only if it measures entries in bytes; counted per entry it would be 1.
        assertEquals(thumbnail.getByteCount(), cache.size());
    }

    @Test
    public void withNoMediaStoreAnswerShowsTheStoredRows() {
        VideoDto stored = new VideoDto();
        stored.set_videoFileName("old.mp4");
        stored.set_videoFilePath("/sdcard/old.mp4");
        DaoManager daoManager = DaoManager.GetInstance();
        // The row goes into the database before the activity opens, so it is what the fallback has
        // to show.
        daoManager.GetVideoDaoInstance().InsertVideos(daoManager.GetSqlLiteDatabase(RuntimeEnvironment.getApplication()), asList(stored));

        // With paths set to null the store answers nothing, and MainActivity skips its insert and
        // keeps the stored row.
        Robolectric.buildContentProvider(FakeMediaStore.class).create("media").get().paths = null;

        assertEquals(asList("old.mp4 /sdcard/old.mp4"), rows(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    @Test
    public void theSearchBoxFiltersByNameIgnoringCase() {
        Activity activity = startWithMediaStore("/sdcard/Beach.mp4", "/sdcard/city.mp4", "/sdcard/beach2.mp4");
        EditText search = (EditText) activity.findViewById(R.id.searchEditText);

        // "BEACH" matches Beach.mp4 and beach2.mp4 regardless of case and drops city.mp4.
        search.setText("BEACH");
        assertEquals(asList("Beach.mp4 /sdcard/Beach.mp4", "beach2.mp4 /sdcard/beach2.mp4"), rows(activity));
        search.setText("forest");
        // A text that matches no name leaves the list empty.
        assertEquals(asList(), rows(activity));
        search.setText("");
        // An empty text matches every name and brings back all three rows.
        assertEquals(3, rows(activity).size());
    }

    @Test
    public void tappingARowPlaysItsVideo() {
        Activity activity = startWithMediaStore("/sdcard/Beach.mp4", "/sdcard/city.mp4");
        // The looper is idled so that both rows exist before getChildAt(1) picks city.mp4, the
        // second row by name.
        rows(activity);
        ((RecyclerView) activity.findViewById(R.id.videosRecyclerView)).getChildAt(1).performClick();

        // The click must start VideoPlayerActivity with the plain file path as the intent's data.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("/sdcard/city.mp4", started.getData().toString());
    }
}
