package ru.pelraro.mrgservice;

import java.util.ArrayList;
import java.util.List;

/**
 * The chosen store's billing. Receipt check results go to the app's delegate; while the activity
 * is paused they are held and handed on in order on resume.
 */
public abstract class MRGSBilling {
    public interface MRGSBillingDelegate {
        void onReceiptSuccess(String response, String sq, MRGSMap sendingParams);

        void onReceiptFail(String error, String sq, MRGSMap sendingParams);
    }

    private static MRGSBilling instance;
    private MRGSBillingDelegate delegate;
    private boolean paused;
    private final List<Runnable> held = new ArrayList<>();

    /**
     * Makes the store billing whose NAME is given; an unknown name makes none.
     */
    static void createInstance(String name) {
        instance = MRGSGoogleBillingV2.NAME.equals(name) ? new MRGSGoogleBillingV2()
                : MRGSSamsungIAP.NAME.equals(name) ? new MRGSSamsungIAP() : null;
        if (instance == null) MRGSLog.error("MRGSBilling unknown billing " + name);
    }

    public static MRGSBilling instance() {
        return instance;
    }

    public static boolean isInstantiated() {
        return instance != null;
    }

    public abstract String getBillingName();

    public void setDelegate(MRGSBillingDelegate delegate) {
        this.delegate = delegate;
    }

    void onResume() {
        paused = false;
        while (!held.isEmpty()) deliver(held.remove(0));
    }

    void onPause() {
        paused = true;
    }

    void requestSuccess(String response, String sq, MRGSMap sendingParams) {
        deliver(() -> delegate.onReceiptSuccess(response, sq, sendingParams));
    }

    void requestFail(String error, String sq, MRGSMap sendingParams) {
        deliver(() -> delegate.onReceiptFail(error, sq, sendingParams));
    }

    private void deliver(Runnable result) {
        if (paused) {
            held.add(result);
        } else if (delegate != null) {
            result.run();
        }
    }
}
