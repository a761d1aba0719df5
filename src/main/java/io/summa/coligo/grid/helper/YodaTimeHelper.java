package io.summa.coligo.grid.helper;

import android.text.TextUtils;

import j.c.a.b_2;
import j.c.a.f_2;
import j.c.a.s.a_2;
import j.c.a.s.j_2;

public class YodaTimeHelper {

    /**
     * The pattern has six fractional-second digits. The 'Z' is a literal character, not a
     * formatted offset.
     */
    public static String getCurrentTimeUTC() {
	    final f_2 timezone = f_2.c;
	    b_2 dateTime = new b_2(timezone);
	    return dateTime.f(a_2.b("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'"));
    }

    /**
     * A null or empty date gives the current time instead of failing.
     */
    public static long parseDateToMillis(String date) {
	    if (TextUtils.isEmpty(date)) {
		    return System.currentTimeMillis();
	    }
	    return j_2.c().d(date).d();
    }
}
