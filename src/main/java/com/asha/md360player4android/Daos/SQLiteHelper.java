/*
 * The framework calls onCreate when the database file has no schema yet and onUpgrade when
 * DATABASE_VERSION is above the stored version. Both pass the SQL work to the VideoDao singleton,
 * so the table layout is defined there and not here.
 */
package com.asha.md360player4android.Daos;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database, creating the videos table on first use and rebuilding it on upgrade.
 */
public class SQLiteHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "videos.db";
    /**
     * Raising this number makes the next open call onUpgrade, which drops and rebuilds the table
     * instead of migrating its rows.
     */
    private static final int DATABASE_VERSION = 1;

    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        VideoDao.GetInstance().CreateTable(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        VideoDao.GetInstance().DropAndRecreate(sqLiteDatabase);
    }
}
