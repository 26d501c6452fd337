/*
 * A singleton wrapper over Firebase Analytics that sends custom events and purchase events.
 * createInstance must run before getInstance, and init must run before any send, because init
 * obtains the FirebaseAnalytics object. init also stores the first-run Unix time once, in an
 * encoded user-defaults entry. trackPurchase reads sku, price and currency from the sku-details
 * JSON and logs a valid-purchase event. It also logs 1-day, 7-day and 28-day cohort events when
 * the purchase falls inside those windows after the stored time.
 */
package ru.pelraro.mrgservice;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import ru.pelraro.mrgservice.utils.MRGSStringUtils;

public class MRGSFirebaseAnalytics {
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Replaced on every createInstance call. getInstance only logs an error when it is null and
     * still returns null.
     */
    private static MRGSFirebaseAnalytics instance = null;

    private static String FIRST_DAY_PURCHASE = "Purchases1D";
    private static String FIRST_WEEK_PURCHASE = "Purchases7D";
    private static String FIRST_MONTH_PURCHASE = "Purchases28D";
    private static String VALID_PURCHASE = "mrgs_valid_inapp_purchase";
    private static final String RegisterTimeKey = "applicationRegisterTime";
    private static final String ServiceAppKey = "MRGServiceApplication";

    MRGSFirebaseAnalytics() {
    }

    /**
     * FirebaseApp must be initialized before FirebaseAnalytics.getInstance is called with the same
     * context.
     */
    void init(Context context) {
        FirebaseApp.initializeApp(context);
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // -1 means the entry is missing or unreadable. Only then is the current time stored, so
        // later inits keep the first value.
        if (getRegisterTime() < 0) {
            MRGSMap info = new MRGSMap();
            info.put(RegisterTimeKey, MRGS.timeUnix());
            saveAppInfo(info, ServiceAppKey);
        }
    }

    public static MRGSFirebaseAnalytics getInstance() {
        if (instance == null)
            MRGSLog.error("MRGSFirebase getInstance called before init!!!");
        return instance;
    }

    static MRGSFirebaseAnalytics createInstance() {
        instance = new MRGSFirebaseAnalytics();
        return instance;
    }

    /**
     * An empty event name or a null map sends nothing. Only String, Integer, Boolean and Float
     * values are copied, so values such as Long or Double are silently left out.
     */
    public void sendEvent(String event, Map<String, Object> eventParams) {
        MRGSLog.function();

        if (MRGSStringUtils.isEmpty(event) || eventParams == null) {
            return;
        }

        Bundle data = new Bundle();
        for (Map.Entry<String, Object> entry : eventParams.entrySet()) {
            if (entry.getValue() instanceof String) {
                data.putString(entry.getKey(), (String) entry.getValue());
            }
            if (entry.getValue() instanceof Integer) {
                data.putInt(entry.getKey(), (int) entry.getValue());
            }
            if (entry.getValue() instanceof Boolean) {
                data.putBoolean(entry.getKey(), (boolean) entry.getValue());
            }
            if (entry.getValue() instanceof Float) {
                data.putFloat(entry.getKey(), (float) entry.getValue());
            }
        }
        sendEvent(event, data);

    }

    /**
     * An empty name or null bundle is skipped. Otherwise init must already have set
     * firebaseAnalytics.
     */
    public void sendEvent(String event, Bundle data) {
        MRGSLog.function();

        if (MRGSStringUtils.isEmpty(event) || data == null) {
            return;
        }
        firebaseAnalytics.logEvent(event, data);
    }

    void trackPurchase(String skuDetails, String purchaseData, String signature) {

        // If the JSON fails to parse, or any of the four keys is missing, nothing is sent.
        MRGSMap purchaseMap = MRGSJson.mapWithString(skuDetails);
        if (purchaseMap == null) {
            return;
        }
        Object productIdObj = purchaseMap.get("productId");
        Object priceAmountMicrosObj = purchaseMap.get("price_amount_micros");
        Object currencyObj = purchaseMap.get("price_currency_code");
        Object type = purchaseMap.get("type");

        if ((productIdObj != null) && (priceAmountMicrosObj != null) && (currencyObj != null) && (type != null)) {
            // Converts micros to currency units. For example, 1990000 × 0.000001 = 1.99.
            double priceAmount = Double.valueOf(priceAmountMicrosObj.toString()) * 0.000001;
            String currency = currencyObj.toString();
            String productId = (String) productIdObj;

            sendPurchase(productId, priceAmount, currency);
        }
    }

