/*
 * Maps an image URL to its preview URL, which is the same string.
 */
package com.obviren.qzonemaster.common;

/**
 * 图片地址构建
 */
public class ImageUrlBuilder {

    /**
     * 缩略图预览地址。图片服务不提供缩略尺寸，预览即原图地址
     */
    public static String toThumbPreviewUrl(String url) {
        return url;
    }
}
