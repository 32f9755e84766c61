/*
 * Native-callable encoder hooks: the handle is always 0, and every encoder is reported as
 * supported.
 */
package app.video.codec;

import com.ld.sdk_api.base.CalledByNative;
import com.ld.sdk_api.video.VideoEncoder;

public final class VideoEncoderHelper {
  @CalledByNative
  public static long getNativeEncoderHandle(VideoEncoder encoder) {
    return 0;
  }
  @CalledByNative
  public static boolean isSupported(VideoEncoder encoder) {
    return true;
  }
}
