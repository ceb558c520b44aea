/*
 * Operations each table helper built on SQLiteDB must provide.
 */
package com.veltario.abmmobile.util.database;

import android.content.ContentValues;
import android.database.Cursor;

public interface iSQLiteDB {
    Cursor fetchAll(String[] searchArguments);
    void insert(String table, ContentValues data);
    void deleteAll();
}
