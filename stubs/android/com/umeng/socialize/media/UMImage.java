// Stand-in for Umeng share's UMImage (com.umeng.socialize.media), which no registry serves:
// a share thumbnail given by a URL or a resource id.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    /**
     * Both arguments are dropped; the real UMImage keeps the image as the share thumbnail.
     */
    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }
}
