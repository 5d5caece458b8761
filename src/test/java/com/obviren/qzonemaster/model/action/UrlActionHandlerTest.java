/*
 * Drives ActionManager with URLs and click tags as the app would, then reads what the handlers did
 * through Robolectric shadows: started intents, the clipboard, the latest toast and a downloaded
 * file. cmd builds /url/cmd actions from JSON commands, each with c as the command name, d as its
 * data and p as an extra argument. Started intents come back newest first. Each test gets a fresh
 * plain Activity as its context.
 */
package com.obviren.qzonemaster.model.action;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.obviren.qzonemaster.R;
import com.obviren.qzonemaster.ServerTestRunner;
import com.obviren.qzonemaster.ui.web.SmoWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.util.Base64;

import smo.edian.libs.base.Loop;
import smo.edian.libs.base.model.action.ActionManager;
import smo.edian.libs.base.model.download.DownloadService;
import smo.edian.libs.base.util.StorageUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J12: URL actions as the app handles them (App's UrlActionHandler behind ActionManager).
 */
@RunWith(ServerTestRunner.class)
public class UrlActionHandlerTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A /url/cmd action: the commands as a JSON array, in base64, in the query's "e". */
    private static String cmd(String json) throws Exception {
        // The base64 text is URL-encoded as well, because its +, / and = characters would
        // otherwise change meaning in a query string.
        return "/url/cmd?e=" + URLEncoder.encode(Base64.getEncoder().encodeToString(json.getBytes("UTF-8")), "UTF-8");
    }

    private boolean handle(String url) {
        return ActionManager.getInstance().handleUrl(null, activity, url);
    }

    /** The latest activity started. */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void taggedViewRunsEachCommandOfItsAction() throws Exception {
        View view = new View(activity);
        view.setTag(R.id.url, cmd("[{'c':'Copy','d':'口令'},{'c':'toast','d':'已复制'},"
                + "{'c':'web','d':'http://127.0.0.1:18089/files/a.html'}]"));
        // The shared click listener reads the tag under R.id.url, and one click runs all three
        // commands in order.
        ActionManager.getInstance().getClickListener().onClick(view);

        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("口令", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        Intent web = next();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://127.0.0.1:18089/files/a.html", web.getDataString());
    }

    @Test
    public void commandsStartTheirTargets() throws Exception {
        // For launcher, p is the activity class and d the package.
        assertTrue(handle(cmd("[{'c':'launcher','p':'com.x.Main','d':'com.x'}]")));
        assertEquals(new ComponentName("com.x", "com.x.Main"), next().getComponent());

        handle(cmd("[{'c':'intent','d':'intent://open#Intent;scheme=demo;component=a/b.C;end'}]"));
        Intent intent = next();
        assertEquals("demo://open", intent.getDataString());
        // The scheme from the intent: URI becomes the data, the named component is dropped and
        // BROWSABLE is added, so the link cannot pick a specific target.
        assertNull(intent.getComponent());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        // checkActivities(true) makes starting an unresolvable intent fail, so handleAction
        // returns false for a scheme with no handler. The check is then switched off again for the
        // rest of the test.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertFalse(UrlActionHandler.handleAction(null, activity, "intent", "", "intent://open#Intent;scheme=none;end"));
        shadowOf(activity.getApplication()).checkActivities(false);

        handle(cmd("[{'c':'tb','p':'tb','d':'https://item.taobao.com/item.htm?id=1'}]"));
        // tb replaces the link's https scheme with its own scheme and keeps the host, path and
        // query.
        assertEquals("taobao://item.taobao.com/item.htm?id=1", next().getDataString());

        handle(cmd("[{'c':'market','d':''},{'c':'joinqqgroup','d':'12345'}]"));
        // One action recorded two intents, and next pops the newest first, so the joinqqgroup
        // intent comes back before the market one.
        assertTrue(next().getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
        assertEquals("market://details?id=com.obviren.qzonemaster", next().getDataString());

        // The bind to DownloadService is routed to a service instance that Robolectric builds, so
        // the download actually runs.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(null));
        handle(cmd("[{'c':'download','p':'','d':'http://127.0.0.1:18089/files/feed_3.png'}]"));
        // The file lands in Downloads as StorageUtils resolves it and is compared by length with
        // the stub server's copy; polling allows the download up to 10 s.
        File saved = new File(StorageUtils.getStorageDir(activity, Environment.DIRECTORY_DOWNLOADS, true), "feed_3.png");
        File given = new File("stubs/server/files/feed_3.png");
        assertTrue(Loop.until(() -> saved.length() == given.length(), 10000));
    }

    @Test
    public void patternsPickTheirHandlingAndLinksOpen() throws Exception {
        // Alibaba links open in the app's web page; other http links only with web_link=1.
        assertTrue(handle("https://detail.tmall.com/item.htm?id=1"));
        Intent web = next();
        assertEquals(SmoWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://detail.tmall.com/item.htm?id=1", web.getDataString());
        assertTrue(handle("http://127.0.0.1:18089/files/a.html?web_link=1"));
        assertEquals(Intent.ACTION_VIEW, next().getAction());
        assertTrue(handle("http://127.0.0.1:18089/files/a.html"));
        assertTrue(UrlActionHandler.isAlibabaLink("https://m.tb.cn/h.x"));
        assertFalse(UrlActionHandler.isAlibabaLink("https://example.com/taobao.com"));

        // Feeds and broken commands are consumed; user pages, other schemes and no context are not.
        assertTrue(handle("/feeds/12"));
        // A payload that does not decode to commands is still reported as handled.
        assertTrue(handle("/url/cmd?e=bm90IGpzb24="));
        assertFalse(handle("/user/favor"));
        assertFalse(handle("ftp://x/a"));
        // A null context refuses even a URL that is otherwise handled.
        assertFalse(ActionManager.getInstance().handleUrl(null, null, "/feeds/12"));
        // No intent remains, so none of the URLs handled after the web_link one started an
        // activity.
        assertNull(next());
    }
}
