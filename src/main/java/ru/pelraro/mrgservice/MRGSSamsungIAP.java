package ru.pelraro.mrgservice;

import android.content.Context;

public class MRGSSamsungIAP extends MRGSBilling {
    public static final String NAME = "samsung";
    private Context context;
    private String operationMode;

    public static MRGSSamsungIAP instance() {
        return (MRGSSamsungIAP) MRGSBilling.instance();
    }

    @Override
    public String getBillingName() {
        return NAME;
    }

    void init(Context context, String operationMode) {
        this.context = context;
        this.operationMode = operationMode;
        MRGSPayLog.log("MRGSSamsungIAP", "init operationMode " + operationMode);
    }
}
