/*
 * Wraps a Handler bound to the main looper, created when the class loads. runOnUiThread runs
 * immediately when already on the main thread and otherwise posts, while runOnUiThreadDelayed
 * always posts.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 本类提供与线程有关的实用方法
 */
public class ThreadUtils {

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static Handler getMainHandler() {
		return mainHandler;
	}

	public static boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * 在 MainLooper 中执行 runnable
	 */
	public static void runOnUiThread(final Runnable runnable) {
		// Running inline keeps calls from the main thread synchronous instead of deferring them to
		// a later loop pass.
		if (isMainThread()) {
			runnable.run();
		} else {
			mainHandler.post(runnable);
		}
	}

	/**
	 * 在 MainLooper 中延迟执行 runnable
	 */
	public static void runOnUiThreadDelayed(final Runnable runnable, long delayMillis) {
		mainHandler.postDelayed(runnable, delayMillis);
	}

}
