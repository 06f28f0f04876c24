/*
 * Turns a millisecond count into a display string whose pattern is chosen by the shared static
 * Constant.type_format_timer. get_format dispatches to one of four formatters. Each formatter uses
 * TimeUnit conversions to compute minutes, seconds within the minute, and a sub-second part.
 */
package com.ralvodor.timer.model;

import java.util.concurrent.TimeUnit;

public class Time_Format {

    public  String get_format(long milis){
        String hms = "";

        // Any value other than 1 to 4 leaves hms empty, so an empty string is returned.
        switch (Constant.type_format_timer){

            case 1:
                hms = format1(milis);
            break;
            case 2:
                hms = format2(milis);
            break;
            case 3:
                hms = format3(milis);
            break;
            case 4:
                hms = format4(milis);
            break;

        }

        return  hms;
    }

    /**
     * The pattern has only two placeholders, so the third argument, tenths, is ignored: 83450 ms
     * gives 01:23. Minutes do not wrap at the hour, because the % 60 applies to whole hours in
     * minutes, so 3700000 ms gives 61:40.
     */
    public String format1(long millis){
        String hms = "";

        hms = String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis))%60,
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)),
                (TimeUnit.MILLISECONDS.toMillis(millis) - TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(millis)))/100);

        return hms;
    }

    /**
     * Adds tenths of a second, so 83450 ms gives 01:23.4.
     */
    public String format2(long millis){
        String hms = "";

        hms = String.format("%02d:%02d.%1d",
                TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis))%60,
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)),
                (TimeUnit.MILLISECONDS.toMillis(millis) - TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(millis)))/100);

        return hms;
    }

    /**
     * Adds hundredths of a second, so 83450 ms gives 01:23.45.
     */
    public String format3(long millis){
        String hms = "";

        hms = String.format("%02d:%02d.%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis))%60,
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)),
                (TimeUnit.MILLISECONDS.toMillis(millis) - TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(millis)))/10);

        return hms;
    }

    /**
     * Only the first argument is used, giving the seconds within the minute with no padding. For
     * example, 83450 ms gives 23, and the minutes are not shown.
     */
    public String format4(long millis){
        String hms = "";
        hms = String.format("%1d",
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)),
                (TimeUnit.MILLISECONDS.toMillis(millis) - TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(millis)))/100);
        return hms;
    }

}
