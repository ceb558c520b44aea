/*
 * Defines the database schema and brings the on-device file up to the current version. onCreate
 * runs on a fresh install and onUpgrade runs when the stored version is lower than the one
 * SQLiteDB passes in; both paths end with the same tables, indexes and two added columns. The
 * CREATE strings lack animal.sex and farm.is_sync, so those columns exist only because the ALTER
 * statements run after the tables are made. The version 4 upgrade drops every table and rebuilds
 * it through createDB, so stored rows do not survive it.
 */
package com.veltario.abmmobile.util.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {
    /**
     * displayId is UNIQUE, so inserting a second animal with the same display id fails; farm_id
     * points at farm.farm_pk, not at farm._id.
     */
    private static final String CREATE_ANIMAL_TABLE = "CREATE TABLE IF NOT EXISTS animal(" +
            "_id integer primary key," +
            "farm_id int," +
            "displayId text UNIQUE," +
            "fatherId text," +
            "motherId text," +
            "birthDate text," +
            "birthDateUnix int," +
            "sourceBreed text," +
            "longName text," +
            "shortName text," +
            "sourceId text," +
            "SDBreed text," +
            "nLactation int," +
            " reproductiveStatus int," +
            "productiveStatus int," +
            "ageInMoths int," +
            "ageInWeeks int," +
            "FOREIGN KEY(farm_id) REFERENCES farm(farm_pk)" +
            ");";
    /**
     * Events link to an animal both by its _id and by its display id text; the text column is
     * indexed below.
     */
    private static final String CREATE_EVENT_TABLE = "CREATE TABLE IF NOT EXISTS event(" +
            "_id integer primary key," +
            "eventDateShort text," +
            "eventDateUnix int," +
            "type int," +
            "details text," +
            "isFuture integer, " +
            "animalDisplayId text," +
            "animalId integer," +
            "FOREIGN KEY(animalId) REFERENCES animal(_id) " +
            ");";
    /**
     * farm_pk has an index but no UNIQUE constraint, so duplicate farm ids can be stored; is_sync
     * is added later by ALTER_FARM1.
     */
    private static final String CREATE_FARM_TABLE = "CREATE TABLE IF NOT EXISTS farm(" +
            "_id integer primary key," +
            "farm_pk int," +
            "company_fk int," +
            "farm_name text," +
            "farm_description text," +
            "date_created text," +
            "date_updated text" +
            ");";
    private static final String CREATE_CALVING_MILK_YIELD_TABLE = "CREATE TABLE IF NOT EXISTS calvingMilkYield(" +
            "_id integer primary key," +
            "strEndingDate text," +
            "endingDateUnix int," +
            "average real," +
            "min real," +
            "max real," +
            "p305 real," +
            "prd real," +
            "endingDate text," +
            "endingType int," +
            "animalDisplayId text," +
            "animalId integer," +
            "FOREIGN KEY(animalId) REFERENCES animal(_id) " +
            ");";
    /**
     * Each yield row points at its calvingMilkYield row through the calvingMilkYield column.
     */
    private static final String CREATE_YIELD_TABLE = "CREATE TABLE IF NOT EXISTS yield(" +
            "_id integer primary key," +
            "date text," +
            "yield real," +
            "fat real," +
            "solids real," +
            "protein real," +
            "lactose real," +
            "num real," +
            "somaticCellsAccounting real," +
            "dateShort text," +
            "dateUnix int," +
            "calvingMilkYield int," +
            "FOREIGN KEY(calvingMilkYield) REFERENCES calvingMilkYield (_id) " +
            ");";


    /**
     * date_timestamp is declared long, which SQLite gives NUMERIC affinity, so whole-number
     * timestamps are stored as integers and sort numerically.
     */
    private static final String CREATE_STATISTICS_TABLE = "CREATE TABLE IF NOT EXISTS statistics(" +

                    "_id integer primary key," +
                    "farm_id int," +
                    "sampling_date text," +
                    "milk_yield_average real," +
                    "lactating_days_average real," +
                    "animals_count real," +
                    "date_timestamp long," +
                    "sampling_date_Str text," +
                    "FOREIGN KEY(farm_id) REFERENCES farm(farm_pk) " +
                    ");";

    /**
     * Notes link to an animal by _id and by displayId; the index named animal_pk_idx is built on
     * this table's displayId.
     */
    private static final String CREATE_NOTA_TABLE = "CREATE TABLE IF NOT EXISTS nota(" +
                    "_id integer primary key," +
                    "titulo text, " +
                    "texto text, " +
                    "displayId text," +
                    "animalId integer," +
                    "FOREIGN KEY(animalId) REFERENCES animal(_id)" +
                    ");";

    /**
     * ALTER TABLE ADD COLUMN fails when the column already exists, so each of these must run
     * exactly once per table, after the table is created.
     */
    private static final String ALTER_ANIMAL1 = "ALTER TABLE animal ADD COLUMN sex text";

    private static final String ALTER_FARM1 = "ALTER TABLE farm ADD COLUMN is_sync integer";




    public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // farm is created first because the other tables reference it, and the two ALTER
        // statements come last because they change tables made here.
        db.execSQL(CREATE_FARM_TABLE);
        db.execSQL(CREATE_ANIMAL_TABLE);
        db.execSQL(CREATE_EVENT_TABLE);
        db.execSQL(CREATE_CALVING_MILK_YIELD_TABLE);
        db.execSQL(CREATE_YIELD_TABLE);
        db.execSQL(CREATE_STATISTICS_TABLE);
        db.execSQL(CREATE_NOTA_TABLE);
        db.execSQL("CREATE INDEX farm_pk_idx ON farm(farm_pk);");
        db.execSQL("CREATE INDEX farm_id_idx ON animal(farm_id);");
        db.execSQL("CREATE INDEX displayId_idx ON animal(displayId);");
        db.execSQL("CREATE INDEX fatherId_idx ON animal(fatherId);");
        db.execSQL("CREATE INDEX motherId_idx ON animal(motherId);");
        db.execSQL("CREATE INDEX event_displayId_idx ON event(animalDisplayId);");
        db.execSQL("CREATE INDEX event_isFuture_idx ON event(isFuture);");
        db.execSQL("CREATE INDEX calving_displayId_idx ON calvingMilkYield(animalDisplayId);");
        db.execSQL("CREATE INDEX yield_calvingId_idx ON yield(calvingMilkYield);");
        db.execSQL("CREATE INDEX statisctics_farmId_idx ON statistics(farm_id);");
        db.execSQL("CREATE INDEX animal_pk_idx ON nota(displayId);");
        db.execSQL(ALTER_ANIMAL1);
        db.execSQL(ALTER_FARM1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


       // Only newVersion is checked, not oldVersion: with SQLiteDB at version 4, an upgrade from
       // 1, 2 or 3 skips both ALTER branches, e.g. old 2 to new 4 runs only dropDB then createDB.
       if (newVersion == 2) {
            db.execSQL(ALTER_ANIMAL1);
       }

      if (newVersion == 3) {
            db.execSQL(ALTER_FARM1);
      } else if (newVersion == 4) {
          dropDB(db);
          createDB(db);
        }
    }

    private void dropDB(SQLiteDatabase db) {

        // yield is dropped before the calvingMilkYield it references and farm last. Dropping a
        // table also drops its indexes, which lets createDB create them again without name
        // clashes.
        db.execSQL("drop table yield;");
        db.execSQL("drop table calvingMilkYield;");
        db.execSQL("drop table event;");
        db.execSQL("drop table animal;");
        db.execSQL("drop table nota;");
        db.execSQL("drop table statistics;");
        db.execSQL("drop table farm;");

    }

    /**
     * Same statements in the same order as onCreate, so an upgraded database matches a fresh one,
     * including the sex and is_sync columns.
     */
    private void createDB(SQLiteDatabase db){

        db.execSQL(CREATE_FARM_TABLE);
        db.execSQL(CREATE_ANIMAL_TABLE);
        db.execSQL(CREATE_EVENT_TABLE);
        db.execSQL(CREATE_CALVING_MILK_YIELD_TABLE);
        db.execSQL(CREATE_YIELD_TABLE);
        db.execSQL(CREATE_STATISTICS_TABLE);
        db.execSQL(CREATE_NOTA_TABLE);
        db.execSQL("CREATE INDEX farm_pk_idx ON farm(farm_pk);");
        db.execSQL("CREATE INDEX farm_id_idx ON animal(farm_id);");
        db.execSQL("CREATE INDEX displayId_idx ON animal(displayId);");
        db.execSQL("CREATE INDEX fatherId_idx ON animal(fatherId);");
        db.execSQL("CREATE INDEX motherId_idx ON animal(motherId);");
        db.execSQL("CREATE INDEX event_displayId_idx ON event(animalDisplayId);");
        db.execSQL("CREATE INDEX event_isFuture_idx ON event(isFuture);");
        db.execSQL("CREATE INDEX calving_displayId_idx ON calvingMilkYield(animalDisplayId);");
        db.execSQL("CREATE INDEX yield_calvingId_idx ON yield(calvingMilkYield);");
        db.execSQL("CREATE INDEX statisctics_farmId_idx ON statistics(farm_id);");
        db.execSQL("CREATE INDEX animal_pk_idx ON nota(displayId);");
        db.execSQL(ALTER_ANIMAL1);
        db.execSQL(ALTER_FARM1);
    }
}
