/*
 * Gives out a single manager, the shared video DAO and one cached writable SQLite connection.
 * Callers pass that connection into DAO methods and later release it through
 * DisposeDatabaseConnection.
 */
package com.asha.md360player4android.Daos;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.asha.md360player4android.Daos.Interfaces.IVideoDao;

public class DaoManager{
    private static DaoManager _instance;
    private static Object LockObject = new Object();
    private static SQLiteDatabase sqLiteDatabase;

    private DaoManager(){

    }

    public static DaoManager GetInstance(){
        if(_instance == null){
            synchronized (LockObject){
                if(_instance == null){
                    _instance = new DaoManager();
                }
            }
        }
        return _instance;
    }

    public IVideoDao GetVideoDaoInstance(){
        return VideoDao.GetInstance();
    }

    /**
     * Opens the database through SQLiteHelper only on the first call, or after the cached handle
     * was disposed. Later calls return the same handle, whatever context is passed.
     */
    public SQLiteDatabase GetSqlLiteDatabase(Context cnt) {
        if(sqLiteDatabase == null) {
            SQLiteHelper helper = new SQLiteHelper(cnt);
            sqLiteDatabase = helper.getWritableDatabase();
        }
        return sqLiteDatabase;
    }


    public void DisposeDatabaseConnection(SQLiteDatabase sqLiteDatabase){
        sqLiteDatabase.close();
        // Clears the cache only when the closed handle is the cached one, so the next
        // GetSqlLiteDatabase reopens instead of returning a closed connection.
        if (sqLiteDatabase == DaoManager.sqLiteDatabase) DaoManager.sqLiteDatabase = null;
    }


}
