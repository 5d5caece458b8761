/*
 * An abstract splash Activity shows a full-screen splash through SplashView, then starts the main
 * Activity named by the subclass. On first resume it picks a random splash. One with a remote
 * image is shown only while its per-day count, stored in DiskStore under its id, stays below a
 * configurable cap; otherwise the default content is shown. SplashView calls next() to move on,
 * and the pause and destroy callbacks cancel its timer.
 */
package smo.edian.libs.widget.ui.splash;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import smo.edian.libs.base.activity.BaseActivity;
import smo.edian.libs.base.model.params.ParamManager;
import smo.edian.libs.base.model.splash.SplashManager;
import smo.edian.libs.base.model.splash.bean.SplashInfo;
import smo.edian.libs.base.model.splash.view.SplashView;
import smo.edian.libs.base.util.DiskStore;
import smo.edian.libs.base.util.StatusBarUtils;
import smo.edian.libs.widget.R;

/**
 * 引导页面Activity
 */
public abstract class BaseSplashActivity extends BaseActivity implements SplashView.NextListener {

    protected SplashView splashController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below API 21 the window gets the fullscreen flag; from API 21 only the transparent
        // status bar set in initStatusBar applies.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.lib_splash_view);
        // This activity is both host and NextListener, so SplashView calls next() on it when the
        // splash ends.
        splashController = new SplashView(this, this);
        initStatusBar();
    }

    @Override
    protected void onFirstResume() {
        // Loading waits until the first resume rather than running in onCreate.
        loadSplashContent();
    }

    @Override
    protected boolean isStatusBarTranslucent() {
        return true;
    }

    protected void initStatusBar() {
        StatusBarUtils.setTransparentStatusBar(this);
    }

    public int getContentResId(){
        // Zero means no custom content resource; subclasses may override it.
        return 0;
    }

    public abstract int getBottomResId();

    public abstract Class getMainActivityClass();

    /**
     * 加载引导页
     */
    public void loadSplashContent() {

        int contentResId = getContentResId();
        int bottomResId = getBottomResId();

        SplashInfo splash = SplashManager.getRandomSplash();

        // With no splash, or one without a remote image, only the default layout is shown, and
        // nothing is counted.
        if (splash == null || !splash.hasHttpImage()) {
            splashController.show(this, contentResId, bottomResId);
        } else {
            String key = splash.getId();
            if (!TextUtils.isEmpty(key)) {
                // 每天的展示次数，超过上限则只显示默认引导页
                SplashCount consumed = DiskStore
                        .getInstance(getApplicationContext())
                        .getSerializable("core", "splash_count_" + key, new SplashCount());

                // Whole days since the epoch, rolling over at UTC midnight: 1,700,000,000,000 ms
                // gives 1,700,000,000 s, and that divided by 86,400 gives day 19675.
                long todayStamp = System.currentTimeMillis() / 1000 / (3600 * 24);

                // The cap is read from params on each launch and defaults to 3 showings per day
                // for the same splash id.
                if (consumed.day == todayStamp && consumed.count >= ParamManager.getLong("splash_max_count", 3l)) {
                    splashController.show(this, contentResId, bottomResId);
                } else {
                    // a new day starts the count again
                    consumed.count = consumed.day == todayStamp ? consumed.count + 1 : 1;
                    consumed.day = todayStamp;

                    DiskStore
                            .getInstance(getApplicationContext())
                            .putObject("core", "splash_count_" + key, consumed);
                    splashController.show(this, splash, contentResId, bottomResId);
                }
            } else {
                // A splash without an id is never counted, so it is shown on every launch.
                splashController.show(this, splash, contentResId, bottomResId);
            }
        }
        // The fetch runs after a splash has been chosen, so its results can only affect later
        // launches.
        SplashManager.fetchSplashes();
    }

    @Override
    public void onBackPressed() {
        //这里的逻辑什么都不做
    }

    @Override
    protected void onResume() {
        splashController.onResume();
        // back from the splash's link: move on
        splashController.finishIfClicked();
        super.onResume();
    }

    @Override
    protected void onPause() {
        splashController.cancelTimer();
        super.onPause();
    }

    @Override
    public void next() {
        // The guard stops a second call from starting the main Activity twice.
        if (!isFinishing()) {
            startActivity(new Intent(this, getMainActivityClass()));
            finish();
            // This call runs after finish() and sets the slide transition between the two screens.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    protected void onDestroy() {
        splashController.cancelTimer();

        super.onDestroy();
    }
}
