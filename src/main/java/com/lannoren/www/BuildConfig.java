package com.lannoren.www;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.lannoren.www";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "app360";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "1.0.7";
}
