package com.belrelia.sdk.notifications;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_PACKAGE_NAME = "com.belrelia.sdk.notifications";
  public static final String GIT_INFO = "Git: release/5.8.2 (f6e121fe8) by Pat Sample 2023.05.01 at 23:43:38 PDT";
}
