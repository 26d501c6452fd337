/*
 * Checks the Firebase analytics module: the purchase windows measured from the registration time,
 * that nothing is tracked for a refused receipt or empty purchase data, and which value types
 * sendEvent keeps.
 */
package ru.pelraro.mrgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

public class FirebaseTest extends SdkTestBase {
    @Test
    public void purchaseWindowsAndMissingRegistration() {
        start("google", new Bundle());
        MRGSFirebaseAnalytics analytics = MRGSFirebaseAnalytics.getInstance();
        // 172800 seconds back is past the first day but inside the first week and the first month.
        int twoDaysBack = MRGS.timeUnix() - 2 * 24 * 3600;
        assertFalse(analytics.isFirstDayAfterRegistration(twoDaysBack));
        assertTrue(analytics.isFirstWeekAfterRegistration(twoDaysBack));
        assertTrue(analytics.isFirstMonthAfterRegistration(twoDaysBack));
        // 2592000 seconds back is outside both the week window and the month window.
        int thirtyDaysBack = MRGS.timeUnix() - 30 * 24 * 3600;
        assertFalse(analytics.isFirstWeekAfterRegistration(thirtyDaysBack));
        assertFalse(analytics.isFirstMonthAfterRegistration(thirtyDaysBack));

        assertTrue(analytics.getRegisterTime() > 0);
        // Putting null removes the key from SharedPreferences, and with no registration stored
        // getRegisterTime returns -1.
        MRGS.setUserDefaults("MRGServiceApplication", null);
        assertEquals(-1, analytics.getRegisterTime());
    }

    @Test
    public void incompletePurchaseOrRefusedReceiptTracksNothing() throws Exception {
        start("google", new Bundle());
        // No answer is set, so this receipt is refused and nothing is tracked.
        MRGService.getTransferManager().send("BankCheckReceipt", null, null,
                map("GOOGLE_ITEM", BillingTest.SKU, "GOOGLE_DATA", "data", "GOOGLE_SIGNATURE", "sig"));
        deliver();
        server.answer("BankCheckReceipt", "{\"action\":\"BankCheckReceipt\",\"response\":\"ok\"}");
        // An accepted answer with empty GOOGLE_DATA is logged as empty purchase data and also
        // tracks nothing.
        MRGService.getTransferManager().send("BankCheckReceipt", null, null,
                map("GOOGLE_ITEM", BillingTest.SKU, "GOOGLE_DATA", "", "GOOGLE_SIGNATURE", "sig"));
        deliver();

        assertTrue(logged("MRGService", "purchaseData is empty"));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").isEmpty());
    }

    @Test
    public void sendEventKeepsOnlyItsValueTypes() {
        start("google", new Bundle());
        Map<String, Object> params = new HashMap<>();
        params.put("level", 3);
        params.put("name", "hero");
        params.put("won", true);
        params.put("score", 1.5f);
        params.put("time", 2.5d);
        MRGSFirebaseAnalytics.getInstance().sendEvent("level_up", params);
        // An event with an empty name is dropped, so only one Firebase line is logged.
        MRGSFirebaseAnalytics.getInstance().sendEvent("", params);

        String event = ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg;
        assertTrue(event.startsWith("level_up "));
        // Each value is checked separately, since the params come from a HashMap and their order
        // is not fixed.
        for (String value : new String[] {"level=3", "name=hero", "won=true", "score=1.5"}) {
            assertTrue(value, event.contains(value));
        }
        // The Double value is left out, while the Float value is kept.
        assertFalse(event.contains("time"));
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseAnalytics").size());
    }
}
