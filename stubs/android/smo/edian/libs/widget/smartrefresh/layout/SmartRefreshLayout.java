// Small working replacement for the in-house copy of SmartRefreshLayout (an outside library that
// no registry serves), written from its callers: a FrameLayout around the list. A downward pull
// while the list can't scroll up refreshes, an upward pull at its end or (with auto load more) a
// scroll to its end loads more; the state stays Refreshing or Loading until finished. A spinning
// ProgressBar at the top or bottom shows the gesture.
package smo.edian.libs.widget.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import smo.edian.libs.widget.smartrefresh.layout.api.RefreshLayout;
import smo.edian.libs.widget.smartrefresh.layout.constant.RefreshState;
import smo.edian.libs.widget.smartrefresh.layout.listener.OnLoadmoreListener;
import smo.edian.libs.widget.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private RefreshState state = RefreshState.None;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean enableAutoLoadmore = true;
    private boolean enableOverScrollBounce = true;
    private boolean enableHeaderTranslationContent = true;
    private boolean enableFooterTranslationContent = true;
    private boolean enableLoadmoreWhenContentNotFull = true;

    private final ProgressBar header;
    private final ProgressBar footer;
    private final int indicatorSize;
    private final int touchSlop;
    private float downY;

    private final RecyclerView.OnScrollListener endListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (enableAutoLoadmore && state == RefreshState.None && canLoadmore(recyclerView)
                    && (dy > 0 || !recyclerView.canScrollVertically(-1))) {
                startLoadmore();
            }
        }
    };

    /**
     * Only the inflation constructor exists here, unlike the library, which can also be built from
     * a Context alone. No refresh attributes are read from the layout XML either, unlike the
     * library, which reads its enable flags there, so the field defaults hold until the setters
     * run.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicatorSize = (int) (40 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new ProgressBar(context);
        header.setVisibility(GONE);
        footer = new ProgressBar(context);
        footer.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachParts();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachParts();
    }

    /** Adds the indicators above the list and listens for the list's end. */
    private void attachParts() {
        if (header.getParent() == null) {
            addView(header, new LayoutParams(indicatorSize, indicatorSize, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
            addView(footer, new LayoutParams(indicatorSize, indicatorSize, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
        View list = getList();
        if (list instanceof RecyclerView) {
            ((RecyclerView) list).removeOnScrollListener(endListener);
            ((RecyclerView) list).addOnScrollListener(endListener);
        }
        if (list != null) {
            list.setOverScrollMode(enableOverScrollBounce ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
        }
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    /** The list itself: the content, or the first RecyclerView inside it. */
    private View getList() {
        View content = getContent();
        return content instanceof ViewGroup ? findList((ViewGroup) content, content) : content;
    }

    private static View findList(ViewGroup group, View fallback) {
        if (group instanceof RecyclerView) {
            return group;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            View found = child instanceof ViewGroup ? findList((ViewGroup) child, null) : null;
            if (found != null) {
                return found;
            }
        }
        return fallback;
    }

    private boolean canLoadmore(View content) {
        return enableLoadmore && !content.canScrollVertically(1)
                && (enableLoadmoreWhenContentNotFull || content.canScrollVertically(-1));
    }

    /** Starts a pull when the move goes past the slop toward an edge the list can't scroll past. */
    private boolean startDrag(MotionEvent ev) {
        View content = getList();
        if (content == null || state != RefreshState.None) {
            return false;
        }
        float dy = ev.getY() - downY;
        if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) {
            state = RefreshState.PullDownToRefresh;
            downY += touchSlop;
            return true;
        } else if (dy < -touchSlop && canLoadmore(content)) {
            state = RefreshState.PullUpToLoad;
            downY -= touchSlop;
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return startDrag(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return enableRefresh || enableLoadmore;
            case MotionEvent.ACTION_MOVE:
                if (state == RefreshState.None) {
                    startDrag(ev);
                }
                if (state == RefreshState.PullDownToRefresh || state == RefreshState.PullUpToLoad) {
                    showPull(ev.getY() - downY);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float offset = (ev.getY() - downY) / 2;
                if (state == RefreshState.PullDownToRefresh) {
                    if (offset >= indicatorSize && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        reset();
                    }
                    return true;
                } else if (state == RefreshState.PullUpToLoad) {
                    if (-offset >= indicatorSize && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startLoadmore();
                    } else {
                        reset();
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    /** Moves the indicator (and the list, if so set) with the finger, at half its distance. */
    private void showPull(float dy) {
        float offset = Math.min(Math.abs(dy) / 2, indicatorSize * 2);
        View content = getContent();
        if (state == RefreshState.PullDownToRefresh) {
            header.setVisibility(VISIBLE);
            header.setTranslationY(offset - indicatorSize);
            if (enableHeaderTranslationContent && content != null) {
                content.setTranslationY(offset);
            }
        } else {
            footer.setVisibility(VISIBLE);
            footer.setTranslationY(indicatorSize - offset);
            if (enableFooterTranslationContent && content != null) {
                content.setTranslationY(-offset);
            }
        }
    }

    private void startRefresh() {
        state = RefreshState.Refreshing;
        header.setVisibility(VISIBLE);
        header.setTranslationY(0);
        View content = getContent();
        if (content != null) {
            content.setTranslationY(enableHeaderTranslationContent ? indicatorSize : 0);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        state = RefreshState.Loading;
        footer.setVisibility(VISIBLE);
        footer.setTranslationY(0);
        View content = getContent();
        if (content != null) {
            content.setTranslationY(enableFooterTranslationContent ? -indicatorSize : 0);
        }
        if (loadmoreListener != null) {
            loadmoreListener.onLoadmore(this);
        }
    }

    private void reset() {
        state = RefreshState.None;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
        View content = getContent();
        if (content != null) {
            content.setTranslationY(0);
        }
    }

    public RefreshState getState() {
        return state;
    }

    public void finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.Refreshing) {
                    reset();
                }
            }
        }, delayed);
    }

    public void finishLoadmore() {
        if (state == RefreshState.Loading) {
            reset();
        }
    }

    public boolean isEnableLoadmore() {
        return enableLoadmore;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        this.loadmoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        this.enableRefresh = enable;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        this.enableLoadmore = enable;
        return this;
    }

    public SmartRefreshLayout setEnableAutoLoadmore(boolean enable) {
        this.enableAutoLoadmore = enable;
        return this;
    }

    public SmartRefreshLayout setEnableOverScrollBounce(boolean enable) {
        this.enableOverScrollBounce = enable;
        View list = getList();
        if (list != null) {
            list.setOverScrollMode(enable ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
        }
        return this;
    }

    public SmartRefreshLayout setEnableHeaderTranslationContent(boolean enable) {
        this.enableHeaderTranslationContent = enable;
        return this;
    }

    public SmartRefreshLayout setEnableFooterTranslationContent(boolean enable) {
        this.enableFooterTranslationContent = enable;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmoreWhenContentNotFull(boolean enable) {
        this.enableLoadmoreWhenContentNotFull = enable;
        return this;
    }
}
