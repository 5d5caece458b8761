/*
 * FrameLayout that wraps one content child and lays a status page over it: loading, empty, error
 * or no network. setStatus removes the page currently shown, then adds the page for the new
 * status; STATUS_CONTENT adds nothing, which leaves the content visible. Each page is inflated
 * from LoadingConfig the first time it is needed and kept, so one inflated instance serves every
 * later call. The reload buttons on the error and network pages report clicks to the
 * OnRetryListener.
 */
package smo.edian.libs.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import smo.edian.libs.widget.R;

public class LoadingLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Matches no case in setStatus, so the first real status set always takes effect.
     */
    public static final int STATUS_DEFAULT = -99;
    public static final int STATUS_CONTENT = 0;
    public static final int STATUS_EMPTY = 1;
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_NETWORK = 3;
    public static final int STATUS_LOADING = 4;

    /**
     * A marker annotation with no members, so it does not limit which ints can be passed.
     */
    public @interface Status {
    }

    private int status = STATUS_DEFAULT;

    private View loadingPage;
    private View emptyPage;
    private View errorPage;
    private View networkPage;
    private View currentPage;

    private LayoutInflater layoutInflater;
    private LoadingConfig loadingConfig;
    private OnRetryListener retryListener;

    public LoadingLayout(Context context) {
        super(context);
        status = STATUS_DEFAULT;
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        status = STATUS_DEFAULT;
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        status = STATUS_DEFAULT;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs after XML inflation and before any page is added, so it counts only the children
        // declared in the layout file.
        if (getChildCount() > 1) {
            throw new IllegalStateException("LoadingLayout can host only one direct child");
        }
    }

    public void setLoadingConfig(LoadingConfig loadingConfig) {
        this.loadingConfig = loadingConfig;
    }

    public void setStatus(@Status int status) {
        // Setting the status it already has does nothing, so the same page is never added twice.
        if (this.status != status) {
            this.status = status;

            switch (status) {
                case STATUS_CONTENT:
                    if (currentPage != null) {
                        removeView(currentPage);
                    }
                    currentPage = null;
                    break;
                case STATUS_EMPTY:
                    if (currentPage != null) {
                        removeView(currentPage);
                    }
                    currentPage = getEmptyPage();
                    // addView puts the page after the content child, so it is drawn on top of it.
                    addView(currentPage);
                    break;
                case STATUS_ERROR:
                    if (currentPage != null) {
                        removeView(currentPage);
                    }
                    currentPage = getErrorPage();
                    addView(currentPage);
                    break;
                case STATUS_NETWORK:
                    if (currentPage != null) {
                        removeView(currentPage);
                    }
                    currentPage = getNetworkPage();
                    addView(currentPage);
                    break;
                case STATUS_LOADING:
                    if (currentPage != null) {
                        removeView(currentPage);
                    }
                    currentPage = getLoadingPage();
                    addView(currentPage);
                    break;
                // Any other value is stored, but the page stays as it is: after STATUS_LOADING,
                // setting STATUS_DEFAULT leaves the loading page showing while getStatus returns
                // -99.
                default:
                    break;
            }

        }
    }

    public int getStatus() {
        return status;
    }

    public LoadingLayout setRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Only the reload buttons register this listener, and the clicked button is passed on.
        if (retryListener != null) {
            retryListener.onRetry(v);
        }
    }

    public View getLoadingPage() {
        if (loadingPage == null) {
            LoadingConfig config = getLoadingConfig();

            // Inflated without a parent, so the page gets the frame's default layout params when
            // it is added.
            loadingPage = getLayoutInflater().inflate(config.loadingLayout, null);
            loadingPage.setBackgroundResource(config.loadingBackground);
            // Returning true consumes every touch, so the content underneath cannot be used while
            // the loading page is shown.
            loadingPage.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            TextView loadingTv = LoadingUtils.findView(loadingPage, R.id.loading_text);
            loadingTv.setText(config.loadingText);
            // The text color is applied only when the value is positive; otherwise the layout's
            // own color stays.
            if (config.loadingTextColor > 0) {
                loadingTv.setTextColor(LoadingUtils.getColor(getContext(), config.loadingTextColor));
            }
        }
        return loadingPage;
    }

    public View getErrorPage() {
        if (errorPage == null) {
            LoadingConfig config = getLoadingConfig();
            errorPage = getLayoutInflater().inflate(config.errorLayout, null);
            errorPage.setBackgroundResource(config.pageBackground);
            ImageView errorIv = LoadingUtils.findView(errorPage, R.id.error_img);
            errorIv.setImageResource(config.errorImage);
            TextView errorTv = LoadingUtils.findView(errorPage, R.id.error_text);
            errorTv.setText(config.errorText);
            errorTv.setTextColor(LoadingUtils.getColor(getContext(), config.textColor));
            TextView reloadBtn = LoadingUtils.findView(errorPage, R.id.error_reload_btn);
            reloadBtn.setText(config.reloadText);
            reloadBtn.setTextColor(LoadingUtils.getColor(getContext(), config.reloadTextColor));
            reloadBtn.setBackgroundResource(config.reloadBackground);
            // Tapping reload triggers onClick and so the retry listener.
            reloadBtn.setOnClickListener(this);
        }
        return errorPage;
    }

    public View getEmptyPage() {
        if (emptyPage == null) {
            LoadingConfig config = getLoadingConfig();
            emptyPage = getLayoutInflater().inflate(config.emptyLayout, null);
            emptyPage.setBackgroundResource(config.pageBackground);
            ImageView emptyIv = LoadingUtils.findView(emptyPage, R.id.empty_img);
            emptyIv.setImageResource(config.emptyImage);
            TextView emptyTv = LoadingUtils.findView(emptyPage, R.id.empty_text);
            emptyTv.setText(config.emptyText);
            emptyTv.setTextColor(LoadingUtils.getColor(getContext(), config.textColor));
        }
        return emptyPage;
    }

    public View getNetworkPage() {
        if (networkPage == null) {
            LoadingConfig config = getLoadingConfig();
            networkPage = getLayoutInflater().inflate(config.networkLayout, null);
            networkPage.setBackgroundResource(config.pageBackground);
            ImageView noNetworkIv = LoadingUtils.findView(networkPage, R.id.no_network_img);
            noNetworkIv.setImageResource(config.noNetworkImage);
            TextView noNetworkTv = LoadingUtils.findView(networkPage, R.id.no_network_text);
            noNetworkTv.setText(config.noNetworkText);
            noNetworkTv.setTextColor(LoadingUtils.getColor(getContext(), config.textColor));
            TextView reloadBtn = LoadingUtils.findView(networkPage, R.id.no_network_reload_btn);
            reloadBtn.setText(config.reloadText);
            reloadBtn.setTextColor(LoadingUtils.getColor(getContext(), config.reloadTextColor));
            reloadBtn.setBackgroundResource(config.reloadBackground);
            // The network page shares the reload text, color and background with the error page.
            reloadBtn.setOnClickListener(this);
        }

        return networkPage;
    }

    public LayoutInflater getLayoutInflater() {
        if (layoutInflater == null) {
            // Uses the view's own context.
            layoutInflater = LayoutInflater.from(getContext());
        }
        return layoutInflater;
    }

    public LoadingConfig getLoadingConfig() {
        // A default config is created on first use, so setLoadingConfig only matters if it is
        // called before the first page is built.
        if (loadingConfig == null) {
            loadingConfig = new LoadingConfig();
        }
        return loadingConfig;
    }

    public interface OnRetryListener {
        void onRetry(View view);
    }
}
