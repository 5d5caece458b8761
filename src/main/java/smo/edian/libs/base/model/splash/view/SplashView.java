/*
 * Drives a splash screen built from an activity's layout. One form of show displays local image
 * resources and moves on after 2.5 s. The other displays a SplashInfo's remote images and, when it
 * carries a link, makes the icon clickable and runs a 5 s countdown on the skip button. Moving on
 * always means calling NextListener.next. The clicked flag links the icon click to onResume and
 * finishIfClicked, so the host activity can stop the countdown and finish once the user returns
 * from the opened link.
 */
package smo.edian.libs.base.model.splash.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.animation.ObjectAnimator;
import com.facebook.drawee.view.SimpleDraweeView;

import smo.edian.libs.base.R;
import smo.edian.libs.base.model.action.ActionManager;
import smo.edian.libs.base.model.splash.bean.SplashInfo;

/**
 * 启动屏视图类
 */
public class SplashView {
    /**
     * 默认延迟时间
     */
    private static final int DEFAULT_DELAY = 2500;

    private NextListener listener;
    private SimpleDraweeView iconView;
    private SimpleDraweeView bottomView;
    private TextView skipButton;
    private TextView markView;
    private ViewGroup adContainer;
    private boolean clicked = false;
    /**
     * Counts down 5 s in one-second ticks; started only by the link branch of show, and calls next
     * when it runs out.
     */
    private CountDownTimer timer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (skipButton != null) {
                // Integer division shows whole seconds; for example, 4999 ms left shows "(4s)".
                skipButton.setText("马上跳过" + " (" + millisUntilFinished / 1000 + "s)");
            }
        }

        @Override
        public void onFinish() {
            if (listener != null) {
                listener.next();
            }
        }
    };

    /**
     * The activity's layout must contain every id looked up here, or the setVisibility calls below
     * fail on null.
     */
    public SplashView(Activity activity, NextListener listener) {
        this.iconView = activity.findViewById(R.id.id_splash_icon);
        this.bottomView = activity.findViewById(R.id.id_splash_bottom);
        this.skipButton = activity.findViewById(R.id.adview_btn);
        this.markView = activity.findViewById(R.id.adview_mark);
        this.adContainer = activity.findViewById(R.id.ad_container);
        this.listener = listener;

        this.skipButton.setVisibility(View.GONE);
        this.markView.setVisibility(View.GONE);

        // Width 1080 to height 270 makes the footer four times as wide as it is tall.
        this.bottomView.setAspectRatio(1080f / 270f);

        this.skipButton.setOnClickListener((v) -> {
            if (this.listener != null) {
                this.listener.next();
            }
        });
    }

    public TextView getSkipButton() {
        return skipButton;
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public void show(Context context, int iconResId, int bottomResId) {
        show(context, iconResId, bottomResId, true);
    }

    /**
     * With autoNext false nothing moves on automatically; the caller must call next itself.
     */
    public void show(Context context, int iconResId, int bottomResId, boolean autoNext) {
        if (iconResId > 0) {
            this.iconView.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + iconResId));
        }
        if (bottomResId > 0) {
            this.bottomView.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + bottomResId));
        }

        if (autoNext) {
            // Handler() binds to the calling thread's Looper, so show must be called on a thread
            // that has one, normally the main thread.
            new Handler().postDelayed(() -> {
                if (this.listener != null) {
                    this.listener.next();
                }
            }, DEFAULT_DELAY);
        }
    }


    public void show(Context context, SplashInfo info, int iconResId, int bottomResId) {
        // With no SplashInfo or no remote image, falls back to the local resources and the fixed
        // 2.5 s delay.
        if (info == null || !info.hasHttpImage()) {
            this.show(context, iconResId, bottomResId);
            return;
        }

        // Each image is chosen on its own: its remote address if it has one, otherwise the local
        // resource.
        if (info.getIcon() != null && info.getIcon().startsWith("http")) {
            this.iconView.setImageURI(Uri.parse(info.getIcon()));
        } else if (iconResId > 0) {
            this.iconView.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + iconResId));
        }

        if (info.getIconFooter() != null && info.getIconFooter().startsWith("http")) {
            this.bottomView.setImageURI(Uri.parse(info.getIconFooter()));
        } else if (bottomResId > 0) {
            this.bottomView.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + bottomResId));
        }

        if (!TextUtils.isEmpty(info.getMark())) {
            this.markView.setText(info.getMark());
            this.markView.setVisibility(View.VISIBLE);
        }

        // With a link, the countdown replaces the fixed delay; the skip button appears and a click
        // on the icon opens the link and sets clicked.
        if (!TextUtils.isEmpty(info.getUrl())) {
            this.timer.start();

            this.iconView.setTag(R.id.url, info.getUrl());
            this.iconView.setOnClickListener((v) -> {
                this.clicked = true;
                ActionManager.getInstance().handleUrl(v.getContext(), v.getContext(), info.getUrl());
            });
            this.skipButton.setVisibility(View.VISIBLE);
        } else {
            // Without a link, moves on after the same 2.5 s as the local-only form of show.
            new Handler().postDelayed(() -> {
                if (this.listener != null) {
                    this.listener.next();
                }
            }, DEFAULT_DELAY);
        }
    }

    /**
     * After the user returns from a link opened by clicking the icon, the countdown is stopped so
     * it cannot fire next later.
     */
    public void onResume() {
        if (this.clicked) {
            this.cancelTimer();
        }
    }

    /**
     * Lets the host move on only when the icon was clicked; otherwise it does nothing.
     */
    public void finishIfClicked() {
        if (this.clicked && this.listener != null) {
            this.listener.next();
        }
    }

    public void showAnimation() {
        // Fades the icon from fully opaque to transparent over 800 ms while showing the skip
        // button.
        ObjectAnimator.ofFloat(this.iconView, "alpha", 1f, 0f).setDuration(800L).start();
        this.skipButton.setVisibility(View.VISIBLE);
    }

    public void cancelTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            // Nulling the timer makes later calls to this method no-ops.
            this.timer = null;
        }
    }

    public interface NextListener {
        public void next();
    }
}
