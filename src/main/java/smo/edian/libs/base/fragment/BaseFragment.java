/*
 * Base fragment that inflates its layout once and keeps the root view cached. It turns lifecycle
 * callbacks into first-show, shown and hidden hooks, and reports page start and end to StatService
 * under the class's simple name. Subclasses supply getLayoutId, initView and onFirstShow. initView
 * runs only after rootView is assigned, so it can look up child views. firstShown is raised when a
 * fresh view is inflated and cleared by the next onResume, so onFirstShow runs once per inflation.
 */
package smo.edian.libs.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;

public abstract class BaseFragment extends Fragment {
	protected Activity activity;
	protected String pageName;
	protected LayoutInflater inflater = null;
	protected View rootView;
	protected boolean firstShown;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		activity = getActivity();
		pageName = getClass().getSimpleName();
		this.inflater = inflater;

		// When a root view is already cached it is returned as is, and initView is skipped.
		if (this.rootView == null) {
			this.rootView = inflater.inflate(getLayoutId(), null);
			firstShown = true;
			try {
				ViewGroup parent = (ViewGroup) rootView.getParent();
				if (null != parent) {
					parent.removeView(rootView);
				}
			} catch (Exception e) {
			}

			initView(container, savedInstanceState);
		}
		return this.rootView;
	}

	protected abstract int getLayoutId();

	protected abstract void initView(ViewGroup container, Bundle savedInstanceState);

	@Override
	public void onDestroy() {
		this.activity = null;
		this.inflater = null;

		if (rootView != null) {
			try {
				((ViewGroup) (rootView.getParent())).removeView(rootView);
			} catch (Exception e) {
			}
			rootView.destroyDrawingCache();
		}
		rootView = null;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onShown still runs on the first resume, right after onFirstShow.
		if (firstShown) {
			firstShown = false;
			onFirstShow();
		}
		onShown();
		// onPageStart here and onPageEnd in onPause use the same name, so each resume/pause pair
		// marks one page visit.
		StatService.onPageStart(getContext().getApplicationContext(), pageName + "");
	}

	@Override
	public void onPause() {
		super.onPause();
		onHidden();

		StatService.onPageEnd(getContext().getApplicationContext(), pageName + "");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// A hide or show transaction fires the same hooks as pause and resume, but it does not
		// touch StatService.
		if (hidden)
			onHidden();
		else
			onShown();
	}

	public void onShown() {
	}

	public void onHidden() {
	}

	protected abstract void onFirstShow();
}
