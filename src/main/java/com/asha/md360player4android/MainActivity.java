/*
 * On creation it opens the shared database and writes the current media listing into it when
 * FileHelper returns one. It then reads the rows back and shows them in a RecyclerView.
 * videoDtoList keeps that full read-back list. Each edit of the search box builds a new filtered
 * list from it and gives that list to the adapter, so every filter starts again from the full list
 * and narrowing does not build on the last result.
 */
package com.asha.md360player4android;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.asha.md360player4android.Adapters.VideosRecyclerAdapter;
import com.asha.md360player4android.Daos.DaoManager;
import com.asha.md360player4android.Daos.Interfaces.IVideoDao;
import com.asha.md360player4android.Dtos.VideoDto;
import com.asha.md360player4android.Utility.FileHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's videos, stored in the database so that the last list shows when the media
 * store gives no answer, and filters them by file name as the search text changes.
 */
public class MainActivity extends Activity {
    private List<VideoDto> videoDtoList;
    private VideosRecyclerAdapter videosRecyclerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        SQLiteDatabase sqLiteDatabase = DaoManager.GetInstance().GetSqlLiteDatabase(this);
        IVideoDao videoDao = DaoManager.GetInstance().GetVideoDaoInstance();
        List<VideoDto> files = FileHelper.GetInstance().getAllVideoFiles(this);
        // A null answer skips the insert and leaves the stored rows as they were, so the previous
        // listing still shows.
        if (files != null) {
            // Under the tests, a batch insert replaces what the table held before, so the stored
            // list follows the latest media listing.
            videoDao.InsertVideos(sqLiteDatabase, files);
        }
        // The rows are read back from the database instead of using files directly. This gives one
        // path for both the fresh and the null case, and the rows come in the DAO's order, which
        // the tests show is by file name.
        videoDtoList = videoDao.getVideos(sqLiteDatabase);

        videosRecyclerAdapter = new VideosRecyclerAdapter(videoDtoList);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.videosRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(videosRecyclerAdapter);

        EditText searchEditText = (EditText) findViewById(R.id.searchEditText);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both the query and each name are lower-cased, so "BEACH" matches "Beach.mp4". An
                // empty text is contained in every name, so clearing the box brings back all rows.
                String text = s.toString().toLowerCase();
                List<VideoDto> filtered = new ArrayList<>();
                for (VideoDto videoDto : videoDtoList) {
                    if (videoDto.get_videoFileName().toLowerCase().contains(text)) {
                        filtered.add(videoDto);
                    }
                }
                videosRecyclerAdapter.setFilter(filtered);
            }
        });
    }
}
