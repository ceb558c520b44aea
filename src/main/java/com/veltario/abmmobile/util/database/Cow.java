/*
 * Reads and writes one farm's cow data in SQLite through the mDb handle inherited from SQLiteDB.
 * The data covers animal rows, their event rows, calving milk yield rows and the yield rows under
 * each of those, plus free-text nota rows keyed by display id. Events and calving milk yields
 * point to a cow through animalDisplayId, and yields point to their calving milk yield row id, so
 * inserts go parent first and the per-farm delete goes children first. Dates arrive as MM/dd/yyyy
 * text and are also stored as Unix seconds, which the queries sort and compare on. The inventory
 * methods combine one SQL query per report with per-cow lookups of the latest past event of a type
 * and the last two weighings, then format timestamps as dd/MM/yyyy.
 */
package com.veltario.abmmobile.util.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.veltario.abmmobile.model.CalvingMilkYield;
import com.veltario.abmmobile.model.CowExpectedCalvingInventory;
import com.veltario.abmmobile.model.CowExpectedDryoutInventory;
import com.veltario.abmmobile.model.CowExpectedHeatBreedingInventory;
import com.veltario.abmmobile.model.CowInventory;
import com.veltario.abmmobile.model.CowProductiveInventory;
import com.veltario.abmmobile.model.CowReproductiveInventory;
import com.veltario.abmmobile.model.Event;
import com.veltario.abmmobile.model.Nota;
import com.veltario.abmmobile.model.Yield;
import com.veltario.abmmobile.util.DateHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * No method here opens or closes mDb, so the handle provided by SQLiteDB has to be open before any
 * of these calls.
 */
public class Cow extends SQLiteDB {
    //tag for debugging
    private final static String TAG = "ABM_DB";

    /**
     * The mDb used by every method below comes from SQLiteDB, set up from this context.
     */
    public Cow(Context context){
        super(context);
    }

    /**
     * Inserts one row into any table by name; SQLiteDatabase.insert returns the new row id or -1
     * on error, and that value is not passed back to the caller.
     */
    public void insert(String table, ContentValues values){
        mDb.insert(table, null, values);
    }

    /**
     * Returns every animal row of all farms with only the requested columns, where null asks for
     * all of them; the caller owns the cursor and must close it.
     */
    public Cursor fetchAll(String[] columns) {
        return mDb.query("animal", columns, null, null, null, null, null);
    }

    /**
     * Delete all records in the tables used by cows data
     */
    public void deleteAll(){
        // Empties the four cow tables for every farm and leaves nota rows in place; unless the
        // caller has opened a transaction, each DELETE commits on its own.
        mDb.execSQL("DELETE FROM animal");
        mDb.execSQL("DELETE FROM event");
        mDb.execSQL("DELETE FROM calvingMilkYield");
        mDb.execSQL("DELETE FROM yield");
    }

    /**
     * Removes one farm's cows and their dependent rows inside a single transaction, children
     * before parents: for each cow its notas, the yields of each calving milk yield, then the
     * calving milk yields and events, and finally all animal rows of the farm. Child rows are
     * matched by the cow's display id alone, not by farm.
     */
    public void deleteAll(int farmId){
        mDb.beginTransaction();
        // getCows runs inside the open transaction, before any delete, so it lists the farm's cows
        // as they stand now.
        List<com.veltario.abmmobile.model.Cow> cows = getCows(farmId);

        Log.d(TAG, "Total: " + String.valueOf(cows.size()));

        // first we must delete all events and milkyields
        for(com.veltario.abmmobile.model.Cow c : cows){
            // first we must delete notas from cow
            ArrayList<Nota> notas = getNotasByCow(c.displayId);
            // Each nota found by display id is deleted through its own _id, one statement per
            // nota.
            for (Nota n : notas){
                mDb.delete("nota","_id = ? ",new String[] { String.valueOf(n.id)});
            }

            // next we must delete all calvingMilkYields
            List<CalvingMilkYield> calvingMilkYields = getCalvingMilkYields(c.displayId);
            // next we must delete all yields
            for(CalvingMilkYield calvingMilkYield : calvingMilkYields){
                // getYields only tells whether this calving milk yield has any yield rows; a
                // single delete then removes all of them through their calvingMilkYield reference.
                List<Yield> yields = getYields(calvingMilkYield.id);
                if(yields.size() > 0){
                    mDb.delete("yield", "calvingMilkYield = ?",new String[] { String.valueOf(calvingMilkYield.id) });
                }
            }

            // Calving milk yields are removed only after their yields, so no yield row is left
            // referring to a removed id.
            mDb.delete("calvingMilkYield", "animalDisplayId = ?",new String[] { String.valueOf(c.displayId) });
            mDb.delete("event", "animalDisplayId = ?",new String[] { String.valueOf(c.displayId) });
        }
        // Animal rows go last, after every row that refers to them by display id.
        mDb.delete("animal","farm_id = ?",new String[] { String.valueOf(farmId) });

        // Marking success before endTransaction makes endTransaction commit all the deletes as one
        // unit; without this call they would be rolled back.
        mDb.setTransactionSuccessful();
        mDb.endTransaction();
    }

