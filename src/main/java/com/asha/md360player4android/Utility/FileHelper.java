/*
 * Collects the videos the Android media store lists, first on external storage and then on
 * internal storage. Each becomes a DTO holding the full path, with the path's last segment as the
 * file name. The list matches the input that VideoDao.InsertVideos takes.
 */
package com.asha.md360player4android.Utility;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.asha.md360player4android.Dtos.VideoDto;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileHelper {
    private static FileHelper _instance;
    private static Object LockObject = new Object();

    private FileHelper(){

    }

    public static FileHelper GetInstance(){
        if(_instance == null){
            synchronized (LockObject){
                if(_instance == null){
                    _instance = new FileHelper();
                }
            }
        }
        return _instance;
    }

    /**
     * Returns null when neither query yields a cursor, and an empty list when the cursors hold no
     * rows. Entries from the two volumes are appended in that order, and duplicates are kept.
     */
    public List<VideoDto> getAllVideoFiles(Context context){

        List<VideoDto> files = null;
        Uri uri;
        Cursor cursor;

        String absolutePathOfVideoFile = null;
        uri = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Uri internal_uri = android.provider.MediaStore.Video.Media.INTERNAL_CONTENT_URI;
        // Only the DATA column, the file path, is requested, so getString(0) reads it.
        String[] projection = {MediaStore.MediaColumns.DATA};

        cursor = context.getContentResolver().query(uri, projection, null, null, null);

        if (cursor != null) {

            files = new ArrayList<>();

            while (cursor.moveToNext()) {

                absolutePathOfVideoFile = cursor.getString(0);

                VideoDto videoDto = new VideoDto();
                videoDto.set_videoFilePath(absolutePathOfVideoFile);
                File file = new File(videoDto.get_videoFilePath());
                // File.getName keeps the text after the last separator; for example,
                // /sdcard/Movies/a.mp4 gives a.mp4.
                videoDto.set_videoFileName(file.getName());

                files.add(videoDto);
            }

            cursor.close();
        }

        cursor = context.getContentResolver().query(internal_uri, projection, null, null, null);
        if (cursor != null) {
            // The list is created here as well, so internal results are still returned when the
            // external query gave no cursor.
            if (files == null)
                files = new ArrayList<>();
            while (cursor.moveToNext()) {

                absolutePathOfVideoFile = cursor.getString(0);

                VideoDto videoDto = new VideoDto();
                videoDto.set_videoFilePath(absolutePathOfVideoFile);
                File file = new File(videoDto.get_videoFilePath());
                videoDto.set_videoFileName(file.getName());

                files.add(videoDto);

            }
            cursor.close();
        }

        return files;

    }
}
