package smo.edian.libs.widget;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "smo.edian.libs.widget";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 20181101;
  public static final String VERSION_NAME = "2.0.3";
}
