package io.mpos.ui;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "io.mpos.ui";
  public static final String BUILD_TYPE = "release";
  // Fields from default config.
  public static final String VERSION_NUMBER = "2.57.0";
  public static final String BUILD = "20210729-a62fbe9233";
}
