/*
 * Formats power and energy numbers as display text. Three methods divide by 1000 until the value
 * is at most 1000 and then add the unit string at that step from a resource table. The others fix
 * the decimal places and pass the result through decimalPointProcessing, which picks a point or a
 * comma by app language.
 */
package com.jaltarex.enver.utils;

import android.content.Context;

import com.jaltarex.enver.R;

import java.text.DecimalFormat;

public class ElectricPowerFormat {

    /**
     * Starts at watts, so toFormatPower expects its input in W, while the other two tables start
     * at kilo units.
     */
    private static final int[] electricPowers2 = {R.string.w, R.string.kw, R.string.mw, R.string.gw, R.string.tw};
    private static final int[] electricPowers = {R.string.kw, R.string.mw, R.string.gw, R.string.tw, R.string.pw};
    private static final int[] electricEnergys = {R.string.KWh, R.string.MWh, R.string.GWh, R.string.TWh, R.string.PWh};

    public static String toFormatKWH(double value) {
        int i = 0;
        // Each division moves one unit up the table. For example, 2500000 becomes 2500, then 2.5
        // with i=2, giving "2.50" and the third unit. 1000 itself stays "1000.00" because the test
        // is strict. The tables have five entries, so input must stay at or below 1000^5 to keep i
        // in range.
        while (value > 1000) {
            value = value / 1000;
            i++;
        }
        return new DecimalFormat("########0.00").format(value) + " " + Utils.getString(electricEnergys[i]);
    }


    public static String toFormatKW(double value) {
        int i = 0;
        while (value > 1000) {
            value = value / 1000;
            i++;
        }
        return new DecimalFormat("########0.00").format(value) + " " + Utils.getString(electricPowers[i]);
    }

    public static String toFormatPower(double value) {
        int i = 0;
        while (value > 1000) {
            value = value / 1000;
            i++;
        }
        return new DecimalFormat("########0.00").format(value) + " " + Utils.getString(electricPowers2[i]);
    }

    public static String toFormat(double value) {
        // Up to two decimals with trailing zeros dropped, so 3.10 gives "3.1" and 2.0 gives "2".
        return new DecimalFormat("#.##").format(value);
    }

    public static String toFormat1D0(double value, Context context) {
        return decimalPointProcessing(new DecimalFormat("########0.0").format(value), context);
    }

    public static String toFormat2D0(double value, Context context) {
        return decimalPointProcessing(new DecimalFormat("########0.00").format(value), context);
    }

    public static String toFormat3(double value, Context context) {
        return decimalPointProcessing(new DecimalFormat("0.00").format(value), context);
    }


    /**
     * Every point first becomes a comma, then changes back to a point only for zh-cn, ja and
     * en-us. Any other language gets a comma separator, so "12.50" shows as "12,50" there.
     */
    public static String decimalPointProcessing(String str, Context context){
        str=str.replace(".",",");
        if (Utils.getLanguage(context).equals("zh-cn") || Utils.getLanguage(context).equals("ja")
                || Utils.getLanguage(context).equals("en-us")){
            str=str.replace(",",".");
        }
        return str;
    }
}
