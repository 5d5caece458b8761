/*
 * Shows the subclass's title in the lib_text view of a fixed layout; it has no first-show work.
 */
package smo.edian.libs.base.fragment;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import smo.edian.libs.base.R;

public abstract class TestFragment extends BaseFragment {
	@Override
	protected int getLayoutId() {
		return R.layout.lib_fragment_test;
	}

	@Override
	protected void initView(ViewGroup container, Bundle savedInstanceState) {
		TextView tv = rootView.findViewById(R.id.lib_text);
		// Appending an empty string turns a null title into the text "null".
		tv.setText(getTitle() + "");
	}

	@Override
	protected void onFirstShow() {

	}

	public abstract String getTitle();
}