    /**
     * Inserts the cows with their events, calving milk yields and yields in one transaction
     * @param cows
     */
    public void cowBatchInsert( List<com.veltario.abmmobile.model.Cow> cows, int farmid ){
        // The cow is inserted first so that its new row id can be stored as animalId on its events
        // and calving milk yields. Each calving milk yield is inserted before its yields so they
        // can store its row id. Null or empty child lists are skipped, and all inserts share this
        // one transaction, committed at the end.
        mDb.beginTransaction();

        for(com.veltario.abmmobile.model.Cow cow : cows){
            ContentValues cowValues = new ContentValues();

            cowValues.put("displayId", cow.displayId);
            cowValues.put("farm_id", farmid);
            cowValues.put("fatherId", cow.fatherId);
            cowValues.put("motherId", cow.motherId);
            cowValues.put("birthDate", cow.birthDate);
            // Dates are written twice: as the original text and, through DateHelper with the
            // month-first pattern MM/dd/yyyy, as Unix seconds.
            cowValues.put("birthDateUnix", DateHelper.getTimeStampInSecondsFromString(cow.birthDate, "MM/dd/yyyy"));
            cowValues.put("sourceBreed", cow.sourceBreed);
            cowValues.put("longName", cow.longName);
            cowValues.put("shortName", cow.shortName);
            cowValues.put("sourceId", cow.sourceId);
            cowValues.put("SDBreed", cow.sDBreed);
            cowValues.put("nLactation", cow.nLactation);
            cowValues.put("reproductiveStatus", cow.reproductiveStatus);
            cowValues.put("productiveStatus", cow.productiveStatus);
            cowValues.put("ageInMoths", cow.ageInMoths);
            cowValues.put("ageInWeeks", cow.ageInWeeks);
            cowValues.put("sex", cow.sex);

            // The row id returned by insert becomes animalId on this cow's events and calving milk
            // yields below.
            long idcow = mDb.insert("animal", null, cowValues);

            // A null or an empty event list skips the loop; a cow with no events still keeps its
            // animal row.
            if(cow.events != null && cow.events.size() > 0){
                //EVENTS
                for(Event event : cow.events){
                    ContentValues eventVals = new ContentValues();
                    eventVals.put("eventDateShort", event.eventDateShort);
                    eventVals.put("eventDateUnix", DateHelper.getTimeStampInSecondsFromString(event.eventDateShort, "MM/dd/yyyy"));
                    eventVals.put("type", event.type);
                    eventVals.put("details", event.details);
                    // The boolean is stored as 1 or 0, matching the isFuture = 0 and isFuture = 1
                    // filters in the queries below.
                    eventVals.put("isFuture", event.isFuture);
                    // Both links are written: the display id, which every query in this class
                    // joins on, and the animal row id.
                    eventVals.put("animalDisplayId", cow.displayId);
                    eventVals.put("animalId", idcow);

                    mDb.insert("event", null, eventVals);
                }
            }

            if(cow.calvingMilkYields != null && cow.calvingMilkYields.size() > 0) {
                //MILKYIELD
                for(CalvingMilkYield calvingMilkYield : cow.calvingMilkYields){
                    ContentValues calvingMilkYieldValues = new ContentValues();
                    calvingMilkYieldValues.put("strEndingDate", calvingMilkYield.strEndingDate );
                    // The ending date string is parsed as month/day/year, as in createCalvingMilkYield.
                    calvingMilkYieldValues.put("endingDateUnix", DateHelper.getTimeStampInSecondsFromString(calvingMilkYield.strEndingDate, "MM/dd/yyyy"));
                    calvingMilkYieldValues.put("average", calvingMilkYield.average );
                    calvingMilkYieldValues.put("min", calvingMilkYield.min );
                    calvingMilkYieldValues.put("max", calvingMilkYield.max );
                    calvingMilkYieldValues.put("p305", calvingMilkYield.p305 );
                    calvingMilkYieldValues.put("prd", calvingMilkYield.prd);
                    calvingMilkYieldValues.put("endingDate", calvingMilkYield.endingDate);
                    // SQLite column names ignore case, so EndingType here and endingType in
                    // getCalvingMilkYields name the same column.
                    calvingMilkYieldValues.put("EndingType", calvingMilkYield.endingType);
                    calvingMilkYieldValues.put("animalDisplayId", cow.displayId);
                    calvingMilkYieldValues.put("animalId", idcow);

                    // This row id is what each yield stores in its calvingMilkYield column, and it
                    // is the value getYields and getLastYield filter on.
                    long idCalvingMilkYield = mDb.insert("calvingMilkYield", null, calvingMilkYieldValues);

                    if( calvingMilkYield.yields != null && calvingMilkYield.yields.size() > 0 ) {
                        //YIELD
                        for(Yield yield : calvingMilkYield.yields){
                            ContentValues yeldValues = new ContentValues();
                            yeldValues.put("date", yield.date);
                            yeldValues.put("yield", yield.yield);
                            yeldValues.put("fat", yield.fat);
                            yeldValues.put("solids", yield.solids);
                            yeldValues.put("protein", yield.protein);
                            yeldValues.put("lactose", yield.lactose);
                            yeldValues.put("num", yield.num);
                            yeldValues.put("somaticCellsAccounting", yield.somaticCellsAccounting);
                            yeldValues.put("dateShort", yield.dateShort);
                            // It is dateShort, not date, that is parsed to Unix seconds;
                            // getLastYield shows dateUnix but orders by the date column.
                            yeldValues.put("dateUnix", DateHelper.getTimeStampInSecondsFromString(yield.dateShort, "MM/dd/yyyy"));
                            yeldValues.put("calvingMilkYield", idCalvingMilkYield);

                            mDb.insert("yield", null, yeldValues);
                        }
                    }
                }
            }
        }

        // All animal, event, calving milk yield and yield inserts of the batch are committed
        // together here.
        mDb.setTransactionSuccessful();
        mDb.endTransaction();
    }

    /**
     * Inserts a single animal row outside any transaction and returns its row id, or -1 if the
     * insert fails; events and calving milk yields for it are added separately by display id.
     */
    public long createCow(com.veltario.abmmobile.model.Cow cow, int farm_id){
        ContentValues cowValues = new ContentValues();

        cowValues.put("displayId", cow.displayId);
        cowValues.put("farm_id", farm_id);
        cowValues.put("fatherId", cow.fatherId);
        cowValues.put("motherId", cow.motherId);
        cowValues.put("birthDate", cow.birthDate);
        cowValues.put("birthDateUnix", DateHelper.getTimeStampInSecondsFromString(cow.birthDate, "MM/dd/yyyy"));
        cowValues.put("sourceBreed", cow.sourceBreed);
        cowValues.put("longName", cow.longName);
        cowValues.put("shortName", cow.shortName);
        cowValues.put("sourceId", cow.sourceId);
        cowValues.put("SDBreed", cow.sDBreed);
        cowValues.put("nLactation", cow.nLactation);
        cowValues.put("reproductiveStatus", cow.reproductiveStatus);
        cowValues.put("productiveStatus", cow.productiveStatus);
        cowValues.put("ageInMoths", cow.ageInMoths);
        cowValues.put("ageInWeeks", cow.ageInWeeks);

        return mDb.insert("animal", null, cowValues);
    }

    /**
     * Adds one event linked to a cow only by display id, which is the column every event query
     * here filters on, and returns the new row id.
     */
    public long createEvent(Event event, String displayId){
        ContentValues eventVals = new ContentValues();

        eventVals.put("eventDateShort", event.eventDateShort);
        eventVals.put("eventDateUnix", DateHelper.getTimeStampInSecondsFromString(event.eventDateShort, "MM/dd/yyyy"));
        eventVals.put("type", event.type);
        eventVals.put("details", event.details);
        eventVals.put("isFuture", event.isFuture);
        eventVals.put("animalDisplayId", displayId);

        return  mDb.insert("event", null, eventVals);
    }

