/*
 * Creates the shared MRGSMyComSupport object and fills it from SDK parameters. init creates the
 * object before validating anything. As a result, isInitialized reports true even when parameter
 * setup fails and init returns false. Other code reaches the object through the static
 * getMyComSupport.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.os.Bundle;

class MRGSSupportModule implements MRGSModule {

    /**
     * Static, so every module instance and every static accessor share one object. The latest init
     * replaces it.
     */
    static MRGSMyComSupport myComSupport;

    @Override
    public boolean init(MRGService mrgsService, Bundle sdkOptions, Bundle sdkParams) {
        myComSupport = new MRGSMyComSupport();
        return updateSdkOptions(sdkParams);
    }

    private boolean updateSdkOptions(Bundle sdkParams) {
        // A null or empty params bundle, or an empty sub-bundle, makes init return false. The
        // support object still exists in that case, with no parameters set.
        if (sdkParams == null || sdkParams.isEmpty()) {
            MRGSLog.error("MRGSSupportModule updateSdkOptions sdkParams is null or empty");
            return false;
        }

        // Only the sub-bundle named after the support SDK is read, and each entry is copied as a
        // string.
        Bundle myComSupport_params = sdkParams.getBundle(myComSupport.getSdkName());
        if (myComSupport_params == null || myComSupport_params.isEmpty()) {
            MRGSLog.error("MRGSSupportModule updateSdkOptions MyComSupport params is null or empty");
            return false;
        }

        for (String key: myComSupport_params.keySet()) {
            myComSupport.setParam(key, myComSupport_params.getString(key));
        }

        return true;
    }

    static boolean isInitialized() {
        return myComSupport != null;
    }

    /**
     * Logs an error but still returns null when called before init.
     */
    static MRGSMyComSupport getMyComSupport() {
        if (myComSupport == null) {
            MRGSLog.error("MRGSMyComSupport getMyComSupport() called before init!!!");
        }
        return myComSupport;
    }

    @Override
    public String getVersionString() {
        return getVersion() + ":" + getBuild();
    }

    @Override
    public String getBuild() {
        return MRGSSupportVersion.FRAMEWORK_BUILD;
    }

    @Override
    public String getName() {
        return "MRGSSupportModule";
    }

    @Override
    public String getVersion() {
        return MRGSSupportVersion.FRAMEWORK_VERSION;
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
}
