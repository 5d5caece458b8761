/*
 * Describes one data list: a key, display name, load path, cell type ids, refresh and load-more
 * switches, empty and no-data texts, a scroll-top switch, span count and type, and a cache mode.
 * The SerializedName annotations give the JSON keys Gson uses. It is Serializable so it can travel
 * in intent extras and fragment arguments. A bean counts as valid only when its path is non-empty.
 * equals compares differently depending on the argument's type, and copy makes a shallow copy.
 */
package smo.edian.libs.widget.dataview.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.widget.tagdrag.model.Nameable;

public class DataViewBean extends BaseBean implements Serializable, Nameable {
    /**
     * The only field used when one DataViewBean is compared with another.
     */
    @SerializedName("key")
    private String key;
    @SerializedName("name")
    private String name;
    @SerializedName("path")
    private String path;
    @SerializedName("cids")
    private int[] cids;
    /**
     * These initial values (refresh on, load-more off, scroll-top on, span 1, span type 1, cache
     * mode 1) apply through the no-arg constructor. Gson also uses that constructor, so a JSON
     * document that omits a key keeps these values.
     */
    @SerializedName("ref")
    private boolean enableRefresh = true;
    @SerializedName("reload")
    private boolean enableReload = false;
    @SerializedName("empty")
    private String emptyText;
    @SerializedName("nodata")
    private String nodataText;
    @SerializedName("top")
    private boolean top = true;
    @SerializedName("span")
    private int span = 1;
    @SerializedName("spantype")
    private int spanType = 1;
    /**
     * The JSON key "cachemodel" differs from the field name cacheMode.
     */
    @SerializedName("cachemodel")
    private int cacheMode = 1;

    /**
     * Leaves key null, and keeps top, span, spanType and cacheMode at their initial values.
     */
    public DataViewBean(String name, String path, int[] cids, boolean enableRefresh, boolean enableReload, String emptyText, String nodataText) {
        this.name = name;
        this.path = path;
        this.cids = cids;
        this.enableRefresh = enableRefresh;
        this.enableReload = enableReload;
        this.emptyText = emptyText;
        this.nodataText = nodataText;
    }

    /**
     * cacheMode is not a parameter here, so it keeps its initial value of 1.
     */
    public DataViewBean(String key, String name, String path, int[] cids, boolean enableRefresh, boolean enableReload, String emptyText, String nodataText, boolean top, int span, int spanType) {
        this.key = key;
        this.name = name;
        this.path = path;
        this.cids = cids;
        this.enableRefresh = enableRefresh;
        this.enableReload = enableReload;
        this.emptyText = emptyText;
        this.nodataText = nodataText;
        this.top = top;
        this.span = span;
        this.spanType = spanType;
    }

    public DataViewBean() {
    }

    public int getCacheMode() {
        return cacheMode;
    }

    public void setCacheMode(int cacheMode) {
        this.cacheMode = cacheMode;
    }

    public int getSpan() {
        return span;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public int getSpanType() {
        return spanType;
    }

    public void setSpanType(int spanType) {
        this.spanType = spanType;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int[] getCids() {
        return cids;
    }

    public void setCids(int[] cids) {
        this.cids = cids;
    }

    public boolean isEnableRefresh() {
        return enableRefresh;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public boolean isEnableReload() {
        return enableReload;
    }

    public void setEnableReload(boolean enableReload) {
        this.enableReload = enableReload;
    }

    public String getEmptyText() {
        return emptyText;
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    public String getNodataText() {
        return nodataText;
    }

    public void setNodataText(String nodataText) {
        this.nodataText = nodataText;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    @Override
    public boolean isValid() {
        // Null and "" are both invalid. The adapters then give no fragment, and the fragment swaps
        // in an empty bean.
        return !TextUtils.isEmpty(path);
    }

    // a string matches by name, path or key; another bean by key; any other Nameable by name or path
    @Override
    public boolean equals(Object right) {
        if (right == null) {
            return false;
        }
        if (right instanceof String) {
            return right.equals(name) || right.equals(path) || right.equals(key);
        } else if (right instanceof DataViewBean) {
            // key + "" turns a null key into "null". Two beans with null keys are therefore equal,
            // and a null key also equals the key "null".
            return (key + "").equals(((DataViewBean) right).getKey() + "");
        } else if (right instanceof Nameable) {
            // For other Nameable types, only their name is read, and it is compared against this
            // bean's name and path. A null name never matches.
            String rightName = ((Nameable) right).getName();
            return rightName != null && (rightName.equals(name) || rightName.equals(path));
        }
        return false;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy, so no CloneNotSupportedException is actually thrown.
        return copy();
    }

    public DataViewBean copy() {
        // The copy shares the same cids array.
        DataViewBean bean = new DataViewBean(key, name, path, cids, enableRefresh, enableReload, emptyText, nodataText, top, span, spanType);
        // cacheMode is set after construction because no constructor accepts it.
        bean.cacheMode = cacheMode;
        return bean;
    }

    @Override
    public String toString() {
        return "DataViewBean{" +
                "key='" + key + '\'' +
                ", name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", cellIds=" + Arrays.toString(cids) +
                ", enableRefresh=" + enableRefresh +
                ", enableReload=" + enableReload +
                ", emptyText='" + emptyText + '\'' +
                ", nodataText='" + nodataText + '\'' +
                ", top=" + top +
                ", span=" + span +
                ", spanType=" + spanType +
                ", cacheMode=" + cacheMode +
                '}';
    }
}
