package smo.edian.libs.base.mvp.view;

/**
 * 视图基础类，运用于MVP
 */
public interface BaseView {
}
