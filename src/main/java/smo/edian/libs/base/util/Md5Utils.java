package smo.edian.libs.base.util;

import java.security.MessageDigest;

/**
 * MD5工具
 */
public class Md5Utils {

    /**
     * 32位小写十六进制MD5，null按空串计算
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(text == null ? 0 : text.hashCode());
        }
    }
}
