/*
 * Keeps a process-wide list of advertising objects and routes campaign-check server answers to
 * them. init stores the instance in a static field, calls the advertising factory, and registers
 * this object as the transfer delegate for two campaign action names. When an answer arrives,
 * uploadFinished parses its JSON and chooses the target advert by the "advertisingid" in the
 * sending params, falling back to the first entry. It then passes that advert the "response" map.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

import ru.pelraro.mrgservice.advertising.MRGSAdvertImpl;

class MRGSAdvertisingModule implements MRGSModule, MRGSTransferManager.MRGSTransferManagerDelegate {
    /**
     * Set by init; until then isInitialized is false and getInstance returns null.
     */
    private static MRGSAdvertisingModule self;
    private ArrayList<MRGSAdvertImpl> _mrgsAdverts = new ArrayList<MRGSAdvertImpl>();

    static boolean isInitialized() {
        return self != null;
    }

    static MRGSAdvertisingModule getInstance() {
        return self;
    }

    /**
     * Returns the new entry's position, so the first add gives 0 and the second gives 1. Nothing
     * here removes entries, so a returned index keeps pointing at the same advert.
     */
    int addAdvertising(MRGSAdvertImpl mrgsAdvert) {
        _mrgsAdverts.add(mrgsAdvert);
        return _mrgsAdverts.size() - 1;
    }

    /**
     * There is no bounds check, so an id outside 0..count-1 throws IndexOutOfBoundsException.
     */
    MRGSAdvertImpl getAdvertising(int advertisingid) {
        return _mrgsAdverts.get(advertisingid);
    }

    int getAdvertisingCount()
    {
        return _mrgsAdverts.size();
    }

    @Override
    public boolean init(MRGService mrgsService, Bundle sdkOptions, Bundle sdkParams) {
        self = this;
        MRGSAdvertisingFactory.createMRGSAdvertising(false);
        // Both action names are answered by the same uploadFinished.
        mrgsService.registerTransferManagerDelegate("iuas_check_campaign", this);
        mrgsService.registerTransferManagerDelegate("iuas_test_campaign", this);
        return true;
    }

    @Override
    public String getVersionString() {
        return getVersion() + ":" + getBuild();
    }

    @Override
    public String getBuild() {
        return MRGSAdvertisingVersion.FRAMEWORK_BUILD;
    }

    @Override
    public String getName() {
        return "MRGSAdvertisingModule";
    }

    @Override
    public String getVersion() {
        return MRGSAdvertisingVersion.FRAMEWORK_VERSION;
    }

    @Override
    public void onAppStart(Activity activity) {}

    @Override
    public void onAppStop(Activity activity) {}

    @Override
    public void onStart(Activity activity) {}

    @Override
    public void onStop(Activity activity) {}

    @Override
    public void uploadFinished(String answer, MRGSMap sendingParams) {
        MRGSMap jsonObject = MRGSJson.mapWithString(answer);
        if (jsonObject == null) return;
        // Answers without "response", or answers that arrive while the list is empty, are ignored.
        // Entry 0 is the default target.
        if (jsonObject.containsKey("response") && _mrgsAdverts.size() > 0) { //every respone for first mrgsAdvert
            MRGSAdvertImpl mrgsAdvert = _mrgsAdverts.get(0);
            Object advertisingid = sendingParams.getFromPath("SENDING_PARAMS", "advertisingid");
            // Only an Integer id below the list size replaces the default. With three adverts, id
            // 2 selects the third, while id 5 or a missing id keeps entry 0.
            if ((advertisingid != null) && (advertisingid instanceof Integer)) {
                int iAdvertisingid = (Integer)advertisingid;
                if (iAdvertisingid < _mrgsAdverts.size()) {
                    mrgsAdvert = _mrgsAdverts.get(iAdvertisingid);
                }
            }
            boolean isRoller = false;
            // A missing "response_type" counts as not roller.
            if (jsonObject.containsKey("response_type")) {
                isRoller = jsonObject.get("response_type").equals("roller");
            }
            Object responseObject = jsonObject.get("response");
            // A "response" that is not a map is skipped, and no advert is notified.
            if ((responseObject != null) && (responseObject instanceof MRGSMap)) {
                mrgsAdvert.processContentCheck((MRGSMap)jsonObject.get("response"), isRoller);
            }
        }
    }

    /**
     * Failed uploads get no handling here.
     */
    @Override
    public void uploadFailed(MRGSMap saveParams, String errorTitle, MRGSMap sendingParams) {}
}
