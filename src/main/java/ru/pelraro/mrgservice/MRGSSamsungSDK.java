package ru.pelraro.mrgservice;

import java.util.HashMap;
import java.util.Map;

/**
 * The Samsung billing params, set from the sdk params Bundle named by getSdkName.
 */
class MRGSSamsungSDK {
    private final Map<String, String> params = new HashMap<>();

    String getSdkName() {
        return "SamsungBilling";
    }

    void setParam(String key, String value) {
        params.put(key, value);
    }

    boolean isEnable() {
        return "true".equals(params.get("enable"));
    }

    String getOperationMode() {
        return params.get("operationMode");
    }
}
