/*
 * Splash screen that gives BaseSplashActivity the launcher icon for its bottom image and
 * MainViewActivity as the screen to open afterwards.
 */
package com.obviren.qzonemaster.ui.splash;

import com.obviren.qzonemaster.R;
import com.obviren.qzonemaster.ui.main.MainViewActivity;

import smo.edian.libs.widget.ui.splash.BaseSplashActivity;

/**
 * 启动页
 */
public class SplashActivity extends BaseSplashActivity {

    @Override
    public int getBottomResId() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public Class getMainActivityClass() {
        return MainViewActivity.class;
    }
}
