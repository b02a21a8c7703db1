/*
 * Static date helpers that reformat a date string from one SimpleDateFormat pattern to another and
 * test whether one date is strictly earlier than another.
 */
package com.belrofen.tgsuite.helpers;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateHelper {

    /**
     * Patterns for getFormmattedDate: input DATE_FORMAT_YYYY_MM_DD with output
     * DATE_FORMAT_DD_MM_YYYY turns year-month-day text into day/month/year.
     */
    public static final String DATE_FORMAT_MMM_DD_YYYY = "MMM dd, yyyy";
    public static final String DATE_FORMAT_YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd hh:mm:ss";
    public static final String DATE_FORMAT_YYYY_MM_DD = "yyyy-MM-dd";
    public static final String DATE_FORMAT_DD_MM_YYYY = "dd/MM/yyyy";
    public static final String DATE_FORMAT_DDDOTMMDOTYYYY = "dd.MM.yyyy";
    public static final String DATE_FORMAT_DDDOTMMDOTYYYYZ = "dd.MM.yyyy Z";
    public static final String DATE_FORMAT_DD_MMM_YYYY = "dd/MMM/yyyy";
    public static final String DATE_FORMAT_DDMMMYYYY = "dd MMM yyyy";


    public static String getFormmattedDate(String inputdFormat, String outputFormat, String inputDate) {
        // Locale.US keeps month names from MMM in English whatever the device language.
        SimpleDateFormat sdf = new SimpleDateFormat(inputdFormat, Locale.US);
        SimpleDateFormat sdf_dd_MM_yyyy = new SimpleDateFormat(outputFormat, Locale.US);
        Date date;
        // Callers get an empty string instead of an exception when inputDate does not match
        // inputdFormat.
        String output = "";
        try {
            date = sdf.parse(inputDate);
            output = sdf_dd_MM_yyyy.format(date);
        } catch (Exception ex) {
            Log.e("getformattedex", ex.getMessage());
        }

        return output;
    }

    public static boolean compareDate(Date date1, Date date2) {
        // Strict comparison, so equal dates return false; a null date1 throws
        // NullPointerException.
        if (date1.before(date2))
            return true; // if date one is before date two
        else
            return false;
    }

}
