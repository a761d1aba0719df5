/*
 * Picks the brand logo drawable from the OEM id in AppSettings, matching the id without regard to
 * case.
 */
package com.tallerex.mobile2019.device;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.contacts.util.AppSettings;

public class BrandLogoProvider {
    private final static AppLog logger = AppLog.forClass(BrandLogoProvider.class);


    private final AppSettings branding;

    public BrandLogoProvider(AppSettings branding){
        this.branding = branding;
    }

    public int getBrandLogo() {

        String oemName = branding.getOemId();

        // "tdg" and "t-com" share one drawable. "swyx" and any other value, including a null id,
        // get the same grey label, and only the unknown case is logged.
        if ("tdg".equalsIgnoreCase(oemName)) {
            return R.drawable.t_logo_3c_n_de_m;
        } else if ("t-com".equalsIgnoreCase(oemName)) {
            return R.drawable.t_logo_3c_n_de_m;
        } else if ("swyx".equalsIgnoreCase(oemName)) {
            return R.drawable.profile_swyx_label_grey;
        } else {
            logger.debug("Branded Logo " + oemName + " is unknown");
            return R.drawable.profile_swyx_label_grey;
        }
    }
}
