/*
 * Formats the current UTC time as an ISO-style string and turns ISO date-time text into epoch
 * milliseconds, using the current time when the text is empty.
 */
package io.summa.coligo.grid.helper;

import android.text.TextUtils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.ISODateTimeFormat;

public class YodaTimeHelper {

    public static String getCurrentTimeUTC() {
	    final DateTimeZone timezone = DateTimeZone.UTC;
	    DateTime dateTime = new DateTime(timezone);
	    // Joda-Time holds milliseconds, so the six-digit fraction ends in three zeros, e.g.
	    // ".123000".
	    return dateTime.toString(DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'"));
    }

    public static long parseDateToMillis(String date) {
	    if (TextUtils.isEmpty(date)) {
		    return System.currentTimeMillis();
	    }
	    // Text that the ISO parser rejects makes parseDateTime throw IllegalArgumentException.
	    return ISODateTimeFormat.dateTimeParser().parseDateTime(date).getMillis();
    }
}
