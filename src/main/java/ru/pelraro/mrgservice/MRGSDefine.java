package ru.pelraro.mrgservice;

public class MRGSDefine {
    public static final String PASTEBOARD_ENCRYPT_APPLICATIONS = "MRGServiceApplications";

    /**
     * Hands the string back as it is.
     */
    public static String show_encript_string(String string) {
        return string;
    }
}