    /**
     * Adds one calving milk yield linked to the cow by display id; the returned row id is what
     * createYield expects for each of its yields.
     */
    public long createCalvingMilkYield(CalvingMilkYield calvingMilkYield,  String displayId){
        //MILKYIELD
        ContentValues calvingMilkYieldValues = new ContentValues();
        calvingMilkYieldValues.put("strEndingDate", calvingMilkYield.strEndingDate );
        calvingMilkYieldValues.put("endingDateUnix", DateHelper.getTimeStampInSecondsFromString(calvingMilkYield.strEndingDate, "MM/dd/yyyy"));
        calvingMilkYieldValues.put("average", calvingMilkYield.average );
        calvingMilkYieldValues.put("min", calvingMilkYield.min );
        calvingMilkYieldValues.put("max", calvingMilkYield.max );
        calvingMilkYieldValues.put("p305", calvingMilkYield.p305 );
        calvingMilkYieldValues.put("prd", calvingMilkYield.prd );
        calvingMilkYieldValues.put("endingDate", calvingMilkYield.endingDate);
        calvingMilkYieldValues.put("EndingType", calvingMilkYield.endingType);
        calvingMilkYieldValues.put("animalDisplayId", displayId);

        return mDb.insert("calvingMilkYield", null, calvingMilkYieldValues);
    }

    /**
     * Adds one weighing under the calving milk yield whose row id is given, and returns the new
     * row id.
     */
    public long createYield(Yield yield, long calvingMilkYieldId){
        //YIELDS
        ContentValues yeldValues = new ContentValues();
        yeldValues.put("date", yield.date);
        yeldValues.put("yield", yield.yield);
        yeldValues.put("fat", yield.fat);
        yeldValues.put("solids", yield.solids);
        yeldValues.put("protein", yield.protein);
        yeldValues.put("lactose", yield.lactose);
        yeldValues.put("num", yield.num);
        yeldValues.put("somaticCellsAccounting", yield.somaticCellsAccounting);
        yeldValues.put("dateShort", yield.dateShort);
        yeldValues.put("dateUnix", DateHelper.getTimeStampInSecondsFromString(yield.dateShort, "MM/dd/yyyy"));
        yeldValues.put("calvingMilkYield", calvingMilkYieldId);

        return mDb.insert("yield", null, yeldValues);
    }

    /**
     * Get cows list
     * @return cow list
     */
    public  List<com.veltario.abmmobile.model.Cow> getCows(int farmId){
        // Maps each animal row of the farm to a Cow model, with the row _id as id; the list is
        // empty when the farm has no cows.
        List<com.veltario.abmmobile.model.Cow> cows = new ArrayList<>();
        // farmId is an int, so concatenation puts a plain number in the WHERE clause, for example
        // farm_id = 7.
        String sql = "SELECT * FROM animal WHERE farm_id = " + String.valueOf(farmId);
        Log.e("ABM", sql);
        Cursor cursor = mDb.rawQuery(sql, null);
        // moveToFirst is false on an empty result, which skips the do-while; without this check
        // the loop body would read from a position with no row.
        if (cursor.moveToFirst()) {
            do {

                com.veltario.abmmobile.model.Cow cow = new com.veltario.abmmobile.model.Cow();

                // Columns are found by name, so the mapping does not depend on the column order
                // that SELECT * returns.
                cow.displayId =cursor.getString(cursor.getColumnIndex("displayId"));
                cow.fatherId =cursor.getString(cursor.getColumnIndex("fatherId"));
                cow.motherId  =cursor.getString(cursor.getColumnIndex("motherId"));
                cow.birthDate =cursor.getString(cursor.getColumnIndex("birthDate"));
                cow.sourceBreed =cursor.getString(cursor.getColumnIndex("sourceBreed"));
                cow.longName =cursor.getString(cursor.getColumnIndex("longName"));
                cow.shortName =cursor.getString(cursor.getColumnIndex("shortName"));
                cow.sourceId =cursor.getString(cursor.getColumnIndex("sourceId"));
                cow.sDBreed  =cursor.getString(cursor.getColumnIndex("SDBreed"));
                cow.nLactation =cursor.getInt(cursor.getColumnIndex("nLactation"));
                cow.reproductiveStatus =cursor.getInt(cursor.getColumnIndex("reproductiveStatus"));
                cow.productiveStatus =cursor.getInt(cursor.getColumnIndex("productiveStatus"));
                cow.ageInMoths =cursor.getInt(cursor.getColumnIndex("ageInMoths"));
                cow.ageInWeeks =cursor.getInt(cursor.getColumnIndex("ageInWeeks"));
                cow.birthDateUnix =cursor.getLong(cursor.getColumnIndex("birthDateUnix"));
                cow.sex =cursor.getString(cursor.getColumnIndex("sex"));

                cow.id = cursor.getInt(cursor.getColumnIndex("_id"));

                cows.add(cow);

            } while (cursor.moveToNext());
        }

        cursor.close();

        return cows;
    }

    /**
     * Get cows list whose display id starts with the keyword
     * @return cow list
     */
    public List<com.veltario.abmmobile.model.Cow> getCowsByKeyword(String keyword, int farmId){
        // Prefix search: the keyword gets a trailing % and is bound as a parameter, so "12"
        // matches display ids 12, 120 and 12A. LIKE treats any % or _ inside the keyword as
        // wildcards, and SQLite's LIKE ignores ASCII case by default, so "a" also matches "A7".
        List<com.veltario.abmmobile.model.Cow> cows = new ArrayList<>();
        // The farm id is concatenated into the SQL while the keyword is bound.
        String sql = "SELECT * FROM animal WHERE displayId LIKE ? AND farm_id = "+String.valueOf(farmId);
        Log.e("ABM", sql);
        Cursor cursor = mDb.rawQuery(sql, new String[] { keyword + "%" });
        if (cursor.moveToFirst()) {
            do {

                com.veltario.abmmobile.model.Cow cow = new com.veltario.abmmobile.model.Cow();

                cow.displayId =cursor.getString(cursor.getColumnIndex("displayId"));
                cow.fatherId =cursor.getString(cursor.getColumnIndex("fatherId"));
                cow.motherId  =cursor.getString(cursor.getColumnIndex("motherId"));
                cow.birthDate =cursor.getString(cursor.getColumnIndex("birthDate"));
                cow.sourceBreed =cursor.getString(cursor.getColumnIndex("sourceBreed"));
                cow.longName =cursor.getString(cursor.getColumnIndex("longName"));
                cow.shortName =cursor.getString(cursor.getColumnIndex("shortName"));
                cow.sourceId =cursor.getString(cursor.getColumnIndex("sourceId"));
                cow.sDBreed  =cursor.getString(cursor.getColumnIndex("SDBreed"));
                cow.nLactation =cursor.getInt(cursor.getColumnIndex("nLactation"));
                cow.reproductiveStatus =cursor.getInt(cursor.getColumnIndex("reproductiveStatus"));
                cow.productiveStatus =cursor.getInt(cursor.getColumnIndex("productiveStatus"));
                cow.ageInMoths =cursor.getInt(cursor.getColumnIndex("ageInMoths"));
                cow.ageInWeeks =cursor.getInt(cursor.getColumnIndex("ageInWeeks"));
                cow.birthDateUnix =cursor.getLong(cursor.getColumnIndex("birthDateUnix"));
                cow.sex =cursor.getString(cursor.getColumnIndex("sex"));

                cow.id = cursor.getInt(cursor.getColumnIndex("_id"));

                cows.add(cow);

            } while (cursor.moveToNext());
        }

        cursor.close();

        return cows;
    }

