/*
 * Finds the essay row by its R.id.url tag, taps it, and checks that the started intent targets
 * EssayActivity with a page URL built from the id. It then builds EssayActivity from that same
 * intent and checks that it reads id 3002 and loads the same URL in its WebView.
 */
package com.obviren.qzonemaster.ui.essay;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.obviren.qzonemaster.R;
import com.obviren.qzonemaster.ServerTestRunner;
import com.obviren.qzonemaster.model.cell.common.FeedsItemCellTest;
import com.obviren.qzonemaster.ui.main.MainViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J6: a tap on an essay row of the essay tab (server item 3002) opens the essay's page.
 */
@RunWith(ServerTestRunner.class)
public class EssayActivityTest {

    @Test
    public void essayRowOpensItsPageWithItsId() throws Exception {
        MainViewActivity main = Robolectric.buildActivity(MainViewActivity.class).setup().get();
        // Essay rows are matched by their R.id.url tag path, not by a data bean id.
        View row = FeedsItemCellTest.row(main, "美文阅读", v -> "/essay/3002".equals(v.getTag(R.id.url)));
        row.performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(EssayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://app.example/show/essay_v2/3002", next.getDataString());
        // Building the activity from the captured intent makes it read exactly what the list sent,
        // and essayId must come out as 3002.
        EssayActivity essay = Robolectric.buildActivity(EssayActivity.class, next).setup().get();
        assertEquals(3002, essay.essayId);
        assertEquals("https://app.example/show/essay_v2/3002", shadowOf((WebView) FeedsItemCellTest.find(
                essay.getWindow().getDecorView(), v -> v instanceof WebView)).getLastLoadedUrl());
    }
}
