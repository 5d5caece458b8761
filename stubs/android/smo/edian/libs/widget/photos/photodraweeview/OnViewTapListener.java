// Small replacement for the photo viewer library's OnViewTapListener (an outside library that no
// registry serves): a tap on the view outside the shown photo, x and y in the view's pixels.
package smo.edian.libs.widget.photos.photodraweeview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
