/*
 * Table and column names that VideoDao uses to build its create, insert and select statements for
 * the video list.
 */
package com.asha.md360player4android.Constants;

public class VideosTableConstants {
    public static final String TABLE_VIDEOS = "Tbl_Videos";
    public static final String COLUMN_VIDEO_ID = "Id";
    public static final String COLUMN_VIDEO_FILE_NAME = "FileName";
    public static final String COLUMN_VIDEO_FILE_PATH = "FilePath";
    public static final String COLUMN_VIDEO_THUMB_NAIL = "VideoThumbNail";
}
