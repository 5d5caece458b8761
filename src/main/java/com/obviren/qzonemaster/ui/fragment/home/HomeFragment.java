/*
 * Shows the home screen as swipeable pages under a tab strip, with a top-right button that opens
 * FavorActivity. The base class obtains the presenter through createPresenter, and HomePresenter
 * calls back into showViews with the list of page definitions. Each definition becomes one
 * FeedsDataFragment page, and the tab strip is then linked to the pager.
 */
package com.obviren.qzonemaster.ui.fragment.home;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.obviren.qzonemaster.R;
import com.obviren.qzonemaster.ui.favor.FavorActivity;
import com.obviren.qzonemaster.ui.fragment.FeedsDataFragment;

import java.util.List;

import smo.edian.libs.base.fragment.BaseMVPFragment;
import smo.edian.libs.base.presenter.BasePresenter;
import smo.edian.libs.widget.dataview.adapter.DataViewStatePagerAdapter;
import smo.edian.libs.widget.dataview.bean.DataViewBean;
import smo.edian.libs.widget.dataview.fragment.DataViewFragment;

public class HomeFragment extends BaseMVPFragment implements View.OnClickListener, HomeView{
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected BasePresenter createPresenter() {
        // Goes through the createHomePresenter hook so a subclass can supply a different
        // HomePresenter.
        return createHomePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(ViewGroup container, Bundle savedInstanceState) {
        tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.viewPager);

        rootView.findViewById(R.id.right).setOnClickListener(this);

        // Below API 21 the br_line view, if the layout has one, is made visible; on 21 and later
        // it keeps whatever visibility the layout gives it.
        if(Build.VERSION.SDK_INT < 21) {
            View view = rootView.findViewById(R.id.br_line);
            if(view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    protected HomePresenter createHomePresenter() {
        return new HomePresenter(this);
    }

    @Override
    public void showViews(List<DataViewBean> views) {
        // The adapter must be set before setupWithViewPager so the tabs are built from its pages;
        // each page gets a new FeedsDataFragment from the adapter's newFragment hook.
        viewPager.setAdapter(new DataViewStatePagerAdapter(getChildFragmentManager(), views) {
            @Override
            public DataViewFragment newFragment() {
                return new FeedsDataFragment();
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                FavorActivity.start(this.activity);
                break;
        }
    }

    @Override
    public void onDestroy() {
        tabLayout = null;
        viewPager = null;
        super.onDestroy();
    }
}
