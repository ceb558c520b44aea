/*
 * Converts between date strings and epoch timestamps with SimpleDateFormat, using the default
 * locale and time zone, in both milliseconds and seconds. Parsing failures return 0 and formatting
 * failures return "xx".
 */
package com.veltario.abmmobile.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateHelper {

    public static long getTimeStampFromString(String dateString, String dateFormat)
    {
        // The formatter is built outside the try, so an invalid pattern throws instead of
        // returning 0.
        DateFormat formatter = new SimpleDateFormat(dateFormat);
        Date date;
        try {
            date = formatter.parse(dateString);
            return date.getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getTimeStampInSecondsFromString(String dateString, String dateFormat)
    {
        DateFormat formatter = new SimpleDateFormat(dateFormat);
        Date date;
        try {
            date = formatter.parse(dateString);
            // Integer division truncates. For example, 1500 ms gives 1 second.
            return date.getTime()/1000;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getDateStringFromTimestamp(long timestamp, String dateFormat)
    {
        SimpleDateFormat sdf;
        try {
            // Built inside the try, so an invalid pattern gives "xx" here.
            sdf = new SimpleDateFormat(dateFormat);
            return sdf.format(new Date(timestamp));
        }catch (Exception e)
        {
            return "xx";
        }
    }

    public static String getDateStringFromTimestampInSeconds(long timestamp, String dateFormat)
    {
        SimpleDateFormat sdf;
        try {
            sdf = new SimpleDateFormat(dateFormat);
            // Converts seconds to milliseconds. For example, 86400 gives 86400000, which is
            // 02/01/1970 in UTC.
            return sdf.format(new Date(timestamp*1000));
        }catch (Exception e)
        {
            return "xx";
        }
    }
}
