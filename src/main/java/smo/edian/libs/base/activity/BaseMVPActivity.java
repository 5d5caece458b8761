/*
 * Activity base that creates a presenter in onCreate and forwards state restore and save, first
 * resume and destroy to it. Each call checks for a null presenter, so createPresenter may return
 * null.
 */
package smo.edian.libs.base.activity;

import android.os.Bundle;

import smo.edian.libs.base.presenter.BasePresenter;

/**
 * Activity 基类
 */
public abstract class BaseMVPActivity<T extends BasePresenter> extends BaseActivity {
    protected T presenter;

    protected abstract T createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null)
            presenter.restoreState(savedInstanceState);
    }

    @Override
    protected void onFirstResume() {
        if (presenter != null)
            presenter.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null)
            presenter.saveState(outState);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null)
            presenter.onDestroy();
        // The presenter is destroyed and dropped before the base class removes the activity from
        // the stack.
        presenter = null;
        super.onDestroy();
    }
}
