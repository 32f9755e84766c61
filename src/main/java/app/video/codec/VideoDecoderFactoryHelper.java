/*
 * Static entry points, called from native code, that create decoders through a
 * VideoDecoderFactory.
 */
package app.video.codec;

import androidx.annotation.Nullable;

import com.ld.sdk_api.base.CalledByNative;
import com.ld.sdk_api.video.VideoCodecInfo;
import com.ld.sdk_api.video.VideoDecoder;
import com.ld.sdk_api.video.VideoDecoderFactory;

public final class VideoDecoderFactoryHelper {
  @Nullable
  @CalledByNative
  public static VideoDecoder createDecoder(
      VideoDecoderFactory decoderFactory, VideoCodecInfo info) {
    // Only the codec name from info is passed on, and the factory may return null.
    return decoderFactory.createDecoder(info.getName());
  }
  @CalledByNative
  public static VideoCodecInfo[] getSupportedCodecs(VideoDecoderFactory decoderFactory) {
    // Always reports an empty codec list.
    return new VideoCodecInfo[0];
  }
  @Deprecated
  @Nullable
  public static VideoDecoder createDecoderByName(
    VideoDecoderFactory decoderFactory, String name) {
    // Always throws, whatever the arguments.
    throw new UnsupportedOperationException("Deprecated and not implemented.");
  }
}
