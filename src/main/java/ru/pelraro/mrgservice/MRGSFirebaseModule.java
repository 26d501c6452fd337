/*
 * Feeds successful receipt checks into Firebase purchase tracking. init creates and initializes
 * the shared MRGSFirebaseAnalytics and registers for "BankCheckReceipt" answers, the same action
 * the billing module handles. When an answer has an "action" and no "errorText", uploadFinished
 * reads the Google item, data and signature strings from the request's SENDING_PARAMS. It calls
 * trackPurchase only when all three are non-empty.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.os.Bundle;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.mrgservice.utils.MRGSStringUtils;

class MRGSFirebaseModule implements MRGSModule, MRGSTransferManager.MRGSTransferManagerDelegate {

    private MRGSFirebaseAnalytics mrgsFirebaseAnalytics;

    @Override
    public boolean init(MRGService mrgsService, Bundle sdkOptions, Bundle sdkParams) {
        // createInstance runs first so that MRGSFirebaseAnalytics.getInstance elsewhere returns
        // this same object.
        mrgsFirebaseAnalytics = MRGSFirebaseAnalytics.createInstance();
        mrgsFirebaseAnalytics.init(MRGService.getAppContext());

        mrgsService.registerTransferManagerDelegate("BankCheckReceipt", this);
        return true;
    }

    @Override
    public String getVersionString() {
        return getVersion() + ":" + getBuild();
    }

    @Override
    public String getBuild() {
        return MRGSFirebaseVersion.FRAMEWORK_BUILD;
    }

    @Override
    public String getName() {
        return "MRGSFirebaseModule";
    }

    @Override
    public String getVersion() {
        return MRGSFirebaseVersion.FRAMEWORK_VERSION;
    }

    @Override
    public void onAppStart(Activity activity) {
    }

    @Override
    public void onAppStop(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void uploadFinished(String answer, MRGSMap sendingParams) {
        // A missing request context or an unparsable answer ends the method silently.
        if (sendingParams == null)
            return;

        MRGSMap result = MRGSJson.mapWithString(answer);
        if (result == null)
            return;

        Object action = result.valueForKey("action");

        if (action == null) {
            return;
        }

        Object errorText = result.valueForKey("errorText");
        // Receipts the server rejected are not tracked.
        if (errorText != null) {
            return;
        }

        MRGSLog.v("MRGSFirebase trackPurchase " + result);

        // These casts throw ClassCastException if SENDING_PARAMS is not a map or the values are
        // not strings.
        MRGSMap purchaseParams = (MRGSMap) sendingParams.get("SENDING_PARAMS");
        if (purchaseParams == null) return;
        final String skuDetails = (String) purchaseParams.get("GOOGLE_ITEM");
        final String purchaseData = (String) purchaseParams.get("GOOGLE_DATA");
        final String dataSignature = (String) purchaseParams.get("GOOGLE_SIGNATURE");

        if (!checkPurchaseParams(skuDetails, purchaseData, dataSignature)) {
            return;
        }

        mrgsFirebaseAnalytics.trackPurchase(skuDetails, purchaseData, dataSignature);
    }

    /**
     * Failed uploads are not tracked.
     */
    @Override
    public void uploadFailed(MRGSMap saveParams, String errorTitle, MRGSMap sendingParams) {

    }

    /**
     * Checks skuDetails, then purchaseData, then dataSignature, and stops at the first empty one.
     * If two are empty, only the first one's label is logged.
     */
    private boolean checkPurchaseParams(String skuDetails, String purchaseData, String dataSignature) {
        List<AbstractMap.SimpleEntry<String, String>> listPurchaseParams = Arrays
                .asList(new AbstractMap.SimpleEntry<>("skuDetails", skuDetails),
                        new AbstractMap.SimpleEntry<>("purchaseData", purchaseData),
                        new AbstractMap.SimpleEntry<>("dataSignature", dataSignature));

        for (AbstractMap.SimpleEntry<String, String> entry : listPurchaseParams) {
            if (MRGSStringUtils.isEmpty(entry.getValue())) {
                MRGSLog.error(String.format("MRGSMyTracker:trackPurchaseEvent error %s is empty", entry.getKey()));
                return false;
            }
        }
        return true;

    }
}
