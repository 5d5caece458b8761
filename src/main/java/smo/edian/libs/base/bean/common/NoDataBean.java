/*
 * List item that carries only the title text shown when a list has no data.
 */
package smo.edian.libs.base.bean.common;

/**
 * 无数据提示条目
 */
public class NoDataBean extends BaseBean {
    private String title;

    public NoDataBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
