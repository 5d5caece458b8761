/*
 * Reads one query parameter, and returns a default value instead of null or an exception.
 */
package smo.edian.libs.base.util;

import android.net.Uri;

/**
 * Uri工具
 */
public class UriUtils {

    /**
     * 查询参数，uri为空、不分层或无此参数时返回defValue
     */
    public static String getQueryParam(Uri uri, String key, String defValue) {
        String value = null;
        try {
            // getQueryParameter throws on opaque URIs such as mailto:x; the catch turns that case
            // into the default.
            value = uri == null ? null : uri.getQueryParameter(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value == null ? defValue : value;
    }
}
