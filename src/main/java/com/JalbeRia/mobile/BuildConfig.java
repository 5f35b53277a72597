package com.JalbeRia.mobile;

/**
 * Auto-generated BuildConfig class for JalbeRia
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "com.JalbeRia2.mobile";
    public static final String BUILD_TYPE = "debug";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
    public static final String DEFAULT_ENVIRONMENT = "DEVELOPMENT";
}
