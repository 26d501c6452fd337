/*
 * Checks the Google billing path end to end. Receipt check answers from the server reach the
 * billing delegate as success or fail strings, and a valid purchase also logs Firebase events.
 * Results wait while the service is stopped, and the "billing" option picks the store or none.
 */
package ru.pelraro.mrgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class BillingTest extends SdkTestBase {
    /**
     * A Google product in JSON; 1990000 price micros divided by one million gives the 1.99 that
     * the Firebase log must show.
     */
    static final String SKU = "{\"productId\":\"gems\",\"price_amount_micros\":\"1990000\","
            + "\"price_currency_code\":\"USD\",\"type\":\"inapp\"}";
    /**
     * Each delegate call is recorded as "success|fail <text> <sq>", in the order the calls were
     * made.
     */
    private final List<String> results = new ArrayList<>();

    private void startGoogle() {
        start("google", new Bundle());
        // Set after start, so the delegate goes to the store instance that start has just made.
        MRGSBilling.instance().setDelegate(new MRGSBilling.MRGSBillingDelegate() {
            @Override
            public void onReceiptSuccess(String response, String sq, MRGSMap sendingParams) {
                results.add("success " + response + " " + sq);
            }

            @Override
            public void onReceiptFail(String error, String sq, MRGSMap sendingParams) {
                results.add("fail " + error + " " + sq);
            }
        });
    }

    private void checkReceipt(MRGSMap sendingParams) throws InterruptedException {
        // The POST carries the receipt; the sendingParams stay on the device and come back to the
        // billing code with the answer.
        MRGService.getTransferManager().send("BankCheckReceipt", null, map("receipt", "r1"), sendingParams);
        deliver();
    }

    @Test
    public void receiptAnswerReachesBillingAndFirebase() throws Exception {
        startGoogle();
        server.answer("BankCheckReceipt", "{\"action\":\"BankCheckReceipt\",\"response\":\"ok\",\"sq\":7}");
        checkReceipt(map("GOOGLE_ITEM", SKU, "GOOGLE_DATA", "data", "GOOGLE_SIGNATURE", "sig"));

        // The sq 7 in the answer comes through as the delegate's sq.
        assertEquals(List.of("success ok 7"), results);
        // The registration was just stored, so the purchase falls inside all three windows and
        // each window gets an event.
        for (String event : new String[] {"mrgs_valid_inapp_purchase", "Purchases1D", "Purchases7D", "Purchases28D"}) {
            assertTrue(event, logged("FirebaseAnalytics", event));
        }
        assertTrue(logged("FirebaseAnalytics", "price=1.99"));
        assertTrue(logged("FirebaseAnalytics", "sku=gems"));
        assertTrue(logged("FirebaseAnalytics", "currency=USD"));
    }

    @Test
    public void failedRequestReachesUploadFailed() throws Exception {
        startGoogle();
        // With no answer text the server replies 404, which arrives as a [NetProblem] fail with a
        // null sq.
        server.answer("BankCheckReceipt", null);
        checkReceipt(map());

        assertEquals(List.of("fail [NetProblem] BankCheckReceipt - HTTP 404 null"), results);
    }

    @Test
    public void billingAnswerRules() throws Exception {
        startGoogle();
        // No answer is set yet, so the reply is taken as a refused receipt with an empty sq.
        checkReceipt(map());
        server.answer("BankCheckReceipt", "{\"action\":\"BankCheckReceipt\",\"response\":\"ok\"}");
        // A stat-only check makes no delegate call, so three checks give two results.
        checkReceipt(map("PAYMENT_STAT_ONLY", true));
        checkReceipt(map("PAYMENT_STAT_ONLY", false));

        assertEquals(List.of("fail [SrvAns]receipt refused ", "success ok "), results);
    }

    @Test
    public void resultIsHeldWhilePaused() throws Exception {
        startGoogle();
        // Stopping the service pauses billing, so the delivered fail is held instead of being
        // passed on.
        service.onStop(null);
        checkReceipt(map());
        assertTrue(results.isEmpty());

        // Starting again hands the held fail to the delegate at once, without any deliver call.
        service.onStart(null);
        assertEquals(List.of("fail [SrvAns]receipt refused "), results);
    }

    @Test
    public void optionsChooseTheStore() {
        start("google", new Bundle());
        assertTrue(MRGSBilling.instance() instanceof MRGSGoogleBillingV2);
        assertTrue(logged("MRGSPayLog", "MRGSGoogleBillingV2: init"));

        Bundle samsung = new Bundle();
        samsung.putString("operationMode", "1");
        Bundle params = new Bundle();
        params.putBundle("SamsungBilling", samsung);
        // Samsung without "enable" set to "true" is still chosen, but its init is skipped, so
        // nothing is logged.
        start("samsung", params);
        assertTrue(MRGSBilling.instance() instanceof MRGSSamsungIAP);
        assertFalse(logged("MRGSPayLog", "MRGSSamsungIAP"));

        samsung.putString("enable", "true");
        // With enable set, init is called and receives the operationMode param.
        start("samsung", params);
        assertTrue(logged("MRGSPayLog", "MRGSSamsungIAP: init operationMode 1"));
    }

    @Test
    public void initWithoutAKnownStoreReturnsFalse() {
        start("unknown", new Bundle());
        assertFalse(MRGSBilling.isInstantiated());
        // A missing "billing" option fails the same way; both starts log the billing module's init
        // as false.
        start(null, new Bundle());
        assertEquals(2, ShadowLog.getLogsForTag("MRGService").stream()
                .filter(item -> item.msg.equals("MRGSBillingModule 4.1.8:11254 init false")).count());
    }
}
