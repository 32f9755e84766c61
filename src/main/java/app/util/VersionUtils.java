/*
 * Compares two dotted numeric version strings, returning 1 when nowVersion is newer, -1 when it is
 * older and 0 when they are equal.
 */
package app.util;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 版本控制，这个主要是针对比如说 7.10.12 ， 7.9.40 两个版本的大小比较， 7.10.12 > 7.9.40  1,-1
 * 
 * 
 */
public class VersionUtils {

  /**
   * Walks the shared segments until one differs. For "7.10.12" vs "7.9.40", 7-7 is 0 and 10-9 is
   * 1, so the result is 1. Null input or a non-numeric segment is caught: its message is shown as
   * a toast and 0 is returned.
   */
  public static int compareVersion(String nowVersion, String serverVersion){
    try {
      if(nowVersion.equals(serverVersion)){
        return 0;
      }
      String[] version1Array = nowVersion.split("\\.");
      String[] version2Array = serverVersion.split("\\.");
      int index = 0;
      int minLen = Math.min(version1Array.length, version2Array.length);
      int diff = 0;
      while (index < minLen
          && (diff = Integer.parseInt(version1Array[index]) - Integer.parseInt(version2Array[index])) == 0) {
        index++;
      }
      // When all shared segments are equal, any nonzero extra segment decides the result. So
      // "1.0.0" vs "1.0" gives 0, and "1.0.1" vs "1.0" gives 1.
      if (diff == 0) {
        for (int i = index; i < version1Array.length; i++) {
          if (Integer.parseInt(version1Array[i]) > 0) {
            return 1;
          }
        }

        for (int i = index; i < version2Array.length; i++) {
          if (Integer.parseInt(version2Array[i]) > 0) {
            return -1;
          }
        }
        return 0;
      } else {
        return diff > 0 ? 1 : -1;
      }
    }catch (Exception e){
      ToastUtils.showShort(e.getMessage());
      return 0;
    }
  }

}
