/*
 * Gives each test a fresh server and shared helpers. start builds MRGService with the test's
 * billing name and params and the server's URL. deliver runs one result on the main thread, logged
 * searches log lines by tag, and map builds an MRGSMap from key/value pairs.
 */
package ru.pelraro.mrgservice;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;

/**
 * Starts the server stand-in for each test, and MRGService against it as an app does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected ServerStandIn server;
    /**
     * The service from the last start call, for tests that pass start and stop to it directly.
     */
    protected MRGService service;

    @Before
    public void startServer() throws IOException {
        server = new ServerStandIn();
    }

    @After
    public void stopServer() {
        server.close();
    }

    protected MRGService start(String billing, Bundle sdkParams) {
        Bundle options = new Bundle();
        // A null billing name leaves the option out entirely.
        if (billing != null) options.putString("billing", billing);
        options.putString("serverUrl", server.url());
        return service = new MRGService(RuntimeEnvironment.getApplication(), options, sdkParams);
    }

    /**
     * Waits for the next answer or failure from the server and hands it, alone, to the delegates.
     */
    protected static void deliver() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Polls up to 500 times at 10 ms, about five seconds, for the background send to queue its
        // main-thread task.
        for (int i = 0; i < 500 && looper.isIdle(); i++) {
            Thread.sleep(10);
        }
        // Runs exactly one task, so a test that sends two requests calls deliver twice.
        looper.runOneTask();
    }

    protected static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    protected static MRGSMap map(Object... keysAndValues) {
        MRGSMap map = new MRGSMap();
        // Even-indexed arguments are keys and the following ones their values, e.g. map("a", 1)
        // gives {a=1}; keys must be Strings and the argument count must be even.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
