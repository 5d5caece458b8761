/*
 * Routes action strings to in-app behaviour: handleDefault tests them in a fixed order against
 * numeric feed/essay paths, a set of user paths it declines, the command path, isAlibabaLink, and
 * plain http/https links, and reports whether it consumed the action. The command path carries a
 * Base64 JSON array in its "e" query parameter, and each element is run through handleAction,
 * which can copy text, launch apps or intents, download, toast, open web or market pages, or join
 * a group. matchesPattern and extractGroup use case-insensitive find(), so a pattern can match
 * anywhere in the action, including inside a full URL.
 */
package com.obviren.qzonemaster.model.action;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.obviren.qzonemaster.common.TaobaoOpener;
import com.obviren.qzonemaster.ui.essay.EssayActivity;

import java.net.URISyntaxException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import smo.edian.libs.base.model.action.protocol.ActionProtocol;
import smo.edian.libs.base.model.download.DownloadService;
import smo.edian.libs.base.model.download.info.DownloadRequest;
import smo.edian.libs.base.model.log.Logger;
import smo.edian.libs.base.model.update.web.WebLauncher;
import smo.edian.libs.base.util.AppInfoUtils;
import smo.edian.libs.base.util.AppLauncher;
import smo.edian.libs.base.util.ToastUtils;
import smo.edian.libs.base.util.UriUtils;

/**
 * Url协议处理web页面的一些基本事件
 */
public class UrlActionHandler extends ActionProtocol {

    /**
     * Matched actions are reported as consumed, but nothing else is done with them.
     */
    public static final String FEEDS_PATTERN = "/feeds/(\\d+)";

    public static final String ESSAY_PATTERN = "/essay/(\\d+)";

    /**
     * This and the next four paths are reported as not consumed.
     */
    public static final String HOT_VIEWS_PATH = "/feeds/hot_views";

    public static final String FAVOR_PATH = "/user/favor";

    public static final String COMMENT_PATH = "/user/comment";

    public static final String FEEDS_PATH = "/user/feeds";

    public static final String LOOK_PATH = "/user/look";

    public static final String CMD_PATH = "/url/cmd";

    @Override
    public boolean handle(Object target, Context context, String action) {
        return super.handle(target, context, action);
    }

