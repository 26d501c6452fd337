package ru.pelraro.mrgservice;

/**
 * getBuild and getVersion read these, joined as "4.1.14:11263".
 */
public class MRGSFirebaseVersion {

    public static final String PROTOCOL_VERSION = "1.0"; // protocol version.
    public static final String FRAMEWORK_VERSION = "4.1.14"; // library version.
    public static final String FRAMEWORK_BUILD = "11263"; // library build.
}
