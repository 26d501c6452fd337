/*
 * Links game-center data loading to the transfer manager. init registers for "iuas_get_gamecenter"
 * answers and creates the MRGSGameCenter with the app context. Each activity start asks its data
 * provider to load data. A successful answer carrying a "response" map is passed to proceedData,
 * and a failed upload calls dataLoadingError.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.os.Bundle;

import ru.pelraro.mrgservice.gc.MRGSGameCenter;

class MRGSGameCenterModule implements MRGSModule, MRGSTransferManager.MRGSTransferManagerDelegate {
    private MRGSGameCenter gameCenter;

    @Override
    public boolean init(MRGService mrgsService, Bundle sdkOptions, Bundle sdkParams) {
        mrgsService.registerTransferManagerDelegate("iuas_get_gamecenter", this);

        gameCenter = new MRGSGameCenter(MRGService.getAppContext());
        return true;
    }

    @Override
    public String getVersionString() {
        return getVersion() + ":" + getBuild();
    }

    @Override
    public String getBuild() {
        return MRGSGameCenterVersion.FRAMEWORK_BUILD;
    }

    @Override
    public String getName() {
        return "MRGSGameCenterModule";
    }

    @Override
    public String getVersion() {
        return MRGSGameCenterVersion.FRAMEWORK_VERSION;
    }

    @Override
    public void onAppStart(Activity activity) {

    }

    @Override
    public void onAppStop(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {
        // Requires init to have run first, since gameCenter is only assigned there.
        gameCenter.getDataProvider().loadData(false);
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void uploadFinished(String answer, MRGSMap sendingParams) {

        MRGSMap jsonObject = MRGSJson.mapWithString(answer);
        if (jsonObject == null) return;

        // An answer whose "response" is missing or is not a map is ignored, and the provider gets
        // no error call in that case.
        if (jsonObject.containsKey("response") && gameCenter != null && (jsonObject.get("response") instanceof MRGSMap)) {
            gameCenter.getDataProvider().proceedData((MRGSMap) jsonObject.get("response"));
        }
    }

    @Override
    public void uploadFailed(MRGSMap saveParams, String errorTitle, MRGSMap sendingParams) {
        MRGSLog.error("MRGSGameCenterModule.uploadFailed error = " + errorTitle);
        // Guarded so that a failure reported before init does not touch a null gameCenter.
        if (gameCenter != null) {
            gameCenter.getDataProvider().dataLoadingError();
        }
    }
}
