/*
 * Native-callable hook for a decoder's native handle; it always returns 0.
 */
package app.video.codec;

import com.ld.sdk_api.base.CalledByNative;
import com.ld.sdk_api.video.VideoDecoder;

public final class NativeVideoDecoderHelper {
  @CalledByNative
  public static long getNativeDecoderHandle(VideoDecoder decoder) {
    return 0;
  }
}
