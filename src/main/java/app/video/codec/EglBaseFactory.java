/*
 * Static factory that builds EGL wrappers, choosing between the EGL 1.4 and EGL 1.0
 * implementations. createWithContext dispatches on the shared context: with none it picks EGL 1.4
 * when the device supports it and EGL 1.0 otherwise, and a typed context picks the matching
 * implementation and unwraps its raw context. create and createDefault use the plain config
 * attributes.
 */
package app.video.codec;

import androidx.annotation.Nullable;

import com.ld.sdk_api.video.EglBase;
import com.ld.sdk_api.video.EglBase10;
import com.ld.sdk_api.video.EglBase10Impl;
import com.ld.sdk_api.video.EglBase14;
import com.ld.sdk_api.video.EglBase14Impl;

import javax.microedition.khronos.egl.EGLContext;

public final class EglBaseFactory {
  public static EglBase createDefault() {
    return createWithContext(null, EglBase.CONFIG_PLAIN);
  }
  public static EglBase create(EglBase.Context sharedContext) {
    return createWithContext(sharedContext, EglBase.CONFIG_PLAIN);
  }
  public static EglBase createWithContext(
      @Nullable EglBase.Context sharedContext, int[] configAttributes) {
    if (sharedContext == null) {
      return EglBase14Impl.isEGL14Supported() ? createEgl14Default(configAttributes)
                                              : createEgl10Default(configAttributes);
    } else if (sharedContext instanceof EglBase14.Context) {
      return createEgl14((EglBase14.Context) sharedContext, configAttributes);
    } else if (sharedContext instanceof EglBase10.Context) {
      return createEgl10((EglBase10.Context) sharedContext, configAttributes);
    }
    // Any other Context subtype is rejected.
    throw new IllegalArgumentException("Unrecognized Context");
  }
  public static EglBase10 createEgl10(EglBase10.Context sharedContext, int[] configAttributes) {
    // A null wrapper passes null as the raw shared context.
    return new EglBase10Impl(
        sharedContext == null ? null : sharedContext.getRawContext(), configAttributes);
  }
  /**
   * The FromRaw variants take the platform EGL context directly instead of a wrapper.
   */
  public static EglBase10 createEgl10FromRaw(EGLContext eglContext, int[] configAttributes) {
    return new EglBase10Impl(eglContext, configAttributes);
  }
  /**
   * The Default variants pass no shared context.
   */
  public static EglBase10 createEgl10Default(int[] configAttributes) {
    return new EglBase10Impl(null, configAttributes);
  }
  public static EglBase14 createEgl14FromRaw(android.opengl.EGLContext eglContext, int[] configAttributes) {
    return new EglBase14Impl(eglContext, configAttributes);
  }
  public static EglBase14 createEgl14(EglBase14.Context sharedContext, int[] configAttributes) {
    return new EglBase14Impl(
        sharedContext == null ? null : sharedContext.getRawContext(), configAttributes);
  }
  public static EglBase14 createEgl14Default(int[] configAttributes) {
    return new EglBase14Impl(null, configAttributes);
  }
}
