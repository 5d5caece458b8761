/*
 * Defines the main screen's bottom tabs: onStart builds a fixed list of four TabItems (home,
 * video, essay, settings, in that display order) and passes it to the view's updateTabView. The
 * video and essay tabs carry a Bundle with a "title" string and a DataViewBean under "data" for
 * their fragments. The home and settings tabs get null arguments.
 */
package com.obviren.qzonemaster.ui.main;

import android.os.Bundle;

import com.obviren.qzonemaster.R;
import com.obviren.qzonemaster.ui.fragment.essay.EssayFragment;
import com.obviren.qzonemaster.ui.fragment.home.HomeFragment;
import com.obviren.qzonemaster.ui.fragment.setting.SettingFragment;
import com.obviren.qzonemaster.ui.fragment.video.VideoFragment;

import java.util.ArrayList;
import java.util.List;

import smo.edian.libs.base.presenter.BasePresenter;
import smo.edian.libs.widget.dataview.bean.DataViewBean;

public class MainPresenter extends BasePresenter<MainView> {

    public MainPresenter(MainView view) {
        super(view);
    }

    @Override
    public void onDestroy() {}

    @Override
    public void onStart() {
        List<TabItem> tabItems = new ArrayList<>();

        // 首页
        tabItems.add(TabItem.of(HomeFragment.class, "美文短语", R.drawable.tab_home_btn_1, null));

        // 视频
        DataViewBean videoData = new DataViewBean("暖心视频", "feeds/lists/1007", new int[]{101, 103}, true, true, null, "不要扯了，我是有底线的");
        // The title in the Bundle repeats the tab label, and the DataViewBean goes in through
        // putSerializable, so it travels with the fragment's arguments.
        Bundle videoBundle = new Bundle();
        videoBundle.putString("title", "暖心视频");
        videoBundle.putSerializable("data", videoData);
        tabItems.add(TabItem.of(VideoFragment.class, "暖心视频", R.drawable.tab_home_btn_4, videoBundle));

        //美文
        DataViewBean essayListData = new DataViewBean("美文阅读", "essay/lists", new int[]{102}, true, true, null, "不要扯了，我是有底线的");
        Bundle essayBundle = new Bundle();
        essayBundle.putString("title", "美文阅读");
        essayBundle.putSerializable("data", essayListData);
        tabItems.add(TabItem.of(EssayFragment.class, "美文阅读", R.drawable.tab_home_btn_3, essayBundle));

        // 用户设置
        tabItems.add(TabItem.of(SettingFragment.class, "用户设置", R.drawable.tab_home_btn_5, null));

        this.view.updateTabView(tabItems);
    }

    /**
     * Plain holder for one tab: the fragment class to instantiate, its label, its icon resource
     * and its optional arguments. Instances come only from of, since the constructor is private.
     */
    public static class TabItem {
        public Class fragmentClass;
        public String title;
        public int iconRes;
        public Bundle args;

        public static TabItem of(Class fragmentClass, String title, int iconRes, Bundle args) {
            return new TabItem(fragmentClass, title, iconRes, args);
        }

        private TabItem(Class fragmentClass, String title, int iconRes, Bundle args) {
            this.fragmentClass = fragmentClass;
            this.title = title;
            this.iconRes = iconRes;
            this.args = args;
        }
    }
}
