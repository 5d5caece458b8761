/*
 * Parsed list response: status code and message, a base value, a hasData flag, body and header
 * items as BaseBean subclasses, and an optional description. BeanConverterFactory fills it through
 * the setters, using -1 when code is absent and empty lists rather than null for data and header.
 */
package smo.edian.libs.base.bean;

import java.io.Serializable;
import java.util.List;

import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.base.bean.common.DescInfoBean;

/**
 * 列表结果：data与header中的条目由BeanConverterFactory按showType建成对应bean
 */
public class ResultItemsModel implements Serializable {
    private int code;
    private String msg;
    private String base;
    private boolean hasData;
    private List<BaseBean> data;
    /**
     * Header items pass through the same showType mapping and validity filter as data items.
     */
    private List<BaseBean> header;
    /**
     * Stays null when the response has no desc object.
     */
    private DescInfoBean desc;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getBase() {
        return base;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public boolean isHasData() {
        return hasData;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    public List<BaseBean> getData() {
        return data;
    }

    public void setData(List<BaseBean> data) {
        this.data = data;
    }

    public List<BaseBean> getHeader() {
        return header;
    }

    public void setHeader(List<BaseBean> header) {
        this.header = header;
    }

    public DescInfoBean getDesc() {
        return desc;
    }

    public void setDesc(DescInfoBean desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        // desc is left out of the string form.
        return "ResultItemsModel{" + "code=" + code + ", msg='" + msg + '\'' + ", base='" + base + '\'' + ", hasData=" + hasData + ", data=" + data + ", header=" + header + '}';
    }
}
