/*
 * The DAO runs against the SQLite database that DaoManager opens on the Robolectric application.
 * The tests check read order, that a batch insert replaces earlier rows, reset by DropAndRecreate,
 * and reopening after a dispose.
 */
package com.asha.md360player4android;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;


import com.asha.md360player4android.Daos.DaoManager;
import com.asha.md360player4android.Daos.Interfaces.IVideoDao;
import com.asha.md360player4android.Dtos.VideoDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaoManagerTest {

    /**
     * The path is built from the name, so one assertion on the path also shows that name and path
     * stay paired in a row.
     */
    private static VideoDto video(String name) {
        VideoDto videoDto = new VideoDto();
        videoDto.set_videoFileName(name);
        videoDto.set_videoFilePath("/sdcard/" + name);
        return videoDto;
    }

    private static List<String> names(List<VideoDto> videos) {
        List<String> names = new ArrayList<>();
        for (VideoDto videoDto : videos) {
            names.add(videoDto.get_videoFileName());
        }
        return names;
    }

    @Test
    public void storesReplacesAndReadsVideosSortedByName() {
        DaoManager daoManager = DaoManager.GetInstance();
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = daoManager.GetSqlLiteDatabase(context);
        IVideoDao videoDao = daoManager.GetVideoDaoInstance();
        // The manager keeps one connection: a second call with the same context returns the very
        // same object.
        assertSame(db, daoManager.GetSqlLiteDatabase(context));

        videoDao.InsertVideos(db, asList(video("c.mp4"), video("a.mp4")));
        videoDao.InsertVideo(db, video("b.mp4"));
        // The rows were inserted as c, a, then b and read back as a, b, c, so getVideos orders by
        // file name and not by insertion.
        assertEquals(asList("a.mp4", "b.mp4", "c.mp4"), names(videoDao.getVideos(db)));
        // Row 0 is a.mp4 after sorting, and its path shows that the path column travels with its
        // name.
        assertEquals("/sdcard/a.mp4", videoDao.getVideos(db).get(0).get_videoFilePath());

        videoDao.InsertVideos(db, asList(video("d.mp4")));
        // Only d remains, so InsertVideos replaces every earlier row, including b, which was added
        // on its own through InsertVideo.
        assertEquals(asList("d.mp4"), names(videoDao.getVideos(db)));
        videoDao.DropAndRecreate(db);
        // After DropAndRecreate the table exists but is empty, so getVideos returns an empty list
        // and does not fail.
        assertEquals(asList(), names(videoDao.getVideos(db)));
    }

    @Test
    public void aDisposedConnectionIsReopenedOnTheNextCall() {
        DaoManager daoManager = DaoManager.GetInstance();
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = daoManager.GetSqlLiteDatabase(context);

        // Disposing closes the given connection, so the manager must not hand that closed object
        // out again.
        daoManager.DisposeDatabaseConnection(db);
        assertFalse(db.isOpen());
        SQLiteDatabase reopened = daoManager.GetSqlLiteDatabase(context);
        // A different object shows that the cached connection was dropped and a new one was
        // opened, not the old one reused.
        assertNotSame(db, reopened);
        assertTrue(reopened.isOpen());
        // The reopened database still has the videos table, and this test inserted nothing, so it
        // reads as empty.
        assertEquals(asList(), daoManager.GetVideoDaoInstance().getVideos(reopened));
    }
}
