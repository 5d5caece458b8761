/*
 * Holds lists of detached views grouped by a string key. The lists are stored and returned by
 * reference, so a caller that takes views out of a returned list changes the cache as well.
 */
package smo.edian.libs.widget.grid;

import android.view.View;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Views removed from a GridLayout, kept per item key for GridAdapter to reuse.
 */
public class ViewCache {

    private HashMap<String, LinkedList<View>> views = new HashMap<>();

    /**
     * @return the cached views for key, or null when none were put
     */
    public LinkedList<View> getViews(String key) {
        return views.get(key);
    }

    public void putViews(String key, LinkedList<View> list) {
        views.put(key, list);
    }

    public void clear() {
        views.clear();
    }
}
