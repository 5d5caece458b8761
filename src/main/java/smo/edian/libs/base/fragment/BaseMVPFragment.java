/*
 * Attaches a presenter to BaseFragment. The presenter is created in onCreate and restores state in
 * initView. It is started on first show, saves state along with the fragment, and is destroyed
 * after the base teardown. Each presenter call is guarded, so a null createPresenter result is
 * tolerated.
 */
package smo.edian.libs.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import smo.edian.libs.base.presenter.BasePresenter;

public abstract class BaseMVPFragment<T extends BasePresenter> extends BaseFragment {
	protected T presenter;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initView(ViewGroup container, Bundle savedInstanceState) {
		if (presenter != null) {
			presenter.restoreState(savedInstanceState);
		}
	}

	@Override
	protected void onFirstShow() {
		if (presenter != null) {
			presenter.onStart();
		}
	}

	protected abstract T createPresenter();

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		presenter = createPresenter();
		// Raised before any view exists, so the first onResume triggers presenter.onStart.
		firstShown = true;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (null != presenter) {
			presenter.saveState(outState);
		}
	}

	@Override
	public void onDestroy() {
		// The base teardown runs first, detaching the root view; then the presenter is destroyed
		// and dropped.
		super.onDestroy();
		if (presenter != null) {
			presenter.onDestroy();
		}
		presenter = null;
	}
}
