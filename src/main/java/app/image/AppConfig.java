/*
 * Holds fixed build constants: debug off, release build type, application id.
 */
package app.image;

public final class AppConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lihang";
  public static final String BUILD_TYPE = "release";
}
