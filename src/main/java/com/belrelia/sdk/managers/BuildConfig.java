package com.belrelia.sdk.managers;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "5.6";
  public static final String LIBRARY_PACKAGE_NAME = "com.belrelia.sdk.managers";
  public static final String GIT_INFO = "Git: release/5.8.2 (f6e121fe8) by Pat Sample 2023.05.01 at 23:43:35 PDT";
}
