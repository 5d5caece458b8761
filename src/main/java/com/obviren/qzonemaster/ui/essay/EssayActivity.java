/*
 * Web screen for essay links that reads a numeric essay id from the intent's data URL.
 */
package com.obviren.qzonemaster.ui.essay;

import android.content.Context;
import android.os.Bundle;

import com.obviren.qzonemaster.model.action.UrlActionHandler;
import com.obviren.qzonemaster.ui.web.SmoWebActivity;

public class EssayActivity extends SmoWebActivity {

    long essayId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String url = getIntent().getDataString();
        // Any exception from extracting or parsing, including a missing data URL, resets essayId
        // to 0 instead of ending onCreate.
        try {
            // Takes the digits after "/essay/" or "/essay_v2/", e.g. ".../essay_v2/42" gives 42.
            essayId = Long.parseLong(UrlActionHandler.extractGroup(url, "/essay(?:_v2)?/(\\d+)", "0"));
        } catch (Exception e) {
            essayId = 0;
        }
    }

    /**
     * Delegates to SmoWebActivity's start with this class as the target.
     */
    public static void start(Context context, String url) {
        start(context, url, EssayActivity.class);
    }
}