    /**
     * Get a cow by its display id
     * @return cow
     */
    public com.veltario.abmmobile.model.Cow getCow(String displayId){
        // Searches by display id across all farms and maps only the first matching row; null is
        // returned when no row matches.
        com.veltario.abmmobile.model.Cow cow = null;
        String sql = "SELECT * FROM animal WHERE displayId = ?";
        Log.e("ABM", sql);
        // String.valueOf turns a null display id into the text "null", which is then matched
        // literally as a display id.
        Cursor cursor = mDb.rawQuery(sql, new String[] { String.valueOf(displayId) });
        // rawQuery returns a cursor even when no row matches; then moveToFirst is false and the
        // cow stays null.
        if (cursor != null && cursor.moveToFirst()) {
            cow = new com.veltario.abmmobile.model.Cow();

            cow.displayId =cursor.getString(cursor.getColumnIndex("displayId"));
            cow.fatherId =cursor.getString(cursor.getColumnIndex("fatherId"));
            cow.motherId  =cursor.getString(cursor.getColumnIndex("motherId"));
            cow.birthDate =cursor.getString(cursor.getColumnIndex("birthDate"));
            cow.sourceBreed =cursor.getString(cursor.getColumnIndex("sourceBreed"));
            cow.longName =cursor.getString(cursor.getColumnIndex("longName"));
            cow.shortName =cursor.getString(cursor.getColumnIndex("shortName"));
            cow.sourceId =cursor.getString(cursor.getColumnIndex("sourceId"));
            cow.sDBreed  =cursor.getString(cursor.getColumnIndex("SDBreed"));
            cow.nLactation =cursor.getInt(cursor.getColumnIndex("nLactation"));
            cow.reproductiveStatus =cursor.getInt(cursor.getColumnIndex("reproductiveStatus"));
            cow.productiveStatus =cursor.getInt(cursor.getColumnIndex("productiveStatus"));
            cow.ageInMoths =cursor.getInt(cursor.getColumnIndex("ageInMoths"));
            cow.ageInWeeks =cursor.getInt(cursor.getColumnIndex("ageInWeeks"));
            cow.birthDateUnix =cursor.getLong(cursor.getColumnIndex("birthDateUnix"));
            cow.sex =cursor.getString(cursor.getColumnIndex("sex"));

            cow.id = cursor.getInt(cursor.getColumnIndex("_id"));

        }

        cursor.close();

        return cow;
    }

