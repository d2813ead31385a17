package com.ralneza;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.ralneza";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 62;
    public static final String VERSION_NAME = "build-62";
    public static final String PROVIDER_AUTHORITY = "com.ralneza";
    public static final String SERVER_ENDPOINT = "https://api.example/v2";
}
