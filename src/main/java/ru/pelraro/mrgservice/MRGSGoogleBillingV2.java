/*
 * The Google store billing, picked when the "billing" option equals NAME; its init only writes a
 * pay log line.
 */
package ru.pelraro.mrgservice;

import android.content.Context;

public class MRGSGoogleBillingV2 extends MRGSBilling {
    public static final String NAME = "google";

    public static MRGSGoogleBillingV2 instance() {
        // Casts the shared instance, so it throws ClassCastException when another store was chosen
        // and returns null when none was.
        return (MRGSGoogleBillingV2) MRGSBilling.instance();
    }

    @Override
    public String getBillingName() {
        return NAME;
    }

    void init(Context context) {
        MRGSPayLog.log("MRGSGoogleBillingV2", "init");
    }
}