    @Override
    protected boolean handleDefault(Object target, Context context, String action) {
        boolean consumed = false;

        Logger.error(this, "响应Action:" + action+"   obj:"+target);

        // Order matters because find() matches substrings: "/user/feeds/12" hits FEEDS_PATTERN
        // here and is consumed before the FEEDS_PATH check below is reached.
        if (matchesPattern(FEEDS_PATTERN, action)) {
            consumed = true;
        } else if (matchesPattern(ESSAY_PATTERN, action)) {
            // The branch test above already proved the pattern matches, so group 1 always holds
            // the digits and the "1" default is never returned.
            String essayId = extractGroup(action, ESSAY_PATTERN, "1");
            EssayActivity.start(context, "https://app.example/show/essay_v2/" + essayId);
            consumed = true;
        } else if (matchesPattern(HOT_VIEWS_PATH, action) || matchesPattern(FAVOR_PATH, action)
                || matchesPattern(COMMENT_PATH, action) || matchesPattern(FEEDS_PATH, action)
                || matchesPattern(LOOK_PATH, action)) {
            // 这些路径在此不处理
            consumed = false;
        } else if (matchesPattern(CMD_PATH, action)) {
            // A path-only action such as "/url/cmd?e=..." gains a base host in toUri, so its query
            // parameter can be read.
            Uri uri = toUri(action);
            // A missing "e" decodes to an empty payload, which fails JSON parsing and lands in the
            // catch below.
            String jsonStr = new String(Base64.decode(UriUtils.getQueryParam(uri, "e", ""), Base64
                    .DEFAULT));
            //格式[{'c':'web','p':'','d':url}]
            try {
                JSONArray array = new JSONArray(jsonStr);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    // Elements that are not objects or have no "c" key are skipped. The rest still
                    // run even if an earlier one fails.
                    if (obj == null || !obj.has("c")) continue;
                    handleAction(target,context, obj.optString("c", ""),
                            obj.optString("p", ""), obj.optString("d", ""));
                }
                consumed = true;
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed payload is still reported as consumed, so no later handler sees it.
                consumed = true;
            }
        } else if (isAlibabaLink(action)) {
            TaobaoOpener.openUrl(context, true, action);
            consumed = true;
        } else if (action.startsWith("http:") || action.startsWith("https:")) {
            // Any http/https link counts as consumed. Only links containing "web_link=1" defer to
            // WebLauncher's result.
            consumed = true;
            if (action.contains("web_link=1")) {
                consumed = WebLauncher.open(context, action);
            }
        }
        return consumed;
    }

    /**
     * Runs one command from the command payload. code is matched case-insensitively, but type is
     * compared exactly ("APK" falls through to TYPE_OTHER). Returns true only when the command was
     * carried out, apart from market, which always returns true.
     */
    public static boolean handleAction(Object target, Context context, String code, String type, String data) {
        boolean handled = false;
        if (!TextUtils.isEmpty(code)) {
            String cmd = code.toLowerCase();
            if ("copy".equals(cmd)) { //复制
                AppInfoUtils.copyText(context, data == null ? "" : data);
                handled = true;
            } else if ("launcher".equals(cmd)) {
                handled = AppLauncher.launch(context, type, data);
            } else if ("intent".equals(cmd)) {
                try {
                    // Clearing component and selector and adding the browsable category means the
                    // parsed URI cannot name a specific target component. It resolves only to
                    // activities that declare that category.
                    Intent intent = Intent.parseUri(data, 0);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    context.startActivity(intent);
                    handled = true;
                } catch (URISyntaxException | ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else if ("download".equals(cmd)) {
                // Only data starting with "http" is downloaded. Anything else leaves handled
                // false.
                if (data != null && data.startsWith("http")) {
                    // 下载类型：1为apk，2为图片，3为其他
                    int downType = DownloadRequest.TYPE_OTHER;
                    if ("apk".equals(type)) {
                        downType = DownloadRequest.TYPE_APK;
                    } else if ("image".equals(type)) {
                        downType = DownloadRequest.TYPE_IMAGE;
                    }
                    DownloadRequest req = new DownloadRequest(downType, data, "",
                             Environment.DIRECTORY_DOWNLOADS);
                    DownloadService.startDownload(context, req,null);
                    handled = true;
                }
            }else if ("toast".equals(cmd)) {
                if (data != null) {
                    ToastUtils.show(data);
                    handled = true;
                }
            }else if("tb".equals(cmd)) {
                if (TextUtils.isEmpty(data)) {
                    return handled;
                }
                // The flag passed is true unless type is exactly "tb".
                TaobaoOpener.openUrl(context, !"tb".equals(type), data);
                handled = true;
            } else if ("web".equals(cmd)) {
                if (!TextUtils.isEmpty(data)) {
                    handled = WebLauncher.open(context, data);
                }
            } else if ("market".equals(cmd)) {
                // Null or one-character data (for example "" or "a") is replaced by this app's own
                // package name.
                if (data == null || data.length() < 2) {
                    data = context.getApplicationContext().getPackageName();
                }
                try {
                    Uri uri = Uri.parse("market://details?id=" + data);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(context, "未发现应用市场！", Toast.LENGTH_SHORT).show();
                }
                // Set even when no market app handles the intent, because the toast counts as the
                // response.
                handled = true;
            } else if ("joinqqgroup".equals(cmd)) {
                if (!TextUtils.isEmpty(data)) {
                    Intent intent = new Intent();
                    // data is appended as the last query value of the encoded inner URL, so it
                    // must already be URL-safe.
                    intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm" +
                            ".qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + data));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(context, "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
                    }
                    handled = true;
                }
            }

        }
        return handled;
    }

    /**
     * Full-match test: the URL must start with http or https, its host must be one of the listed
     * domains or a subdomain of them, and anything after the host must begin with ?, # or /. A
     * null or empty url returns false.
     */
    public static boolean isAlibabaLink(String url) {
        final String constRegEx = "^(?:https?):\\/\\/(([^/\\?#]+\\.)*((taobao|tmall|juhuasuan|xiami|amap|taobaocdn|etao|alibaba|aliyun|alimama|weibo|tanx|laiwang|alicdn|mmstat|yunos|alibaba-inc|alitrip|aliloan|kanbox|wirlesshare|dingtalk|alimei|cnzz|kuaidadi|autonavi|m\\.yintai|polyinno|spdyidea|h5util|h5tool|5945i|miaostreet|1688|cainiao|taohua|m\\.dfkhgj|m\\.edcdfg|liangxinyao|taopiaopiao)\\.com|(tb|tbcdn|weibo|mashort|mybank|ba\\.ugame\\.uc|game\\.uc)\\.cn|(fastidea|juzone)\\.(me|cc)|lwurl\\.to|(taobao|cnzz)\\.net|tdd\\.la|yao\\.95095\\.com|(tmall)\\.hk|ahd\\.so|atb\\.so|mshare\\.cc|juhs\\.me|xianyu\\.mobi)([\\?|#|/].*)?)$"
                ;
        if (!TextUtils.isEmpty(constRegEx) && !TextUtils.isEmpty(url)) {
            return url.matches(constRegEx);
        } else {
            return false;
        }
    }

    /**
     * 从传入的字符串进行指定模式匹配并提取返回分组
     *
     * @param line         传入要查找的字符串
     * @param pattern      指定查找的模式：正则表达式
     * @param defaultValue 匹配失败时候的默认返回值
     * @return 返回查找结果
     */
    public static String extractGroup(String line, String pattern, String defaultValue) {
        // Returns group 1 of the first case-insensitive match, or defaultValue when either input
        // is null, nothing matches, or the pattern has no group.
        if (line == null || pattern == null) return defaultValue;
        Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(line);
        if (m.find() && m.groupCount() > 0) {
            return m.group(1);
        }
        return defaultValue;
    }

    /**
     * Compiles the pattern on every call. A null line returns false.
     */
    private static boolean matchesPattern(String pattern, String line) {
        if (line == null) return false;
        Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(line);
        return m.find();
    }

    private static Uri toUri(String line) {
        // Null maps to a fixed placeholder URI, a leading "/" is prefixed with a base host, and
        // anything else is parsed as given.
        return line == null ? Uri.parse("http://default.example") : line.startsWith("/") ? Uri.parse("app://action.example" + line) : Uri.parse(line);
    }

}