    private void sendPurchase(String productID, double revenue, String currency) {
        MRGSLog.function();

        Bundle eventValues = new Bundle();
        eventValues.putString("sku", productID);
        eventValues.putDouble("price", revenue);
        eventValues.putString("currency", currency);

        MRGSLog.v("MRGSFirebase " + VALID_PURCHASE);
        // The valid-purchase event is sent even when no registration time is stored.
        firebaseAnalytics.logEvent(VALID_PURCHASE, eventValues);

        int registerTime = getRegisterTime();
        if (registerTime < 0) {
            MRGSLog.v("MRGSFirebase no register time");
            return;
        }

        // The windows nest. A purchase 5 hours after registration logs all three cohort events,
        // while one on day 3 logs only 7D and 28D.
        if (isFirstDayAfterRegistration(registerTime)) {
            MRGSLog.v("MRGSFirebase " + FIRST_DAY_PURCHASE);
            firebaseAnalytics.logEvent(FIRST_DAY_PURCHASE, eventValues);
        }

        if (isFirstWeekAfterRegistration(registerTime)) {
            firebaseAnalytics.logEvent(FIRST_WEEK_PURCHASE, eventValues);
            MRGSLog.v("MRGSFirebase " + FIRST_WEEK_PURCHASE);
        }

        if (isFirstMonthAfterRegistration(registerTime)) {
            firebaseAnalytics.logEvent(FIRST_MONTH_PURCHASE, eventValues);
            MRGSLog.v("MRGSFirebase " + FIRST_MONTH_PURCHASE);
        }
    }

    /**
     * Reads the encoded user-defaults entry and decodes it with loadAppInfo. A missing entry or a
     * missing key gives -1.
     */
    int getRegisterTime() {
        MRGSMap mrgsMap = loadAppInfo(MRGS.getUserDefaults(ServiceAppKey, null));
        if (mrgsMap == null) {
            return -1;
        }
        return (int) mrgsMap.get(RegisterTimeKey, -1);
    }

    /**
     * The difference is in seconds and the bound of 86400 is inclusive. A negative difference,
     * meaning the current time is before registration, returns false.
     */
    boolean isFirstDayAfterRegistration(int registerTime) {
        int currentUtcTime = MRGS.timeUnix(); //UTC
        int diff = currentUtcTime - registerTime;
        return diff >= 0 && diff <= (3600 * 24);
    }

    boolean isFirstWeekAfterRegistration(int registerTime) {
        int currentUtcTime = MRGS.timeUnix(); //UTC
        int diff = currentUtcTime - registerTime;
        // 7 days is 604800 seconds.
        return diff >= 0 && diff <= (3600 * 24 * 7);
    }

    boolean isFirstMonthAfterRegistration(int registerTime) {
        int currentUtcTime = MRGS.timeUnix(); //UTC
        int diff = currentUtcTime - registerTime;
        // 28 days is 2419200 seconds.
        return diff >= 0 && diff <= (3600 * 24 * 28);
    }

    /**
     * Archives the map, encodes it with MRGS.encode using the key bytes from MRGSDefine,
     * Base64-encodes the result, and stores it. loadAppInfo reverses these steps with the same
     * key, so the two must stay in step.
     */
    private void saveAppInfo(MRGSMap info, String key) {
        MRGS.setUserDefaults(key, Base64.encodeToString(MRGS.encode(MRGSArchive.archiveWithObject(info).encodeObject(),
                MRGSDefine.show_encript_string(MRGSDefine.PASTEBOARD_ENCRYPT_APPLICATIONS).getBytes()), Base64.DEFAULT));
    }

    /**
     * The parameter holds the stored encoded string rather than a key. Null input, or a decoded
     * object that is not a map, returns null.
     */
    private MRGSMap loadAppInfo(String key) {
        if (key == null) return null;
        Object objectInfo = MRGSArchive.unarchiveObjectWithData(MRGS.decode(Base64.decode(key, Base64.DEFAULT),
                MRGSDefine.show_encript_string(MRGSDefine.PASTEBOARD_ENCRYPT_APPLICATIONS).getBytes()));

        if (objectInfo instanceof MRGSMap) {
            return (MRGSMap) objectInfo;
        }
        return null;
    }
}
