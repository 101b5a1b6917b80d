/*
 * Plain holder for a video's file name and full path, filled by FileHelper from the media store
 * and by VideoDao from table rows.
 */
package com.asha.md360player4android.Dtos;

public class VideoDto {
    private  String _videoFileName;
    private String _videoFilePath;

    public String get_videoFileName() {
        return _videoFileName;
    }

    public void set_videoFileName(String videoFileName) {
        this._videoFileName = videoFileName;
    }

    public String get_videoFilePath() {
        return _videoFilePath;
    }

    public void set_videoFilePath(String videoFilePath) {
        this._videoFilePath = videoFilePath;
    }
}
