/*
 * Describes one download: its URL, target directory, optional file name and a type code. It is
 * Serializable, so it can be passed in an Intent or written to disk as one value.
 */
package smo.edian.libs.base.model.download.info;

import java.io.Serializable;

/**
 * 下载request
 */
public class DownloadRequest implements Serializable {
    /**
     * Type codes for the type field; neither the constructors nor setType checks that a value is
     * one of these three.
     */
    public static final int TYPE_APK = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_OTHER = 3;
    /**
     * The no-argument constructor leaves type at TYPE_OTHER and all strings null. The
     * three-argument constructor also leaves fileName null.
     */
    private int type = TYPE_OTHER;
    private String url = null;
    private String savePath = null;
    private String fileName = null;

    public DownloadRequest() {
    }

    public DownloadRequest(int type, String url, String savePath) {
        this.type = type;
        this.url = url;
        this.savePath = savePath;
    }

    public DownloadRequest(int type, String url, String savePath, String fileName) {
        this.type = type;
        this.url = url;
        this.savePath = savePath;
        this.fileName = fileName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
