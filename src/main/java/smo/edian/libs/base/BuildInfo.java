package smo.edian.libs.base;

/**
 * module 构建信息
 */
public final class BuildInfo {
  /**
   * Application ID
   */
  public static final String APPLICATION_ID = "smo.edian.libs.base";

  /**
   * Debug 模式
   */
  public static final boolean DEBUG = false;

  /**
   * Build Type
   */
  public static final String BUILD_TYPE = "release";

  /**
   * Flavor
   */
  public static final String FLAVOR = "";

  /**
   * Version Code
   */
  public static final int VERSION_CODE = 20181101;

  /**
   * Version Name
   */
  public static final String VERSION_NAME = "2.0.3";
}
