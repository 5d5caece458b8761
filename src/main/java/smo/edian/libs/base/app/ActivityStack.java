/*
 * Process-wide singleton list of activities in creation order; BaseActivity fills it in onCreate
 * and empties it in onDestroy, and the last entry counts as the top.
 */
package smo.edian.libs.base.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * the activity stack
 */
public class ActivityStack {

    private ArrayList<Activity> activities = new ArrayList<Activity>();

    private static ActivityStack instance;

    /**
     * Created on first use; finishAll resets it to null, so the next call builds a fresh, empty
     * stack.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    private ActivityStack() {
    }

    public Activity getTopActivity() {
        if (activities.size() < 1) {
            return null;
        } else {
            return activities.get(activities.size() - 1);
        }
    }

    public void push(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    public boolean hasActivity(Class<?> activity) {
        Iterator<Activity> i = activities.iterator();
        while (i.hasNext()) {
            Activity item = i.next();
            // Activities that are already finishing are skipped, and isInstance lets subclasses of
            // the given class match too.
            if (item != null && !item.isFinishing() && activity.isInstance(item)) {
                return true;
            }
        }
        return false;
    }

    public void finishAll() {
        Iterator<Activity> i = activities.iterator();
        while (i.hasNext()) {
            Activity item = i.next();
            if (item != null && !item.isFinishing()) {
                item.finish();
            }
        }
        // The list is cleared right away, so the later onDestroy calls reach a new empty instance
        // where remove finds nothing.
        activities.clear();
        instance = null;
    }
}
