package com.tallerex.mobile2019.device;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SimStateChecker {


    /**
     * Returns {@code true} if the SIM card - if there is one - is ready to use without
     * additional user interaction.
     */
    public static boolean isSimReady(Context context) {
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts; an absent, PIN-locked or unknown SIM returns false.
        return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
