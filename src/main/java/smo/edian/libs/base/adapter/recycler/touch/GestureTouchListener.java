/*
 * Feeds every RecyclerView touch event it receives to a gesture detector, so the supplied listener
 * gets taps, flings and other gestures, while it never claims the event stream for itself.
 */
package smo.edian.libs.base.adapter.recycler.touch;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 触控代理类
 */

public class GestureTouchListener implements RecyclerView.OnItemTouchListener {

    private GestureDetectorCompat gestureDetector;

    public GestureTouchListener(Context ctx, GestureDetector.SimpleOnGestureListener listener) {
        gestureDetector = new GestureDetectorCompat(ctx, listener);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false keeps scrolling and child views working, and the detector has still seen
        // the event.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
