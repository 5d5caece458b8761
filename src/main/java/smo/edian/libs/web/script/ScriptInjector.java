/*
 * Runs JavaScript in a page by loading javascript: URLs, with matching overloads for the Tencent
 * X5 WebView and android.webkit.WebView. runJs wraps the code in an immediately invoked function
 * with a try/catch, so its variables stay local and script errors are swallowed. injectCss builds
 * on runJs, while injectScript loads its code without that wrapper.
 */
package smo.edian.libs.web.script;

public class ScriptInjector {

    public ScriptInjector() {
    }

    /**
     * Creates a script element with the given src and inserts it before the page's first script,
     * so the page must already contain a script element. This code is not wrapped in try/catch.
     */
    public static void injectScript(com.tencent.smtt.sdk.WebView webview, String scriptUrl) {
        String createJs = "var newscript = document.createElement(\"script\");newscript.src=\""
                + scriptUrl + "\";";
        String js = createJs
                + "document.scripts[0].parentNode.insertBefore(newscript,document.scripts[0]);";
        webview.loadUrl("javascript:" + js);
    }

    public static void runJs(com.tencent.smtt.sdk.WebView webview, String js) {
        webview.loadUrl("javascript:(function(){try {" + js + "} catch(err) {}})()");
    }

    /**
     * css must be Base64; the page decodes it with atob and appends it to head as a style element.
     * The encoding also keeps quotes in the stylesheet from closing the single-quoted literal.
     */
    public static void injectCss(com.tencent.smtt.sdk.WebView webview, String css) {
        runJs(webview,
                "var parent = document.getElementsByTagName('head').item(0);"
                        + "var style = document.createElement('style');"
                        + "style.type = 'text/css';"
                        + "style.innerHTML = window.atob('" + css + "');"
                        + "parent.appendChild(style)");
    }

    /**
     * Same steps as the X5 overload, for the platform WebView.
     */
    public static void injectScript(android.webkit.WebView webview, String scriptUrl) {
        String createJs = "var newscript = document.createElement(\"script\");newscript.src=\""
                + scriptUrl + "\";";
        String js = createJs
                + "document.scripts[0].parentNode.insertBefore(newscript,document.scripts[0]);";
        webview.loadUrl("javascript:" + js);
    }

    public static void runJs(android.webkit.WebView webview, String js) {
        webview.loadUrl("javascript:(function(){try {" + js + "} catch(err) {}})()");
    }

    public static void injectCss(android.webkit.WebView webview, String css) {
        runJs(webview,
                "var parent = document.getElementsByTagName('head').item(0);"
                        + "var style = document.createElement('style');"
                        + "style.type = 'text/css';"
                        + "style.innerHTML = window.atob('" + css + "');"
                        + "parent.appendChild(style)");
    }
}
