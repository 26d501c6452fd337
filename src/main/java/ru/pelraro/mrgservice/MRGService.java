/*
 * Builds the shared SDK state. It stores the application context and a transfer manager in static
 * fields, so a later construction replaces both. It then inits the five modules in list order and
 * logs each result. The activity's start and stop go to every module in that same order.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

/**
 * The SDK's start: creates and inits the five modules and passes the activity's start and stop to
 * them. The option "serverUrl" gives the server that the transfer manager sends requests to.
 */
public class MRGService {
    private static Context appContext;
    private static MRGSTransferManager transferManager;
    private final List<MRGSModule> modules = Arrays.asList(new MRGSAdvertisingModule(), new MRGSBillingModule(),
            new MRGSFirebaseModule(), new MRGSGameCenterModule(), new MRGSSupportModule());

    public MRGService(Context context, Bundle sdkOptions, Bundle sdkParams) {
        appContext = context.getApplicationContext();
        // Created before the module loop, so any registerTransferManagerDelegate call made during
        // a module's init finds it.
        transferManager = new MRGSTransferManager(sdkOptions.getString("serverUrl"));
        for (MRGSModule module : modules) {
            boolean ok = module.init(this, sdkOptions, sdkParams);
            // Logs "name version init true|false" for each module; the tests match these lines.
            MRGSLog.v(module.getName() + " " + module.getVersionString() + " init " + ok);
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static MRGSTransferManager getTransferManager() {
        return transferManager;
    }

    void registerTransferManagerDelegate(String action, MRGSTransferManager.MRGSTransferManagerDelegate delegate) {
        transferManager.registerDelegate(action, delegate);
    }

    public void onStart(Activity activity) {
        for (MRGSModule module : modules) {
            module.onStart(activity);
        }
    }

    public void onStop(Activity activity) {
        for (MRGSModule module : modules) {
            module.onStop(activity);
        }
    }
}
