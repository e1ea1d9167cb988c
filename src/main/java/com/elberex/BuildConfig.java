package com.elberex;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.elberex";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "Elberex_blankNoConf";
    public static final int VERSION_CODE = 2021011809;
    public static final String VERSION_NAME = "8.9.1";
    // Fields from product flavor: Elberex_blank
    public static final String FLAVOR_company = "Elberex_blank";
    // Fields from product flavor: noConf
    public static final String FLAVOR_conference = "noConf";
}
