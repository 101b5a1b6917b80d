/*
 * Stores and reads video file names and paths in the SQLite videos table, using the connection
 * each caller passes in. InsertVideos rebuilds the table through DropAndRecreate, which drops it
 * and then calls CreateTable, and then adds rows one at a time with InsertVideo. getVideos reads
 * the rows back sorted by file name. The single instance keeps no state between calls.
 */
package com.asha.md360player4android.Daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.asha.md360player4android.Constants.VideosTableConstants;
import com.asha.md360player4android.Daos.Interfaces.IVideoDao;
import com.asha.md360player4android.Dtos.VideoDto;

import java.util.ArrayList;
import java.util.List;

public class VideoDao implements IVideoDao {
    private static VideoDao ourInstance;
    private static Object LockObject = new Object();

    private VideoDao(){
    }

    public static VideoDao GetInstance(){
        if (ourInstance == null){
            synchronized (LockObject){
                if(ourInstance == null){
                    ourInstance = new VideoDao();
                }
            }
        }
        return ourInstance;
    }

    @Override
    public void InsertVideos(SQLiteDatabase sqLiteDatabase, List<VideoDto> videoDtoList) {
        // Dropping the table first means a refresh replaces earlier rows instead of duplicating
        // them; an empty list leaves an empty table.
        DropAndRecreate(sqLiteDatabase);
        for (VideoDto videoDto : videoDtoList){
            InsertVideo(sqLiteDatabase, videoDto);
        }
    }

    @Override
    public List<VideoDto> getVideos(SQLiteDatabase sqLiteDatabase) {

        List<VideoDto> videoDtoList = new ArrayList<>();
        String query = "Select * from "+ VideosTableConstants.TABLE_VIDEOS + " order by " + VideosTableConstants.COLUMN_VIDEO_FILE_NAME;

        // rawQuery throws if the table has not been created yet, because this method does not call
        // CreateTable first.
        Cursor cursor  =  sqLiteDatabase.rawQuery(query, null);
        int count = cursor.getCount();

        // Loops by the row count and advances before each read, so the cursor starts before the
        // first row and never moves past the last.
        for (int i = 0; i < count; i++) {
            cursor.moveToNext();

            VideoDto videoDto = new VideoDto();
            // Only the path and name are mapped; the Id column is not read.
            videoDto.set_videoFilePath(cursor.getString(cursor.getColumnIndex(VideosTableConstants.COLUMN_VIDEO_FILE_PATH)));
            videoDto.set_videoFileName(cursor.getString(cursor.getColumnIndex(VideosTableConstants.COLUMN_VIDEO_FILE_NAME)));

            videoDtoList.add(videoDto);
        }
        cursor.close();

        return videoDtoList;
    }

    @Override
    public void CreateTable(SQLiteDatabase sqLiteDatabase) {
        String tableCreateQuery = "create table if not exists "
                + VideosTableConstants.TABLE_VIDEOS +
                "("
                + VideosTableConstants.COLUMN_VIDEO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + VideosTableConstants.COLUMN_VIDEO_FILE_NAME + " VARCHAR, "
                + VideosTableConstants.COLUMN_VIDEO_FILE_PATH + " VARCHAR"
                +");";
        // "if not exists" makes repeated calls harmless when the table is already there.
        sqLiteDatabase.execSQL(tableCreateQuery);
    }

    @Override
    public void DropAndRecreate(SQLiteDatabase sqLiteDatabase) {
        String dropTableQuery = "DROP TABLE IF EXISTS "+ VideosTableConstants.TABLE_VIDEOS ;
        sqLiteDatabase.execSQL(dropTableQuery);
        CreateTable(sqLiteDatabase);
    }

    @Override
    public void InsertVideo(SQLiteDatabase sqLiteDatabase, VideoDto videoDto) {

        SQLiteStatement insertStatement = sqLiteDatabase.compileStatement(

                "INSERT INTO " + VideosTableConstants.TABLE_VIDEOS
                        + "("
                        + VideosTableConstants.COLUMN_VIDEO_FILE_NAME
                        + "," + VideosTableConstants.COLUMN_VIDEO_FILE_PATH
                        + ") VALUES(?,?);");

        // bindString rejects null, so each DTO needs both its name and its path set.
        insertStatement.bindString(1, videoDto.get_videoFileName());
        insertStatement.bindString(2, videoDto.get_videoFilePath());

        // The statement is compiled and closed again for every row, and Id is filled in by
        // AUTOINCREMENT.
        insertStatement.executeInsert();
        insertStatement.close();
    }


}
