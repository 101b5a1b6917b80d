/*
 * query looks only at the URI prefix and ignores projection, selection and sort order. Rows
 * therefore come back in the order the paths were added, always with the single DATA column. The
 * other provider operations change nothing and report nothing done.
 */
package com.asha.md360player4android;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store, as the tests and AppStart give it under the authority "media": the
 * _data column of the given external videos, and no answer for the internal ones, nor for any
 * while paths is null.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * The field is public and mutable, so a test can add paths, or set it to null, after
     * Robolectric has created the provider.
     */
    public List<String> paths = new ArrayList<>();

    @Override
    public boolean onCreate() {
        // Returning true tells the framework the provider loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (paths == null || !uri.toString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString())) {
            // Null is not an empty cursor: callers see no answer at all, which is how a store
            // failure or an internal volume looks.
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
        for (String path : paths) {
            cursor.addRow(new Object[]{path});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
