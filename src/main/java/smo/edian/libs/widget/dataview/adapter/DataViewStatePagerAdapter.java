/*
 * Does the same bean-to-fragment mapping as the plain pager adapter, but on a
 * FragmentStatePagerAdapter. Each page gets a DataViewFragment with the bean under "data", and
 * pages for null or path-less beans are null. The list is held by reference and exposed through
 * getBeans.
 */
package smo.edian.libs.widget.dataview.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import smo.edian.libs.widget.dataview.bean.DataViewBean;
import smo.edian.libs.widget.dataview.fragment.DataViewFragment;

public class DataViewStatePagerAdapter extends FragmentStatePagerAdapter {
    private List<DataViewBean> beans;

    public List<DataViewBean> getBeans() {
        return beans;
    }

    /**
     * A null list is replaced by an empty one, so getCount starts at 0.
     */
    public DataViewStatePagerAdapter(FragmentManager fm, List<DataViewBean> beans) {
        super(fm);
        if (beans == null) {
            this.beans = new ArrayList<>();
        } else {
            this.beans = beans;
        }
    }

    public int indexOf(Object object) {
        // The argument's equals decides the match, so a DataViewBean argument is found by key.
        return beans.indexOf(object);
    }

    @Override
    public Fragment getItem(int position) {
        // positions wrap around the bean list
        int virtualpos = position % beans.size();
        DataViewBean bean = beans.get(virtualpos);
        Fragment fragment = null;
        // A bean is only usable if isValid confirms its path is non-empty. Otherwise this position
        // gets no fragment.
        if (bean != null && bean.isValid()) {
            fragment = newFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", bean);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Subclasses can return their own DataViewFragment type. getItem still attaches the bean
     * argument.
     */
    public DataViewFragment newFragment() {
        return new DataViewFragment();
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Uses modulo like getItem. With 2 beans, position 5 titles bean 1.
        return beans.get(position % beans.size()).getName();
    }
}
