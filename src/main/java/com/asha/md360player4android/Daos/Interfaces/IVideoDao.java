/*
 * Operations on the videos table. Each one takes an open database from the caller, so opening and
 * closing the connection stay outside the DAO.
 */
package com.asha.md360player4android.Daos.Interfaces;

import android.database.sqlite.SQLiteDatabase;

import com.asha.md360player4android.Dtos.VideoDto;

import java.util.List;

public interface IVideoDao {
    void InsertVideos(SQLiteDatabase sqLiteDatabase, List<VideoDto> videoDtoList);

    List<VideoDto> getVideos(SQLiteDatabase sqLiteDatabase);

    void CreateTable(SQLiteDatabase sqLiteDatabase);

    void DropAndRecreate(SQLiteDatabase sqLiteDatabase);

    void InsertVideo(SQLiteDatabase sqLiteDatabase, VideoDto videoDto);
}
