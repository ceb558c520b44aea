/*
 * Holds the database file name, the table names the helpers put into their SQL, and one numeric
 * constant.
 */
package com.veltario.abmmobile.util.database;

public class Constants {
    /**
     * Every SQLiteDB subclass opens this same file.
     */
    public static final String INTERNAL_DB_NAME = "abmmobiledb.db";
    public static final int HEAT_BREEDING_VALUE = 21;

    public static final String EVENT_TABLE_NAME = "event";
    public static final String ANIMAL_TABLE_NAME = "animal";
    public static final String FARM_TABLE_NAME = "farm";
    public static final String CALVING_MILK_YIELD_TABLE_NAME = "calvingMilkYield";
    public static final String YIELD_TABLE_NAME = "yield";
    public static final String STATISTICS_TABLE_NAME = "statistics";
    public static final String NOTA_TABLE_NAME = "nota";

}
