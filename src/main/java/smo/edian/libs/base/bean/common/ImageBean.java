/*
 * Holds an image's icon address, link and pixel size, where a width or height of -1 means the size
 * is unknown; a bean can be built with one of the constructors or parsed from a JSON string by
 * get.
 */
package smo.edian.libs.base.bean.common;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageBean extends BaseBean {
    private String icon;
    private String url;
    /**
     * -1 marks an unknown height; constructors that take no size keep this default.
     */
    private int h = -1;
    private int w = -1;

    public ImageBean(String icon) {
        this.icon = icon;
    }

    public ImageBean(String icon, int h, int w) {
        this.icon = icon;
        this.h = h;
        this.w = w;
    }

    public ImageBean(String icon, String url, int h, int w) {
        this.icon = icon;
        this.url = url;
        this.h = h;
        this.w = w;
    }

    public ImageBean() {
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    @Override
    public boolean isValid() {
        // Only the icon decides validity; url, h and w may stay unset.
        return !TextUtils.isEmpty(icon);
    }

    /**
     * Never returns null and never throws on bad JSON: a JSONException is printed and the bean
     * comes back with icon null and both sizes -1, so callers should check isValid().
     */
    public static ImageBean get(String json) {
        ImageBean bean = new ImageBean();
        try {
            JSONObject object = new JSONObject(json);
            bean.setIcon(object.optString("url", ""));
            // A missing or non-numeric w or h falls back to -1, the same unknown-size marker the
            // fields start with.
            bean.setW(object.optInt("w", -1));
            bean.setH(object.optInt("h", -1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }
}
