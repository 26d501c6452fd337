/*
 * The Samsung store billing, picked when the "billing" option equals NAME; its init only logs the
 * operation mode it is given.
 */
package ru.pelraro.mrgservice;

import android.content.Context;

public class MRGSSamsungIAP extends MRGSBilling {
    public static final String NAME = "samsung";

    public static MRGSSamsungIAP instance() {
        // Same cast as the Google store: with the other store chosen it throws ClassCastException,
        // and with none it returns null.
        return (MRGSSamsungIAP) MRGSBilling.instance();
    }

    @Override
    public String getBillingName() {
        return NAME;
    }

    void init(Context context, String operationMode) {
        MRGSPayLog.log("MRGSSamsungIAP", "init operationMode " + operationMode);
    }
}
