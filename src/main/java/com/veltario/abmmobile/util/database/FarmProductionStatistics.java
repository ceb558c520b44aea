/*
 * Stores and reads per-farm production statistics: a milk yield average, a lactating days average
 * and an animal count per sampling date. Rows are tagged with the farm id passed in as a parameter
 * and read back for one farm ordered by date_timestamp. batchInsert derives that timestamp from
 * the MM/dd/yyyy string before inserting, while createFarmProductionStatistics stores whatever
 * timestamp the model already holds. getMaxValueOfDataSet reduces the three measures of a farm to
 * one largest value. All calls use the writable mDb opened by SQLiteDB.
 */
package com.veltario.abmmobile.util.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.veltario.abmmobile.util.DateHelper;

import java.util.ArrayList;
import java.util.List;

public class FarmProductionStatistics extends SQLiteDB {


    public FarmProductionStatistics(Context context) {
        super(context);
    }

    /**
     * Delete all.
     *
     */
    @Override
    public void deleteAll() {

        mDb.execSQL("DELETE FROM " + Constants.STATISTICS_TABLE_NAME);
    }


    /**
     * Delete statistics.
     *
     * @param farm_id the farm id
     */
    public void deleteByFarmId(int farm_id) {
        // Removes every statistics row for that farm; rows of other farms are kept.
        mDb.delete(Constants.STATISTICS_TABLE_NAME, "farm_id" + " = ?", new String[]{String.valueOf(farm_id)});
    }

    /**
     * create a new farm production statistics record.
     *
     * @param statistics the farm production statistics
     * @param farmId the farm id
     */
    public long createFarmProductionStatistics(com.veltario.abmmobile.model.FarmProductionStatistics statistics, int farmId) {




        ContentValues values = new ContentValues();
        // farm_id is taken from the parameter, not from the model.
        values.put("farm_id", farmId);
        values.put("sampling_date", statistics.sampling_date);
        values.put("milk_yield_average", statistics.milk_yield_average);
        values.put("lactating_days_average", statistics.lactating_days_average);
        values.put("animals_count", statistics.animals_count);
        // The timestamp is stored as given, since nothing here derives it from sampling_date_Str;
        // its value decides where the row sorts in getFarmProductionStatistics.
        values.put("date_timestamp", statistics.date_timestamp);
        values.put("sampling_date_Str", statistics.sampling_date_Str);



        return mDb.insert(Constants.STATISTICS_TABLE_NAME, null, values);
    }


    /**
     * batch insert.
     *
     * @param statistic the farm production statistics
     */
    public void batchInsert(List<com.veltario.abmmobile.model.FarmProductionStatistics> statistic, int farmId) {

        // One transaction covers all inserts, so they commit together when
        // setTransactionSuccessful and endTransaction run after the loop rather than one implicit
        // transaction per row.
        mDb.beginTransaction();
        for (com.veltario.abmmobile.model.FarmProductionStatistics statis : statistic) {

            ContentValues values = new ContentValues();
            // Replaces the model's timestamp by parsing sampling_date_Str as MM/dd/yyyy, so the
            // caller's objects are changed too and this value sets the read order.
            statis.date_timestamp = DateHelper.getTimeStampFromString(statis.sampling_date_Str,"MM/dd/yyyy");


            values.put("farm_id", farmId);
            values.put("sampling_date", statis.sampling_date);
            values.put("milk_yield_average", statis.milk_yield_average);
            values.put("lactating_days_average", statis.lactating_days_average);
            values.put("animals_count", statis.animals_count);
            values.put("date_timestamp", statis.date_timestamp);
            values.put("sampling_date_Str", statis.sampling_date_Str);
            // insert returns the new _id or -1 on failure; the result is only logged, so a failed
            // row does not stop the batch.
            long res =  mDb.insert(Constants.STATISTICS_TABLE_NAME, null, values);

            Log.d("STS", String.valueOf(res));
        }
        mDb.setTransactionSuccessful();
        mDb.endTransaction();





    }

    /**
     * Gets all the stats for the provided farm.
     *
     * @param farmId -id of the selected farm
     * @return the farm statics
     */
    public  List<com.veltario.abmmobile.model.FarmProductionStatistics> getFarmProductionStatistics(int farmId) {

        List<com.veltario.abmmobile.model.FarmProductionStatistics> statistics = new ArrayList<com.veltario.abmmobile.model.FarmProductionStatistics>();

        // Ascending date_timestamp puts the oldest sample first; rows with equal timestamps come
        // back in no defined order.
        String selectQuery = "SELECT * FROM " + Constants.STATISTICS_TABLE_NAME + " WHERE farm_id = " + farmId + " ORDER BY " + "date_timestamp ASC";
        Cursor c = mDb.rawQuery(selectQuery, null);

        // An empty result yields an empty list.
        if (c.moveToFirst()) {

            do {
                com.veltario.abmmobile.model.FarmProductionStatistics item = new com.veltario.abmmobile.model.FarmProductionStatistics();
                // farm_id and _id are not copied into the model.
                item.sampling_date = c.getString(c.getColumnIndex("sampling_date"));
                item.milk_yield_average = c.getDouble(c.getColumnIndex("milk_yield_average"));
                item.lactating_days_average = c.getDouble(c.getColumnIndex("lactating_days_average"));
                item.animals_count = c.getDouble(c.getColumnIndex("animals_count"));
                item.date_timestamp = c.getLong(c.getColumnIndex("date_timestamp"));
                item.sampling_date_Str = c.getString(c.getColumnIndex("sampling_date_Str"));
                statistics.add(item);

            } while (c.moveToNext());
        }
        c.close();

        return statistics;
    }


    /**
     * Gets the max value the data set across the given max farm statistics
     *
     * @param farmId id of the farm
     *
     * @return the max value
     */
    public  double getMaxValueOfDataSet(int farmId) {

        double maxItemFromDataSet = 0;
        // An aggregate query without GROUP BY always yields exactly one row, even for a farm with
        // no statistics, so the count check below always passes.
        String selectQuery = "SELECT max(milk_yield_average) as max_milk_yield_avg, max(lactating_days_average) as max_lactating_avg, max(animals_count) as max_animal_count FROM " + Constants.STATISTICS_TABLE_NAME + " WHERE farm_id = " + farmId;
        Log.e("ABM", selectQuery);

        Cursor c = mDb.rawQuery(selectQuery, null);

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();

          double maxMilkYield = c.getDouble(c.getColumnIndex("max_milk_yield_avg"));
          double maxLactationAvg =  c.getDouble(c.getColumnIndex("max_lactating_avg"));
          double maxAnimalCount = c.getDouble(c.getColumnIndex("max_animal_count"));


          // Picks the largest of the three maxima, e.g. milk 25.5, lactating days 180 and animals
          // 60 give 180. A tie between milk and lactating days picks milk, and the animal count
          // wins only when strictly larger.
          if(maxMilkYield >= maxLactationAvg){
              maxItemFromDataSet = maxMilkYield;
          }else{
              maxItemFromDataSet = maxLactationAvg;
          }

          if (maxAnimalCount > maxItemFromDataSet){
              maxItemFromDataSet = maxAnimalCount;
          }

            c.close();
            return maxItemFromDataSet;
        }
        c.close();

        return 0;
    }



    @Override
    public Cursor fetchAll(String[] searchArguments) {
        return null;
    }

    @Override
    public void insert(String table, ContentValues data) {

    }
}
