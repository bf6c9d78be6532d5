package com.sydevel.takeadvantage.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open activities (every HeadBaseActivity adds itself when created and again when
 * resumed, and leaves when destroyed); the current activity is the top one not finishing.
 */
public class AppManager {
	private static final List<Activity> STACK = new ArrayList<Activity>();
	private static final AppManager INST = new AppManager();

	public static AppManager getAppManager() {
		return INST;
	}

	/** Puts the activity on top (moving it there if it is already in the stack). */
	public void addActivity(Activity activity) {
		STACK.remove(activity);
		STACK.add(activity);
	}

	public void removeActivity(Activity activity) {
		STACK.remove(activity);
	}

	/** The top activity that is not finishing, or null. */
	public Activity currentActivity() {
		for (int i = STACK.size() - 1; i >= 0; i--) {
			if (!STACK.get(i).isFinishing()) {
				return STACK.get(i);
			}
		}
		return null;
	}

	public static void finishActivity(Activity activity) {
		if (activity != null) {
			STACK.remove(activity);
			activity.finish();
		}
	}

	/** Finishes every open activity of that class. */
	public void finishActivity(Class<?> cls) {
		for (Activity activity : new ArrayList<Activity>(STACK)) {
			if (activity.getClass() == cls) {
				finishActivity(activity);
			}
		}
	}

	/** Finishes every open activity, top first. */
	public static void finishAllActivity() {
		List<Activity> all = new ArrayList<Activity>(STACK);
		STACK.clear();
		for (int i = all.size() - 1; i >= 0; i--) {
			all.get(i).finish();
		}
	}

	/** The exit of a double back press on the tab screens: the same as finishAllActivity(). */
	public static void finishAllActivity2() {
		finishAllActivity();
	}

	public void OpenActivity(Context context, Class<?> cls) {
		OpenActivity(context, cls, null);
	}

	public void OpenActivity(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public void OpenActivityForResultWithParam(Activity activity, Class<?> cls, int requestCode, Bundle bundle) {
		Intent intent = new Intent(activity, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivityForResult(intent, requestCode);
	}
}
