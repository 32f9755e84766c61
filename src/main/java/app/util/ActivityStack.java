/*
 * Static list of live activities kept in order by the activities' own push and pop calls.
 * finishAll() finishes every listed activity that is not already finishing, except those whose
 * local class name equals MainActivity's simple name.
 */
package app.util;

import android.app.Activity;

import com.ld.ldyuncommunity.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理Activity，这个是一个简单管理Activity的工具，可以完成关闭所有Activity
 * 
 */
public class ActivityStack {
	public static List<Activity> activities = new ArrayList<>();

	public static void push(Activity activity) {
		activities.add(activity);
	}

	/** 关闭除 MainActivity 外的所有 Activity */
	public static void finishAll() {
		// Nothing is removed here; each activity stays listed until its own pop call.
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				if (!activity.getLocalClassName().equals(MainActivity.class.getSimpleName())) {
					activity.finish();
				}
			}
		}
	}
	
	public static void pop(Activity activity) {
		activities.remove(activity);
	}

}
