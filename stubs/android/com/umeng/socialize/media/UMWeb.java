// Stand-in for Umeng share's UMWeb (com.umeng.socialize.media), which no registry serves:
// a web page to share, with its title, thumbnail and description.
package com.umeng.socialize.media;

public class UMWeb {
    private final String url;
    private String title;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Ignored here; the real UMWeb keeps the thumbnail to send with the link.
     */
    public void setThumb(UMImage thumb) {
    }
}
