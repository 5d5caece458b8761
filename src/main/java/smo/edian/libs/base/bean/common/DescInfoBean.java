package smo.edian.libs.base.bean.common;

/**
 * 列表视图描述信息
 */
public class DescInfoBean extends BaseBean {
}
