/*
 * Hands a URL to whatever app handles ACTION_VIEW, returning false instead of throwing when no app
 * can take it or the launch fails.
 */
package smo.edian.libs.base.model.update.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 用浏览器打开网页
 */
public class WebLauncher {

    public static boolean open(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // A non-activity context needs a new task to start an activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
