package ru.pelraro.mrgservice;

import android.app.Activity;
import android.os.Bundle;

/**
 * A part of the SDK that MRGService creates, inits and passes the activity's start and stop to.
 */
interface MRGSModule {
    boolean init(MRGService mrgsService, Bundle sdkOptions, Bundle sdkParams);

    String getVersionString();

    String getBuild();

    String getName();

    String getVersion();

    void onAppStart(Activity activity);

    void onAppStop(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);
}
