/*
 * Bridges page images to native code: an injected script gathers the URL of each img into a
 * comma-joined string and makes each image report clicks through window.native.run('openImage',
 * src, list). The click comes back through handleJsCommand, which splits the list and passes it
 * with the clicked URL to openImages, and buildResponse formats a code/msg/data JSON reply.
 * hookImageClicks must run once the images are in the page, because only img elements present at
 * that moment get a click handler.
 */
package smo.edian.libs.web.bridge;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import smo.edian.libs.web.script.ScriptInjector;

public class ImageJsHandler {

    public ImageJsHandler() {
    }

    // Collects the image URLs of the page and routes image clicks to the native "openImage" command
    public void hookImageClicks(WebView webview) {
        // The data-src attribute is used only when it starts with http; otherwise the resolved src
        // is used. runJs wraps the code in a function, so the local list is published as
        // window.imgsStr, and each handler reads that global when clicked.
        ScriptInjector.runJs(webview, "var imgs = window.document.getElementsByTagName('img');"
                + "var imgsStr = '';"
                + "for(var i=0;i<imgs.length;i++){"
                + "    var src = imgs[i].getAttribute('data-src');"
                + "    if(!src || 0 != src.indexOf('http')){"
                + "        src = imgs[i].src;"
                + "    }"
                + "    if(imgsStr.length > 0){"
                + "        imgsStr = imgsStr+','+src;"
                + "    }else{"
                + "        imgsStr = src;"
                + "    }"
                + "    imgs[i].onclick=function(){"
                + "        var src = this.getAttribute('data-src');"
                + "        if(!src || 0 != src.indexOf('http')){"
                + "            src = this.src;"
                + "        }"
                + "        window.native.run('openImage', src, window.imgsStr);"
                + "    }"
                + "}"
                + "window.imgsStr = imgsStr;");
    }

    /**
     * Matches the action case-insensitively, so 'openImage' from the script is accepted, and
     * action must not be null because it is lower-cased. The third JS argument arrives as
     * windowName and is split on commas into the URL list, while url is the clicked image.
     */
    public String handleJsCommand(WebView view, String action, String url, String windowName) {
        String re = null;
        if ("openimage".equals(action.toLowerCase())) {
            re = this.openImages(view, windowName != null ? windowName.split(",") : null, url);
        }
        return re;
    }

    /**
     * Returns null in this class, so handleJsCommand yields null for every action.
     */
    public String openImages(WebView view, String[] imgUrls, String srcUrl) {
        return null;
    }

    /**
     * Each put has its own try, so one failing key does not keep the others out of the returned
     * JSON string.
     */
    protected String buildResponse(int code, String msg, JSONObject data) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jsonObject.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
