/*
 * Hands MD5 hashing of text to DiskStore.md5Hash.
 */
package smo.edian.libs.base.util;

/**
 * MD5工具
 */
public class Md5Utils {

    /**
     * 32位小写十六进制MD5
     */
    public static String md5(String text) {
        return DiskStore.md5Hash(text);
    }
}
