/*
 * Reads and writes rows of the farm table, turning each row into a model Farm and back. Every
 * method works on the writable connection mDb that the SQLiteDB constructor opens, so an instance
 * can be used right after construction and until closeDB is called. Rows are looked up by farm_pk,
 * a plain column separate from the _id primary key. The is_sync column marks whether a farm has
 * been synced: createFarm writes 0, updateSyncStatus changes it, and getSyncFarms returns only
 * rows where it is 1.
 */
package com.veltario.abmmobile.util.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public class Farm extends SQLiteDB {


    public Farm(Context context) {
        super(context);
    }

    /**
     * Delete all.
     *
     */
    @Override
    public void deleteAll() {

        // Removes every farm row while keeping the table and its indexes.
        mDb.execSQL("DELETE FROM " + Constants.FARM_TABLE_NAME);
    }


    /**
     * Delete farm.
     *
     * @param farm_pk the farm id
     */
    public void deleteFarm(int farm_pk) {
        mDb.beginTransaction();
        // farm_pk is not declared unique, so every row carrying that id is removed; the
        // transaction is marked successful only after delete returns.
        mDb.delete(Constants.FARM_TABLE_NAME, "farm_pk" + " = ?", new String[]{String.valueOf(farm_pk)});
        mDb.setTransactionSuccessful();
        mDb.endTransaction();
    }

    /**
     * create a new Farm.
     *
     * @param farm the farm
     * @return the row id of the inserted farm
     */
    public long createFarm(com.veltario.abmmobile.model.Farm farm) {

        ContentValues values = new ContentValues();
        // farm_pk comes from the model, not from SQLite; the returned value is the generated _id,
        // or -1 when the insert fails.
        values.put("farm_pk", farm.farm_pk);
        values.put("company_fk", farm.company_fk);
        values.put("farm_name", farm.farm_name);
        values.put("farm_description", farm.farm_description);
        values.put("date_created", farm.date_created);
        // A newly stored farm has date_updated equal to date_created.
        values.put("date_updated", farm.date_created);
        // New rows start unsynced; updateSyncStatus later sets the flag.
        values.put("is_sync", 0);

        return mDb.insert(Constants.FARM_TABLE_NAME, null, values);
    }

    /**
     * Gets all the Farm records.
     *
     * @return the farms
     */
    public ArrayList<com.veltario.abmmobile.model.Farm> getFarms() {

        ArrayList<com.veltario.abmmobile.model.Farm> farms = new ArrayList<com.veltario.abmmobile.model.Farm>();

        String selectQuery = "SELECT * FROM " + Constants.FARM_TABLE_NAME;
        android.util.Log.e("ABM", selectQuery);

        Cursor c = mDb.rawQuery(selectQuery, null);

        // moveToFirst returns false on an empty table, so the loop is skipped and an empty list
        // comes back rather than null.
        if (c.moveToFirst()) {

            do {
                com.veltario.abmmobile.model.Farm farm = new com.veltario.abmmobile.model.Farm();
                farm.farm_pk = c.getInt(c.getColumnIndex("farm_pk"));
                farm.company_fk = c.getInt(c.getColumnIndex("company_fk"));
                farm.farm_name = c.getString(c.getColumnIndex("farm_name"));
                farm.farm_description = c.getString(c.getColumnIndex("farm_description"));
                farm.date_created = c.getString(c.getColumnIndex("date_created"));
                farm.date_updated = c.getString(c.getColumnIndex("date_updated"));
                int sync = c.getInt(c.getColumnIndex("is_sync"));
                // Any stored value other than 1 maps to false.
                farm.is_sync = sync == 1;

                farms.add(farm);

            } while (c.moveToNext());
        }
        c.close();

        return farms;
    }

    /**
     * get all farms that are sync  data.
     *
     * @return the farms
     */
    public ArrayList<com.veltario.abmmobile.model.Farm> getSyncFarms() {

        ArrayList<com.veltario.abmmobile.model.Farm> farms = new ArrayList<com.veltario.abmmobile.model.Farm>();

        // Same row mapping as getFarms, limited to rows whose flag updateSyncStatus set to 1.
        String selectQuery = "SELECT * FROM " + Constants.FARM_TABLE_NAME + " WHERE is_sync = 1";
        android.util.Log.e("ABM", selectQuery);

        Cursor c = mDb.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {

            do {
                com.veltario.abmmobile.model.Farm farm = new com.veltario.abmmobile.model.Farm();
                farm.farm_pk = c.getInt(c.getColumnIndex("farm_pk"));
                farm.company_fk = c.getInt(c.getColumnIndex("company_fk"));
                farm.farm_name = c.getString(c.getColumnIndex("farm_name"));
                farm.farm_description = c.getString(c.getColumnIndex("farm_description"));
                farm.date_created = c.getString(c.getColumnIndex("date_created"));
                farm.date_updated = c.getString(c.getColumnIndex("date_updated"));
                int sync = c.getInt(c.getColumnIndex("is_sync"));
                farm.is_sync = sync == 1;

                farms.add(farm);

            } while (c.moveToNext());
        }
        c.close();

        return farms;
    }

    /**
     * Gets a Farm record.
     *
     * @param farm_pk the farm id
     * @return the farm
     */
    public com.veltario.abmmobile.model.Farm getFarm(int farm_pk) {

        String selectQuery = "SELECT * FROM " + Constants.FARM_TABLE_NAME + " WHERE " + "farm_pk" + " = " + farm_pk;
        android.util.Log.e("ABM", selectQuery);

        com.veltario.abmmobile.model.Farm farm = null;
        Cursor c = mDb.rawQuery(selectQuery, null);

        // Because farm_pk is not unique, only the first matching row the cursor returns is mapped
        // when several match; with no match the method returns null.
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            farm = new com.veltario.abmmobile.model.Farm();
            farm.farm_pk = c.getInt(c.getColumnIndex("farm_pk"));
            farm.company_fk = c.getInt(c.getColumnIndex("company_fk"));
            farm.farm_name = c.getString(c.getColumnIndex("farm_name"));
            farm.farm_description = c.getString(c.getColumnIndex("farm_description"));
            farm.date_created = c.getString(c.getColumnIndex("date_created"));
            farm.date_updated = c.getString(c.getColumnIndex("date_updated"));

            int sync = c.getInt(c.getColumnIndex("is_sync"));

            farm.is_sync = sync == 1;
            c.close();
            return farm;
        }
        c.close();

        return null;
    }

    /**
     * update the farm sync status.
     *
     * @param farm_pk the farm id
     * @param status  the true/false
     */

    public int updateSyncStatus(int farm_pk, boolean status) {

        ContentValues args = new ContentValues();
        // ContentValues stores the boolean as 1 or 0, which is what the is_sync = 1 filter and the
        // sync == 1 checks compare against.
        args.put("is_sync", status);

        // Returns the number of rows changed; 0 means no farm row has that farm_pk.
        return mDb.update(Constants.FARM_TABLE_NAME, args, "farm_pk" + " = ?",
                new String[]{String.valueOf(farm_pk)});
    }


    @Override
    public Cursor fetchAll(String[] searchArguments) {
        return null;
    }

    @Override
    public void insert(String table, ContentValues data) {

    }
}
