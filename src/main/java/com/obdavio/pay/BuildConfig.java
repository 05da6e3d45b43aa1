package com.obdavio.pay;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.syh.pay";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "syh";
  public static final int VERSION_CODE = 52;
  public static final String VERSION_NAME = "2.2.2";
}
