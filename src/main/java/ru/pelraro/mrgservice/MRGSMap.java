package ru.pelraro.mrgservice;

import java.util.HashMap;

/**
 * A map of string keys, as the server's JSON answers and the request params are kept.
 */
public class MRGSMap extends HashMap<String, Object> {
    public Object get(String key, Object defaultValue) {
        return getOrDefault(key, defaultValue);
    }

    public Object valueForKey(String key) {
        return get(key);
    }

    /**
     * Walks the nested maps along the keys; null where a level is missing or not a map.
     */
    public Object getFromPath(String... keys) {
        Object value = this;
        for (String key : keys) {
            if (!(value instanceof MRGSMap)) return null;
            value = ((MRGSMap) value).get(key);
        }
        return value;
    }
}
