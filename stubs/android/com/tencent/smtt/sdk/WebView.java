// Stand-in for Tencent X5's WebView (com.tencent.smtt.sdk), a browser engine no registry serves:
// the platform WebView under that name.
package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Subclasses the platform WebView; X5's own WebView is a FrameLayout that wraps its engine's view.
 */
public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }
}
