/*
 * Opens the web activity through its own start method and then works its page hooks directly on
 * the ShadowWebView. These hooks are the image script injected when the page finishes, the
 * "native" JavaScript interface for opening images and sharing, and ScriptInjector's script and
 * CSS injection. Each injection goes through loadUrl with a javascript: URL, so the shadow's last
 * loaded URL shows the script that was sent.
 */
package com.obviren.qzonemaster.ui.web;

import android.app.Application;
import android.content.Intent;

import com.obviren.qzonemaster.ServerTestRunner;
import com.obviren.qzonemaster.model.cell.common.FeedsItemCellTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;

import smo.edian.libs.web.script.ScriptInjector;
import smo.edian.libs.widget.photos.PhotosActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J13: the web page, its image hook and the page bridge window.native.run.
 */
@RunWith(ServerTestRunner.class)
public class SmoWebActivityTest {
    /** The help page that the settings tab opens. */
    private static final String PAGE = "http://faq-host.example/faq/v2.html";

    @Test
    public void pageBridgeOpensImagesAndShares() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Started from the application context, Robolectric records the intent without launching;
        // the next line builds the activity from that recorded intent, so the intent that start()
        // builds is what gets tested.
        SmoWebActivity.start(app, PAGE);
        SmoWebActivity web = Robolectric.buildActivity(SmoWebActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        ShadowWebView page = shadowOf(web.webView);
        assertEquals(PAGE, page.getLastLoadedUrl());

        // Once loaded, the page's images call window.native.run('openImage', src, the list).
        page.getWebViewClient().onPageFinished(web.webView, PAGE);
        // The hook is run by loading a javascript: URL, which replaces the page URL as the last
        // one loaded.
        assertTrue(page.getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(page.getLastLoadedUrl().contains("window.native.run('openImage', src, window.imgsStr)"));

        // The bridge object is the one registered with addJavascriptInterface under the name
        // "native", which is how the page reaches window.native.
        SmoWebActivity.NativeBridge bridge = (SmoWebActivity.NativeBridge) page.getJavascriptInterface("native");
        // The list holds an empty entry between its commas; the photos intent shows it dropped,
        // two URLs left in order, and the clicked one passed as "icon".
        bridge.run("openImage", "http://x/2.png", "http://x/1.png,,http://x/2.png");
        Intent photos = shadowOf(web).getNextStartedActivity();
        assertEquals(PhotosActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals("http://x/2.png", photos.getStringExtra("icon"));
        assertEquals(Arrays.asList("http://x/1.png", "http://x/2.png"), photos.getStringArrayListExtra("icons"));

        // "share" to one platform goes to the share SDK; with no link the default goes to the popup.
        bridge.run("share", "qq", "{'url':'http://x/1.html','title':'标题','text':'描述','icon':''}");
        // Sharing to one platform starts a chooser, and the real send intent is the one nested in
        // it as EXTRA_INTENT; its text is the description, then a space, then the URL.
        Intent sent = shadowOf(web).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("标题", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("描述 http://x/1.html", sent.getStringExtra(Intent.EXTRA_TEXT));
        bridge.run("share", "", "{'title':'无链接'}");
        // The expected text does not contain the given title, so with no url and no platform the
        // share falls back to the default text and download link.
        assertEquals("一幅图，一句话，一个故事，一个世界 https://download.example/web/download.html",
                FeedsItemCellTest.sinaShare(app).getStringExtra(Intent.EXTRA_TEXT));

        ScriptInjector.injectScript(web.webView, "http://x/a.js");
        assertTrue(page.getLastLoadedUrl().contains("newscript.src=\"http://x/a.js\""));
        // The CSS is passed still encoded, and the injected script decodes it in the page with
        // window.atob.
        ScriptInjector.injectCss(web.webView, "Ym9keXt9");
        assertTrue(page.getLastLoadedUrl().contains("style.innerHTML = window.atob('Ym9keXt9')"));
    }
}
