package com.evralix.miyu;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.evralix.miyu";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "qihoo";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "0.11";
}
