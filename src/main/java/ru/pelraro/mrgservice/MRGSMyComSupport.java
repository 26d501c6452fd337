package ru.pelraro.mrgservice;

import java.util.HashMap;
import java.util.Map;

/**
 * The MyComSupport params, set from the sdk params Bundle named by getSdkName.
 */
public class MRGSMyComSupport {
    private final Map<String, String> params = new HashMap<>();

    public String getSdkName() {
        return "MyComSupport";
    }

    void setParam(String key, String value) {
        params.put(key, value);
    }

    public String getParam(String key) {
        return params.get(key);
    }
}
