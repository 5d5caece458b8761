/*
 * Base presenter that keeps its view and also serves as a java.util.Observer; update, onDestroy,
 * saveState and restoreState do nothing here and can be overridden, while every subclass must
 * implement onStart.
 */
package smo.edian.libs.base.presenter;

import android.os.Bundle;

import java.util.Observable;
import java.util.Observer;

import smo.edian.libs.base.mvp.view.BaseView;

public abstract  class BasePresenter<T extends BaseView> implements Observer{
    protected T view;

    public BasePresenter(T view) {
        this.view = view;
    }

    @Override
    public void update(Observable o, Object arg) {
    }

    public abstract void onStart();

    public void onDestroy() {
    }

    /**
     * 保存状态
     * @param outState
     */
    public void saveState(Bundle outState){

    }

    /**
     * 恢复状态
     * @param savedState
     */
    public void restoreState(Bundle savedState){

    }
}
