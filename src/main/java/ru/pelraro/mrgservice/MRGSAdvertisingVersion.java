package ru.pelraro.mrgservice;

/**
 * getBuild and getVersion read these, joined as "4.1.8:11254".
 */
public class MRGSAdvertisingVersion {
	
	public static final String PROTOCOL_VERSION = "1.0"; // protocol version.
	public static final String FRAMEWORK_VERSION = "4.1.8"; // library version.
	public static final String FRAMEWORK_BUILD = "11254"; // library build.
}
