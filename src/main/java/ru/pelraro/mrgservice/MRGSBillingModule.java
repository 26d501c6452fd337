/*
 * Connects the chosen billing backend to the service. init creates the billing instance named in
 * the options bundle, copies Samsung SDK parameters, then starts Google or Samsung billing
 * according to that instance's name. Activity start and stop are forwarded to the instance as
 * resume and pause. For "BankCheckReceipt" answers it reports requestSuccess or requestFail with
 * the "sq" value and the original sending params, and a failed upload becomes requestFail with a
 * "[NetProblem]" prefix.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.os.Bundle;

class MRGSBillingModule implements MRGSModule, MRGSTransferManager.MRGSTransferManagerDelegate {
    private static MRGSBillingModule self;

    /**
     * Holds the parameters filled in by updateSdkParams. Its isEnable and getOperationMode decide
     * whether, and how, Samsung IAP is initialized.
     */
    private MRGSSamsungSDK samsungBillingSdk = new MRGSSamsungSDK();

    @Override
    public boolean init(MRGService mrgsService, Bundle sdkOptions, Bundle sdkParams) {
        self = this;
        mrgsService.registerTransferManagerDelegate("BankCheckReceipt", this);
        // The compound "&=" still evaluates its right side, so both update steps run even if the
        // first fails. init reports false if either one fails.
        boolean options_ok = true;
        options_ok &= updateOptions(sdkOptions);
        options_ok &= updateSdkParams(sdkParams);
        // If no billing instance exists, for example because "billing" was absent from the
        // options, init returns false and no backend is started.
        if (!MRGSBilling.isInstantiated()) return false;
        if (MRGSBilling.instance().getBillingName().equals(MRGSGoogleBillingV2.NAME)) {
            MRGSGoogleBillingV2.instance().init(MRGService.getAppContext());
        }
        // Samsung billing needs both a name match and an enabled SDK configuration.
        if (MRGSBilling.instance().getBillingName().equals(MRGSSamsungIAP.NAME) && samsungBillingSdk.isEnable()) {
            MRGSSamsungIAP.instance().init(MRGService.getAppContext(), samsungBillingSdk.getOperationMode());
        }
        return options_ok;
    }

    @Override
    public String getVersionString() {
        return getVersion() + ":" + getBuild();
    }

    @Override
    public String getBuild() {
        return MRGSBillingVersion.FRAMEWORK_BUILD;
    }

    @Override
    public String getName() {
        return "MRGSBillingModule";
    }

    @Override
    public String getVersion() {
        return MRGSBillingVersion.FRAMEWORK_VERSION;
    }

    @Override
    public void onAppStart(Activity activity) {}

    @Override
    public void onAppStop(Activity activity) {}

    /**
     * These guards make start and stop harmless when no billing instance was created.
     */
    @Override
    public void onStart(Activity activity) {
        if (MRGSBilling.isInstantiated())
        {
            MRGSBilling.instance().onResume();
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (MRGSBilling.isInstantiated())
        {
            MRGSBilling.instance().onPause();
        }
    }

    boolean updateOptions(Bundle sdkOptions) {
        MRGSLog.function();
        // A null bundle returns false without creating an instance.
        if (sdkOptions == null) return false;
        if (sdkOptions.containsKey("billing")) {
            // The cast means a non-String "billing" value throws ClassCastException.
            MRGSBilling.createInstance((String)sdkOptions.get("billing"));
        } else {
            MRGSLog.error("MRGSBillingModule updateOptions billing is empty");
            return false;
        }
        return true;
    }

    boolean updateSdkParams(Bundle sdkParams)
    {
        MRGSLog.function();
        // Only the sub-bundle keyed by the Samsung SDK's name is read, and each entry is copied as
        // a string. An absent sub-bundle leaves the defaults and still returns true.
        Bundle billingParams = sdkParams.getBundle(samsungBillingSdk.getSdkName());
        if (billingParams != null) {
            for (String key : billingParams.keySet()) {
                samsungBillingSdk.setParam(key, billingParams.getString(key));
            }
        }
        return true;
    }

    @Override
    public void uploadFinished(String answer, MRGSMap sendingParams) {
        MRGSLog.v("MRGSBillingModule uploadFinished");
        MRGSMap jsonObject = MRGSJson.mapWithString(answer);
        if (jsonObject == null) return;
        Object action = jsonObject.valueForKey("action");
        // Answers without "action", or answers that arrive before a billing instance exists, are
        // dropped.
        if (action == null) return;
        if (!MRGSBilling.isInstantiated())
        {
            MRGSLog.v("MRGSBillingModule no billing instance");
            return;
        }
        // a missing flag means the receipt is processed normally
        Object paymentStatOnlyValue = sendingParams.getFromPath("SENDING_PARAMS", "PAYMENT_STAT_ONLY");
        boolean payment_stat_only = false;
        if (paymentStatOnlyValue != null) {
            payment_stat_only = (Boolean) paymentStatOnlyValue;
        }
        // Stat-only payments stop here, and nothing is reported to billing.
        if (payment_stat_only) return;
        // Defaults to an empty string when the answer has no "sq", whereas uploadFailed passes
        // null instead.
        String sq = "";
        Object errorText = jsonObject.valueForKey("errorText");
        Object sqValue = jsonObject.valueForKey("sq");
        if (sqValue != null)
        {
            sq = sqValue.toString();
        }
        // "errorText" takes precedence over "response". For example, errorText "bad" gives the
        // message "[SrvAns]bad".
        if (errorText != null)
        {
            MRGSBilling.instance().requestFail("[SrvAns]" + errorText, sq, sendingParams);
            return;
        }
        String response = jsonObject.valueForKey("response").toString();
        MRGSBilling.instance().requestSuccess(response, sq, sendingParams);
    }

    @Override
    public void uploadFailed(MRGSMap saveParams, String errorTitle, MRGSMap sendingParams) {
        MRGSLog.error("MRGSBillingModule uploadFailed error = " + errorTitle);
        // The action name is read from saveParams → "params" → "GET" → "action". Any missing level
        // ends the method after the error log.
        if(saveParams == null) return;
        MRGSMap params = (MRGSMap)saveParams.valueForKey("params");
        if(params == null) return;
        MRGSMap get = (MRGSMap)params.valueForKey("GET");
        if(get == null) return;
        String action = (String)get.valueForKey("action");
        if(MRGSBilling.isInstantiated()) {
            MRGSPayLog.log("uploadFailed", action + " - " + errorTitle);
            // With a null errorTitle only the pay log is written. Otherwise action "check" with
            // title "timeout" produces "[NetProblem] check - timeout".
            if (errorTitle != null) {
                MRGSBilling.instance().requestFail("[NetProblem] " + action + " - " + errorTitle , null, sendingParams);
            }
        }
    }
}
