/**
 * Automatically generated file. DO NOT MODIFY
 */
package com.qualadex.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.qualadex.android";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "11.12.7229";
}
