/*
 * A singleton list of Activity references in creation order: push and remove maintain it, and
 * hasActivity and the finish methods read it. The list is not synchronized, so all calls must come
 * from one thread.
 */
package com.valriro.library;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities alive in this process, oldest first; BaseApplication keeps it up to date.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    /** The process-wide stack. */
    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    /** Records a created activity. */
    public void push(Activity activity) {
        // Duplicates are not prevented, and remove drops only the first equal entry.
        activities.add(activity);
    }

    /** Forgets a destroyed activity. */
    public void remove(Activity activity) {
        activities.remove(activity);
    }

    /** True when an activity of the given class name is alive. */
    public boolean hasActivity(String className) {
        for (Activity activity : activities) {
            // Compares exact class names, so a subclass does not count.
            if (activity.getClass().getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /** Finishes the most recent activity of the given class, if any. */
    public void finishActivityOfClass(Class<?> clazz) {
        // Scans from the end, so the newest matching activity is finished; the class must match
        // exactly.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass() == clazz) {
                activities.get(i).finish();
                return;
            }
        }
    }

    /** Finishes every activity of the given class. */
    public void finishActivitiesOfClass(Class<?> clazz) {
        // Loops over a copy so a remove during finishing cannot break the iteration; finished
        // activities stay listed until remove is called for them.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == clazz) {
                activity.finish();
            }
        }
    }

    /** Finishes every activity but those of the given class. */
    public void finishAllExcept(Class<?> clazz) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() != clazz) {
                activity.finish();
            }
        }
    }

    /** Finishes every activity. */
    public void finishAllActivities() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
