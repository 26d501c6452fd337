package ru.pelraro.mrgservice;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Turns a map into bytes, as JSON, and back.
 */
public class MRGSArchive {
    private final MRGSMap object;

    private MRGSArchive(MRGSMap object) {
        this.object = object;
    }

    public static MRGSArchive archiveWithObject(MRGSMap object) {
        return new MRGSArchive(object);
    }

    public byte[] encodeObject() {
        return new JSONObject(object).toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Null for bytes that don't decode to a map.
     */
    public static Object unarchiveObjectWithData(byte[] data) {
        return MRGSJson.mapWithString(new String(data, StandardCharsets.UTF_8));
    }
}
