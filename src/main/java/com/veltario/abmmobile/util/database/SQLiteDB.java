/*
 * Base for the table helpers: each instance builds its own SQLiteHelper on the shared database
 * file at version 4 and opens a writable connection at construction, which subclasses use through
 * mDb until closeDB.
 */
package com.veltario.abmmobile.util.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public abstract class SQLiteDB implements iSQLiteDB {

    private static final int DATABASE_VERSION = 4;
    protected Context mContext;
    protected SQLiteHelper mSqLiteHelper;
    protected SQLiteDatabase mDb;


    protected SQLiteDB(Context context) {
        mContext = context;

        mSqLiteHelper = new SQLiteHelper(context, Constants.INTERNAL_DB_NAME, null, DATABASE_VERSION);
        mDb = mSqLiteHelper.getWritableDatabase();
    }

    // Closes the database connection if it is open
    public void closeDB() {
        if (mDb != null && mDb.isOpen())
            mDb.close();
    }
}
