// Stand-in for Umeng share's UMShareAPI (com.umeng.socialize), which no registry serves. No
// platform app exists on this host, so no share flow waits for an activity result.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * Empty here; the real UMShareAPI passes the result on to the platform SDK's share callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