    public List<Event> getEvents(String displayId){
        // Returns only the cow's past events (isFuture = 0), newest first by eventDateUnix; future
        // events are read only by the inventory queries.
        List<Event> events = new ArrayList<>();
        String sql = "SELECT * FROM event WHERE animalDisplayId = ? AND isFuture = 0 ORDER BY eventDateUnix DESC";
        Log.e("ABM", sql);
        Cursor cursor = mDb.rawQuery(sql, new String[] { String.valueOf(displayId) });
        if (cursor.moveToFirst()) {
            do {
                Event event = new Event();
                event.eventDateShort = cursor.getString(cursor.getColumnIndex("eventDateShort"));
                event.type = cursor.getInt(cursor.getColumnIndex("type"));
                event.details = cursor.getString(cursor.getColumnIndex("details"));
                // isFuture is stored as 1 or 0, and any other stored value reads as false.
                event.isFuture = cursor.getInt(cursor.getColumnIndex("isFuture")) == 1;
                event.eventDateUnix =  cursor.getLong(cursor.getColumnIndex("eventDateUnix"));
                event.animalId = cursor.getInt(cursor.getColumnIndex("animalId"));
                events.add(event);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return events;
    }

    public List<CalvingMilkYield> getCalvingMilkYields(String displayId){
        // Lists the cow's calving milk yields oldest first by endingDateUnix and stamps each of
        // them with the date of the cow's latest past type 0 event.
        List<CalvingMilkYield> calvingMilkYields = new ArrayList<>();
        String sql = "SELECT * FROM calvingMilkYield WHERE animalDisplayId = ? ORDER BY endingDateUnix ASC";
        Log.e("ABM", sql);

        // The lookup runs once before the loop. getLastEventByType returns an object even when no
        // such event exists, with eventDateUnix 0, so lastEventDate becomes 0 for such a cow.
        EventResult lastPartoEvent = getLastEventByType(displayId, 0);

        Cursor cursor = mDb.rawQuery(sql, new String[] { String.valueOf(displayId) });
        if (cursor.moveToFirst()) {
            do {
                CalvingMilkYield calvingMilkYield = new CalvingMilkYield();
                calvingMilkYield.id = cursor.getInt(cursor.getColumnIndex("_id"));
                calvingMilkYield.strEndingDate =  cursor.getString(cursor.getColumnIndex("strEndingDate"));
                calvingMilkYield.average = cursor.getFloat(cursor.getColumnIndex("average"));
                calvingMilkYield.min = cursor.getFloat(cursor.getColumnIndex("min"));
                calvingMilkYield.max = cursor.getFloat(cursor.getColumnIndex("max"));
                calvingMilkYield.p305 = cursor.getFloat(cursor.getColumnIndex("p305"));
                calvingMilkYield.prd = cursor.getFloat(cursor.getColumnIndex("prd"));
                calvingMilkYield.endingDate = cursor.getString(cursor.getColumnIndex("endingDate"));
                calvingMilkYield.endingType = cursor.getInt(cursor.getColumnIndex("endingType"));
                calvingMilkYield.endingDateUnix =  cursor.getLong(cursor.getColumnIndex("endingDateUnix"));
                calvingMilkYield.animalId = cursor.getInt(cursor.getColumnIndex("animalId"));

                if (lastPartoEvent != null) {
                    calvingMilkYield.lastEventDate = lastPartoEvent.eventDateUnix;
                }

                calvingMilkYields.add(calvingMilkYield);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return calvingMilkYields;
    }

    public List<Yield> getYields(long calvingMilkYield){
        // Returns every yield row under one calving milk yield; the SQL has no ORDER BY, so
        // callers that need date order must sort on dateUnix.
        List<Yield> yields = new ArrayList<>();
        // The long id is concatenated as a plain number, for example calvingMilkYield = 15.
        String sql = "SELECT * FROM yield WHERE calvingMilkYield = " + String.valueOf(calvingMilkYield);
        Log.e("ABM", sql);
        Cursor cursor = mDb.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                Yield yield = new Yield();
                yield.id = cursor.getInt(cursor.getColumnIndex("_id"));
                yield.date = cursor.getString(cursor.getColumnIndex("date"));
                yield.yield = cursor.getFloat(cursor.getColumnIndex("yield"));
                yield.fat = cursor.getFloat(cursor.getColumnIndex("fat"));
                yield.solids = cursor.getFloat(cursor.getColumnIndex("solids"));
                yield.protein = cursor.getFloat(cursor.getColumnIndex("protein"));
                yield.lactose = cursor.getFloat(cursor.getColumnIndex("lactose"));
                yield.num = cursor.getFloat(cursor.getColumnIndex("num"));
                yield.somaticCellsAccounting = cursor.getFloat(cursor.getColumnIndex("somaticCellsAccounting"));
                yield.dateShort = cursor.getString(cursor.getColumnIndex("dateShort"));
                yield.dateUnix = cursor.getLong(cursor.getColumnIndex("dateUnix"));
                yields.add(yield);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return yields;
    }

    /**
     * SUMMARY
     */
    public List<CowInventory> getCowInventory(int farmId){
        // One summary row per animal of the farm, holding only the nine columns it shows; no
        // events or yields are consulted, so the statuses are the stored values.
        List<CowInventory> cowInventoryList = new ArrayList<>();

        String sql = "SELECT displayId, shortName, fatherId, motherId, sourceBreed, birthDate, ageInMoths, reproductiveStatus, productiveStatus FROM animal WHERE farm_id = "+farmId;
        Cursor cursor = mDb.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            do {
                CowInventory cowInventory = new CowInventory();
                cowInventory.displayId = cursor.getString(cursor.getColumnIndex("displayId"));
                cowInventory.shortName = cursor.getString(cursor.getColumnIndex("shortName"));
                cowInventory.fatherId = cursor.getString(cursor.getColumnIndex("fatherId"));
                cowInventory.motherId = cursor.getString(cursor.getColumnIndex("motherId"));
                cowInventory.sourceBreed = cursor.getString(cursor.getColumnIndex("sourceBreed"));
                cowInventory.birthDate = cursor.getString(cursor.getColumnIndex("birthDate"));
                cowInventory.ageInMoths = cursor.getInt(cursor.getColumnIndex("ageInMoths"));
                cowInventory.reproductiveStatus = cursor.getInt(cursor.getColumnIndex("reproductiveStatus"));
                cowInventory.productiveStatus = cursor.getInt(cursor.getColumnIndex("productiveStatus"));
                cowInventoryList.add(cowInventory);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return cowInventoryList;
    }

    public  List<CowReproductiveInventory> getCowReproductiveInventory(int farmId){
        // Builds one row per cow of the farm that has at least one past event of type 0 or 1. The
        // SQL picks the cows, then two lookups per cow fetch the latest type 0 and type 1 events.
        // Dates show as dd/MM/yyyy, or "" when missing, and toro comes from the type 1 event
        // details. The list is finally sorted newest type 0 event first, which replaces the SQL's
        // display id order.
        List<CowReproductiveInventory> cowReproductiveInventoryList = new ArrayList<>();

        // FECHA DE ULTIMO SERVICIO ES LA FECHA DEL ULTIMO SERVICIO (TYPE 1)
        // LA FECHA DE PARTO ES LA ULTIMA FECHA DE PARTO
        String sql = "SELECT a.displayId as displayId, a.shortName, a.reproductiveStatus as reproductiveStatus " +
                "FROM animal a, event e " +
                "WHERE a.displayId = e.animalDisplayId " +
                "AND e.type IN(0, 1) " +
                "AND e.isFuture = 0  " +
                "AND a.farm_id = "+farmId+" " +
                "GROUP BY a.displayId " +
                "ORDER BY a.displayId DESC";

        // GROUP BY collapses the join to one row per display id, so a cow with many qualifying
        // events still appears once.
        Cursor cursor = mDb.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                String displayId = cursor.getString(cursor.getColumnIndex("displayId"));
                String shortName = cursor.getString(cursor.getColumnIndex("shortName"));

                int reproductiveStatus = cursor.getInt(cursor.getColumnIndex("reproductiveStatus"));

                // Each lookup is its own query, so n listed cows cost 2n further queries after the
                // main one.
                EventResult partoEvent = getLastEventByType(displayId, 0);
                EventResult fechaUltimoServicioEvent = getLastEventByType(displayId, 1);

                // These empty strings are what the row shows when the matching event is missing.
                String fechaUltimoServicio = "";
                String fechaParto = "";
                String toro = "";

                // getLastEventByType never returns null, so this block always runs; without a type
                // 1 event, details is null, split throws the NullPointerException caught below,
                // and toro stays empty.
                if (fechaUltimoServicioEvent != null) {
                try {
                    // details holds pipe-separated key:value pairs; for "Toro:B12|X:1" the parts
                    // are "Toro:B12" and "X:1", so toro becomes "B12", and a later Toro pair would
                    // overwrite an earlier one.
                    String[] partsOfDetails = fechaUltimoServicioEvent.details.split("\\|");
                    for (String detail : partsOfDetails) {
                        String[] detailPart = detail.split("\\:");
                        if (detailPart[0].equals("Toro")) {
                            toro = detailPart[1];
                        }
                    }
                } catch (NullPointerException ex) {
                    //no need to log here
                }

                // eventDateUnix is 0 when no type 1 event exists, so the date stays empty instead
                // of showing the epoch.
                fechaUltimoServicio = (fechaUltimoServicioEvent.eventDateUnix > 0) ? DateHelper.getDateStringFromTimestampInSeconds(fechaUltimoServicioEvent.eventDateUnix, "dd/MM/yyyy"): "";
                }

                // The same zero test keeps fechaParto empty for a cow that has a service but no
                // past type 0 event.
                if (partoEvent != null && partoEvent.eventDateUnix > 0) {
                    fechaParto = DateHelper.getDateStringFromTimestampInSeconds(partoEvent.eventDateUnix, "dd/MM/yyyy");
                }

                CowReproductiveInventory cowReproductiveInventory = new CowReproductiveInventory();
                cowReproductiveInventory.displayId = displayId;
                cowReproductiveInventory.shortName = shortName;
                cowReproductiveInventory.fechaParto = fechaParto;
                cowReproductiveInventory.fechaUltimoServicio = fechaUltimoServicio;
                cowReproductiveInventory.toro = toro;
                cowReproductiveInventory.reproductiveStatus = reproductiveStatus;
                // This raw timestamp, 0 without a type 0 event, is the key the comparator sorts
                // on.
                cowReproductiveInventory.setLastPartoEventTimestamp(partoEvent.eventDateUnix);

                cowReproductiveInventoryList.add(cowReproductiveInventory);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // The comparator orders newest type 0 event first and places cows without one at the end.
        Collections.sort(cowReproductiveInventoryList, new CowReproductiveInventoryCustomComparator());

        return cowReproductiveInventoryList;
    }

    public  List<CowProductiveInventory> getCowProductiveInventory(int farmId){
        // For each cow of the farm with productiveStatus 3, combines its latest past type 0 event
        // and its last two weighings into one row, then sorts the rows newest type 0 event first.
        List<CowProductiveInventory> cowProductiveInventoryList = new ArrayList<>();

        // VACAS EN PRODUCCION PRODUCTIVESTATUS = 3
        String sql = "SELECT displayId, shortName, nLactation FROM animal WHERE productiveStatus = 3 AND farm_id = "+farmId;

        Cursor cursor = mDb.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                String displayId = cursor.getString(cursor.getColumnIndex("displayId"));
                String shortName = cursor.getString(cursor.getColumnIndex("shortName"));
                int nLactation = cursor.getInt(cursor.getColumnIndex("nLactation"));

                EventResult event = getLastEventByType(displayId, 0);

                // getLastYield fills any missing weighing with "---" and 0, so these fields are
                // set even for a cow that has never been weighed.
                YieldResult yieldItems = getLastYield(displayId);

                // Change between the last two weighings: 25.5 kg now against 23.0 kg before gives
                // 2.5. With a single weighing, previousYield is 0, so the difference equals the
                // last yield.
                float difKilos = yieldItems.yield - yieldItems.previousYield;

                CowProductiveInventory cowProductiveInventory = new CowProductiveInventory();
                cowProductiveInventory.displayId = displayId;
                cowProductiveInventory.shortName = shortName;
                // When the cow has no past calving, eventDateUnix is 0 and the date stays "".
                cowProductiveInventory.fechaParto = (event.eventDateUnix > 0) ? DateHelper.getDateStringFromTimestampInSeconds(event.eventDateUnix, "dd/MM/yyyy") : "";
                // Days in lactation are whole days from the last past calving to now, using
                // integer division. For example, 2,592,000 seconds elapsed / 3600 / 24 = 30. With
                // no past calving, eventDateUnix is 0 and the count is 0.
                cowProductiveInventory.diasLactancia = (event.eventDateUnix > 0) ? (int)(((System.currentTimeMillis() / 1000) - event.eventDateUnix) / 3600 / 24) : 0;
                cowProductiveInventory.numeroLactancia = nLactation;
                cowProductiveInventory.fechaPesa = yieldItems.dateShort;
                cowProductiveInventory.kgs = yieldItems.yield;
                cowProductiveInventory.fechaPesaAnt = yieldItems.previousDateShort;
                cowProductiveInventory.kgsAnt = yieldItems.previousYield;
                cowProductiveInventory.diff = difKilos;
                // The raw timestamp, 0 when the cow has no past type 0 event, feeds the sort
                // below.
                cowProductiveInventory.setLastPartoEventTimestamp(event.eventDateUnix);

                cowProductiveInventoryList.add(cowProductiveInventory);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // Newest type 0 event first; cows without one sink to the end.
        Collections.sort(cowProductiveInventoryList, new CowProductiveInventoryCustomComparator());

        return cowProductiveInventoryList;
    }

    public  List<CowExpectedCalvingInventory> getCowExpectedCalvingInventory(int farmId){
        // Lists the farm's future type 0 events with the days left until each, soonest first. Each
        // row also carries the date of the cow's latest past type 1 event and the toro parsed from
        // that event's details.
        List<CowExpectedCalvingInventory> cowExpectedCalvingInventoryList = new ArrayList<>();
        List<String> animals = new ArrayList<>();

        // julianday('now') minus 2440587.5, the Julian day of the Unix epoch, times 86400 gives
        // the current time in Unix seconds. Subtracting that from the event time and dividing by
        // 3600 and 24 gives days ahead: 864,000 seconds ahead gives 10. The cast truncates toward
        // zero, and with no GROUP BY a cow with two future type 0 events appears twice.
        String sql = "SELECT a.displayId as displayId, a.shortName as shortName," +
                "e.eventDateUnix as fechaParto, " +
                "cast( ((e.eventDateUnix -  ((julianday('now') - 2440587.5) * 86400.0)) / 3600 / 24) as int) as diasParto " +
                "FROM animal a " +
                "INNER JOIN event e ON e.animalDisplayId = a.displayId AND e.type = 0 AND e.isFuture = 1 " +
                "WHERE a.farm_id = "+farmId+" " +
                "ORDER BY diasParto ASC";
        Cursor cursor = mDb.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                String displayId = cursor.getString(cursor.getColumnIndex("displayId"));
                String shortName = cursor.getString(cursor.getColumnIndex("shortName"));

                // This is the latest past type 1 event, with eventDateUnix 0 when the cow has
                // none.
                EventResult fechaServicioEvent = getLastEventByType(displayId, 1);

                String toro = "";
                // The same Toro parsing as in getCowReproductiveInventory, with the same empty
                // result when details is null.
                if (fechaServicioEvent != null) {
                    try {
                        String[] partsOfDetails = fechaServicioEvent.details.split("\\|");
                        for (String detail : partsOfDetails) {
                            String[] detailPart = detail.split("\\:");
                            if (detailPart[0].equals("Toro")) {
                                toro = detailPart[1];
                            }
                        }
                    } catch (NullPointerException ex) {
                        //no need to log here
                    }
                }


                CowExpectedCalvingInventory cowExpectedCalvingInventory = new CowExpectedCalvingInventory();
                cowExpectedCalvingInventory.displayId = displayId;
                cowExpectedCalvingInventory.shortName = shortName;
                // This is 0 when the cow has no past type 1 event.
                cowExpectedCalvingInventory.fechaServicio = fechaServicioEvent.eventDateUnix;
                cowExpectedCalvingInventory.toro = toro;
                cowExpectedCalvingInventory.diasParto = cursor.getInt(cursor.getColumnIndex("diasParto"));
                // fechaParto holds the raw future event time in Unix seconds, read as an int.
                cowExpectedCalvingInventory.fechaParto = cursor.getInt(cursor.getColumnIndex("fechaParto"));

                cowExpectedCalvingInventoryList.add(cowExpectedCalvingInventory);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return cowExpectedCalvingInventoryList;
    }


    public  List<CowExpectedDryoutInventory> getCowExpectedDryoutInventory(int farmId){
        // Lists cows of the farm with reproductiveStatus 3 that have both a future type 9 event
        // and a future type 0 event, with the days until the type 9 event, soonest first.
        // Everything comes from one query, with no per-cow lookups.
        List<CowExpectedDryoutInventory> cowExpectedDryoutInventoryList = new ArrayList<>();

        // The inner joins drop cows that lack either future event. GROUP BY keeps one row per cow,
        // and when a cow has several such events no aggregate fixes which pair SQLite reports.
        // diasSecado uses the same now-in-Unix-seconds conversion as
        // getCowExpectedCalvingInventory.
        String sql = "SELECT  a.displayId as displayId, a.shortName as shortName, " +
                "e2.eventDateUnix as fechaParto, " +
                "e.eventDateUnix as fechaSecado, " +
                "cast( ((e.eventDateUnix -  ((julianday('now') - 2440587.5) * 86400.0)) / 3600 / 24) as int) as diasSecado " +
                "FROM animal a " +
                "INNER JOIN event e ON e.animalDisplayid = a.displayId AND e.type = 9 AND e.isFuture = 1 " +
                "INNER JOIN event e2 on e2.animalDisplayId = a.displayId AND e2.type = 0 AND e2.isFuture = 1 " +
                "WHERE a.reproductiveStatus = 3 AND a.farm_id = "+farmId+" " +
                "GROUP BY a.displayId " +
                "ORDER BY diasSecado ASC";
        Cursor cursor = mDb.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                CowExpectedDryoutInventory cowExpectedDryoutInventory = new CowExpectedDryoutInventory();
                cowExpectedDryoutInventory.displayId = cursor.getString(cursor.getColumnIndex("displayId"));
                cowExpectedDryoutInventory.shortName = cursor.getString(cursor.getColumnIndex("shortName"));
                cowExpectedDryoutInventory.fechaParto = cursor.getInt(cursor.getColumnIndex("fechaParto"));
                cowExpectedDryoutInventory.fechaSecado = cursor.getInt(cursor.getColumnIndex("fechaSecado"));
                cowExpectedDryoutInventory.diasSecado = cursor.getInt(cursor.getColumnIndex("diasSecado"));

                cowExpectedDryoutInventoryList.add(cowExpectedDryoutInventory);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return cowExpectedDryoutInventoryList;
    }


    public  List<CowExpectedHeatBreedingInventory> getCowExpectedHeatBreedingInventory(int farmId){
        // Produces one row per cow of the farm with a past type 1 or 2 event: the latest such
        // date, that event's type, the date HEAT_BREEDING_VALUE days later as fechaEsperada, and
        // twice that many days later as rep, newest first.
        List<CowExpectedHeatBreedingInventory> cowExpectedHeatBreedingInventoryList = new ArrayList<>();

        // Each cow of the farm with its latest past service or heat: with max(), SQLite takes the
        // bare column type from that same row.
        String sql = "SELECT  a.displayId as displayId, " +
                "max(e.eventDateUnix) as fecha, " +
                "e.type as tipo, " +
                "(max(e.eventDateUnix) + (" + Constants.HEAT_BREEDING_VALUE + " * 24 * 3600)) as fechaEsperada, " +
                "(max(e.eventDateUnix) + (" + Constants.HEAT_BREEDING_VALUE + " * 2 * 24 * 3600)) as rep " +
                "FROM animal a " +
                "INNER JOIN event e ON e.animalDisplayId = a.displayId AND e.type in(1,2) AND e.isFuture = 0 " +
                "WHERE a.farm_id = "+farmId+" " +
                "GROUP BY a.displayId " +
                "ORDER BY fecha DESC";
        // Days become seconds inside the SQL: a value of N adds N * 86400 seconds to fecha for
        // fechaEsperada and 2N * 86400 for rep.
        Cursor cursor = mDb.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {


                CowExpectedHeatBreedingInventory cowExpectedHeatBreedingInventory = new CowExpectedHeatBreedingInventory();
                cowExpectedHeatBreedingInventory.displayId = cursor.getString(cursor.getColumnIndex("displayId"));
                // The timestamps are read as int Unix seconds.
                cowExpectedHeatBreedingInventory.fecha = cursor.getInt(cursor.getColumnIndex("fecha"));
                cowExpectedHeatBreedingInventory.tipo = cursor.getInt(cursor.getColumnIndex("tipo"));
                cowExpectedHeatBreedingInventory.fechaEsperada =  cursor.getInt(cursor.getColumnIndex("fechaEsperada"));
                cowExpectedHeatBreedingInventory.rep =  cursor.getInt(cursor.getColumnIndex("rep"));

                cowExpectedHeatBreedingInventoryList.add(cowExpectedHeatBreedingInventory);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return cowExpectedHeatBreedingInventoryList;
    }


    // Latest past event of the given type for the cow; empty result when there is none
    private EventResult getLastEventByType(String idCow, int type){


        // The type is an int concatenated into the SQL while the cow id is bound; LIMIT 1 after
        // the descending sort keeps only the latest row, so the do-while below runs at most once.
        String sql = "SELECT eventDateShort, type, details, animalDisplayId, eventDateUnix FROM event "
                + " WHERE type = " + type + " AND isFuture = 0 "
                + " AND animalDisplayId = ? ORDER BY eventDateUnix DESC LIMIT 1";




        // This object is created before the query, so callers always get one back. When no row
        // matches, details, eventDateShort and animalDisplayId stay null, and type and
        // eventDateUnix stay 0, which is the zero the callers test.
        EventResult eventResult = new EventResult();

        Cursor cursor = mDb.rawQuery(sql, new String[] { String.valueOf(idCow) });

        if (cursor.moveToFirst()) {
            do {
                eventResult.eventDateShort = cursor.getString(cursor.getColumnIndex("eventDateShort"));
                eventResult.type = cursor.getInt(cursor.getColumnIndex("type"));
                eventResult.details = cursor.getString(cursor.getColumnIndex("details"));
                eventResult.animalDisplayId = cursor.getString(cursor.getColumnIndex("animalDisplayId"));
                // Unix seconds are read as int to match the EventResult field.
                eventResult.eventDateUnix =  cursor.getInt(cursor.getColumnIndex("eventDateUnix"));
            } while (cursor.moveToNext());
        }

        cursor.close();

        return eventResult;
    }

    /**
     * Variant that also filters on isFuture and keeps the top row by the eventDateShort text; the
     * cow id and the flag are concatenated into the SQL instead of being bound.
     */
    private EventResult getLastEventByType(String idCow, int type, boolean isFuture){
        String sql = "SELECT eventDateShort, type, details, animalDisplayId, eventDateUnix FROM event "
                + " WHERE type = " + type + " AND animalDisplayId = " + idCow + " AND isFuture = " + isFuture + " ORDER BY eventDateShort DESC LIMIT 1";

        EventResult eventResult = new EventResult();

        Cursor cursor = mDb.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            do {
                eventResult.eventDateShort = cursor.getString(cursor.getColumnIndex("eventDateShort"));
                eventResult.type = cursor.getInt(cursor.getColumnIndex("type"));
                eventResult.details = cursor.getString(cursor.getColumnIndex("details"));
                eventResult.animalDisplayId = cursor.getString(cursor.getColumnIndex("animalDisplayId"));
                eventResult.eventDateUnix =  cursor.getInt(cursor.getColumnIndex("eventDateUnix"));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return eventResult;
    }

    /**
     * Plain holder for one event row; a fresh instance with default values stands for no matching
     * event.
     */
    private class EventResult {
        public String details;
        public int type;
        public String eventDateShort;
        public String animalDisplayId;
        /**
         * Unix seconds held as an int.
         */
        public int eventDateUnix;
    }

    // Last two yields of the cow's most recent calving milk yield, "---" and 0 when missing
    private YieldResult getLastYield(String displayId){
        List<YieldData> data = new ArrayList<>();
        YieldResult yieldResult = new YieldResult();
        // The subquery picks the cow's calving milk yield with the greatest endingDate. The outer
        // query takes that yield's two rows with the greatest date, newest first, so index 0 is
        // the last weighing and index 1 the one before it.
        String sql = "SELECT y.yield yield, y.dateUnix FROM yield y, calvingMilkYield c " +
                "WHERE c._id = y.calvingMilkYield AND y.calvingMilkYield = (SELECT c2._id FROM calvingMilkYield c2 WHERE c2.animalDisplayId = ? ORDER BY c2.endingDate DESC LIMIT 1) " +
                "ORDER BY y.date DESC LIMIT 2";

        Cursor cursor = mDb.rawQuery(sql, new String[] { String.valueOf(displayId) });
        if (cursor.moveToFirst()) {
            do {
                YieldData yieldData = new YieldData();
                yieldData.yield = cursor.getFloat(cursor.getColumnIndex("yield"));
                yieldData.dateUnix = cursor.getLong(cursor.getColumnIndex("dateUnix"));

                data.add(yieldData);
            } while (cursor.moveToNext());
        }
        cursor.close();

        if (data.size() > 0) {
            // Weighing dates are shown from dateUnix, formatted as dd/MM/yyyy.
            yieldResult.dateShort = DateHelper.getDateStringFromTimestampInSeconds(data.get(0).dateUnix, "dd/MM/yyyy");
            yieldResult.yield = data.get(0).yield;
            // Only two rows give a previous weighing; a single row leaves the previous one as
            // "---" with 0 kg.
            if (data.size() == 2) {
                yieldResult.previousDateShort = DateHelper.getDateStringFromTimestampInSeconds(data.get(1).dateUnix, "dd/MM/yyyy");
                yieldResult.previousYield = data.get(1).yield;
            } else {
                yieldResult.previousDateShort = "---";
                yieldResult.previousYield = 0;
            }
        } else {
            yieldResult.dateShort = "---";
            yieldResult.yield = 0;
            yieldResult.previousDateShort = "---";
            yieldResult.previousYield = 0;
        }

        return yieldResult;
    }

    /**
     * Raw yield and Unix date of one fetched weighing, before formatting.
     */
    private class YieldData {
        public float yield;
        public long dateUnix;
        public String dateShort;
    }

    /**
     * Formatted last and previous weighing, used to fill one productive inventory row.
     */
    private class YieldResult {
        public float yield;
        public float previousYield;
        public String dateShort;
        public String previousDateShort;
    }

    /**
     * Orders by descending last type 0 timestamp: 1,700,000,000 against 1,600,000,000 returns
     * -100,000,000, which puts the newer row first, and rows with 0 sink to the end.
     */
    private class CowProductiveInventoryCustomComparator implements Comparator<CowProductiveInventory>{
        @Override
        public int compare(CowProductiveInventory inventory1, CowProductiveInventory inventory2) {
            return (int)inventory2.getLastPartoEventTimestamp() - (int)inventory1.getLastPartoEventTimestamp();
        }
    }

    /**
     * The same descending order on the last type 0 timestamp, applied to the reproductive rows.
     */
    private class CowReproductiveInventoryCustomComparator implements Comparator<CowReproductiveInventory>{
        @Override
        public int compare(CowReproductiveInventory inventory1, CowReproductiveInventory inventory2) {
            return (int)inventory2.getLastPartoEventTimestamp() - (int)inventory1.getLastPartoEventTimestamp();
        }
    }

    /**
     *
     * NOTAS
     *
     */

    // Inserting addNota
    public long createNota(Nota nota) {

        // A nota is tied to a cow only by its display id, the same key deleteAll(int) uses to find
        // it.
        ContentValues cv = new ContentValues();
        cv.put("titulo", nota.titulo);
        cv.put("texto", nota.texto);
        cv.put("displayId", nota.displayId);

        // insert returns the new row id, or -1 on failure, and that value is both logged and
        // returned.
        long key_id = mDb.insert("nota", null, cv);
        Log.i("NOTA_INSERT_ID", String.valueOf(key_id));

        return key_id;
    }

    // Deleting Nota
    public int deleteNota(long key_id) {
        // key_id is a long, so the WHERE clause becomes a plain number such as _id = 42.
        String uid = "_id = " + key_id;

        // delete returns how many rows it removed, 0 when no row has that id.
        int deleteResult = mDb.delete("nota", uid, null);
        Log.i("NOTA_DELETE", String.valueOf(deleteResult));

        return deleteResult;
    }

    // Getting All Notas by displayId
    public ArrayList<Nota> getNotasByCow(String displayId) {
        // Notas are matched by display id alone, across all farms.
        ArrayList<Nota> notasList = new ArrayList<Nota>();

        String selectQuery = "SELECT * FROM nota WHERE displayId = ?;";

        Cursor cursor = mDb.rawQuery(selectQuery, new String[] { String.valueOf(displayId) });

        if (cursor.moveToFirst()) {
            do {
                Nota nota = new Nota();
                nota.id = cursor.getLong(cursor.getColumnIndex("_id"));
                nota.titulo = cursor.getString(cursor.getColumnIndex("titulo"));
                nota.texto = cursor.getString(cursor.getColumnIndex("texto"));
                nota.displayId = cursor.getString(cursor.getColumnIndex("displayId"));

                notasList.add(nota);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return notasList;
    }

    // Getting Nota by ID
    public ArrayList<Nota> getNotasById(long key_id) {
        // The list holds the rows with that _id and is empty when there is none.
        ArrayList<Nota> notasList = new ArrayList<Nota>();

        String selectQuery = "SELECT * FROM nota WHERE _id = " + key_id + ";";

        Cursor cursor = mDb.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Nota nota = new Nota();
                nota.id = cursor.getLong(cursor.getColumnIndex("_id"));
                nota.titulo = cursor.getString(cursor.getColumnIndex("titulo"));
                nota.texto = cursor.getString(cursor.getColumnIndex("texto"));
                nota.displayId = cursor.getString(cursor.getColumnIndex("displayId"));

                notasList.add(nota);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return notasList;
    }

}
