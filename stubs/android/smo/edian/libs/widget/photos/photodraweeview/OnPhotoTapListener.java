// Small replacement for the photo viewer library's OnPhotoTapListener (an outside library that no
// registry serves): a tap on the shown photo, x and y as fractions of the photo's width and height.
package smo.edian.libs.widget.photos.photodraweeview;

import android.view.View;

public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
