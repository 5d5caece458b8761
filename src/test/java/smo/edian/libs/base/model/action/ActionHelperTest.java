/*
 * Sends two actions through ActionHelper to the test server and records what each callback
 * reports.
 */
package smo.edian.libs.base.model.action;

import com.obviren.qzonemaster.ServerTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import smo.edian.libs.base.Loop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(ServerTestRunner.class)
public class ActionHelperTest {

    @Test
    public void knownTargetSucceedsUnknownFailsWithTheServersMessage() throws Exception {
        // Callbacks add to this list in the order they arrive; the second action is sent only
        // after the first result is in, so the order is fixed.
        final List<String> results = new ArrayList<>();
        ActionHelper.ActionCallback callback = new ActionHelper.ActionCallback() {
            @Override
            public void onSuccess(String targetId, String action, long count, String msg) {
                results.add("ok " + targetId + " " + action + " " + count + " " + msg);
            }

            @Override
            public void onFailure(String targetId, String action, long count, String desc, String errorMsg) {
                // The failure line keeps only the server's error message, which names the unknown
                // target.
                results.add("fail " + targetId + " " + action + " " + errorMsg);
            }
        };
        // Target 1001 is one the server knows; the success line shows the same count back and the
        // server's message.
        ActionHelper.performAction("1001", ActionHelper.ACTION_LIKE, 1, "", callback);
        assertTrue(Loop.until(() -> results.size() == 1, 10000));
        ActionHelper.performAction("424242", ActionHelper.ACTION_FAVOR, 1, "", callback);
        assertTrue(Loop.until(() -> results.size() == 2, 10000));
        assertEquals(Arrays.asList("ok 1001 like 1 操作成功", "fail 424242 favor 目标不存在: 424242"), results);
    }
}
