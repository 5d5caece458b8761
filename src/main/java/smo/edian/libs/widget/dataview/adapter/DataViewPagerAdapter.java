/*
 * Supplies one DataViewFragment per DataViewBean to a FragmentPagerAdapter, passing the bean as
 * the fragment's "data" argument. The page count equals the list size, and positions are reduced
 * modulo that size. The list is held by reference, so getBeans exposes it for outside changes.
 */
package smo.edian.libs.widget.dataview.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import smo.edian.libs.widget.dataview.bean.DataViewBean;
import smo.edian.libs.widget.dataview.fragment.DataViewFragment;

public class DataViewPagerAdapter extends FragmentPagerAdapter {
    private List<DataViewBean> beans;

    public List<DataViewBean> getBeans() {
        return beans;
    }

    /**
     * A null list becomes an empty one, so getCount returns 0 instead of throwing.
     */
    public DataViewPagerAdapter(FragmentManager fm, List<DataViewBean> beans) {
        super(fm);
        if (beans == null) {
            this.beans = new ArrayList<>();
        } else {
            this.beans = beans;
        }
    }

    /**
     * List.indexOf applies the argument's equals. A DataViewBean argument therefore matches by
     * key, while a plain String argument uses String.equals against beans.
     */
    public int indexOf(Object object) {
        return beans.indexOf(object);
    }

    public DataViewFragment createFragment(int position) {
        // positions wrap around the bean list
        int virtualpos = position % beans.size();
        DataViewBean bean = beans.get(virtualpos);
        DataViewFragment fragment = null;
        // A null bean, or one whose path is empty, yields a null fragment for that position.
        if (bean != null && bean.isValid()) {
            fragment = newFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", bean);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Override point for a DataViewFragment subclass. createFragment still fills in the "data"
     * argument.
     */
    public DataViewFragment newFragment() {
        return new DataViewFragment();
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the same modulo as createFragment. With 3 beans, position 4 titles bean 1.
        return beans.get(position % beans.size()).getName();
    }

}
