package com.android.KnowingLife.util.program;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the open activities so they can be finished together: the main ones (addActivity) and the
 * screens opened from them (addOtherActivity).
 */
public class ExitApplication {
	private static ExitApplication instance;
	private static List<Activity> mainList = new ArrayList<Activity>();
	private static List<Activity> otherList = new ArrayList<Activity>();

	public static synchronized ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public static void addActivity(Activity activity) {
		removeFinished(mainList);
		if (!mainList.contains(activity)) {
			mainList.add(activity);
		}
	}

	public void addOtherActivity(Activity activity) {
		removeFinished(otherList);
		if (!otherList.contains(activity)) {
			otherList.add(activity);
		}
	}

	private static void removeFinished(List<Activity> list) {
		for (Iterator<Activity> it = list.iterator(); it.hasNext();) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
	}

	/** Finishes the screens opened from the main ones. */
	public static void exitOther() {
		for (Activity activity : otherList) {
			activity.finish();
		}
		otherList.clear();
	}

	/** Finishes every kept activity. */
	public static void exit() {
		exitOther();
		for (Activity activity : mainList) {
			activity.finish();
		}
		mainList.clear();
	}
}
