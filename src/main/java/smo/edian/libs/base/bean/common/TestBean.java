/*
 * List item that holds a single title string for a prompt line.
 */
package smo.edian.libs.base.bean.common;

/**
 * 提示语句条目
 */
public class TestBean extends BaseBean {
    private String title;

    public TestBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
