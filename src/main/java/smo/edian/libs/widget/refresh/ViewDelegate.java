/*
 * Drives a list screen built from a LoadingLayout, a SmartRefreshLayout, a RecyclerView and an
 * optional scroll-to-top button, all looked up by fixed ids. init must be called first: it wires
 * the views, builds the adapter and layout manager, and only then sets ready, which every callback
 * and data setter checks. Pull, load-more and retry gestures are forwarded to the
 * RefreshLoadListener. The caller reports results back through setData, showEmpty, showError or
 * insertItem, which end the running refresh animation and switch the loading status. saveState and
 * restoreState carry the adapter lists across recreation, and destroy releases everything.
 */
package smo.edian.libs.widget.refresh;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import smo.edian.libs.base.adapter.recycler.BaseRecyclerAdapter;
import smo.edian.libs.base.adapter.recycler.cell.NoDataItemCell;
import smo.edian.libs.base.adapter.recycler.touch.GestureTouchListener;
import smo.edian.libs.base.app.AppContextHolder;
import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.base.model.log.Logger;
import smo.edian.libs.widget.R;
import smo.edian.libs.widget.loading.LoadingConfig;
import smo.edian.libs.widget.loading.LoadingLayout;
import smo.edian.libs.widget.refresh.config.RefreshOptions;
import smo.edian.libs.widget.smartrefresh.layout.SmartRefreshLayout;
import smo.edian.libs.widget.smartrefresh.layout.api.RefreshLayout;
import smo.edian.libs.widget.smartrefresh.layout.constant.RefreshState;
import smo.edian.libs.widget.smartrefresh.layout.listener.OnLoadmoreListener;
import smo.edian.libs.widget.smartrefresh.layout.listener.OnRefreshListener;

public class ViewDelegate implements LoadingLayout.OnRetryListener,
        OnLoadmoreListener, OnRefreshListener {

    /**
     * False until init finishes and again after destroy.
     */
    private boolean ready = false;
    /**
     * Never null once init has run, because a null argument is replaced by default options.
     */
    protected RefreshOptions options;

    /**
     * The layout must contain the loading, refresh and recycler ids, since init uses those views
     * without null checks. The scroll-top image is optional.
     */
    public static ViewDelegate from(Activity activity) {
        return new ViewDelegate(activity);
    }

    public static ViewDelegate from(View view) {
        return new ViewDelegate(view);
    }

    protected LoadingLayout loadingLayout;
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected BaseRecyclerAdapter adapter;
    protected RefreshLoadListener loadListener;

    private ViewDelegate(Activity activity) {
        this.ready = false;
        this.loadingLayout = activity.findViewById(R.id.loading_layout);
        this.refreshLayout = activity.findViewById(R.id.refreshLayout);
        this.recyclerView = activity.findViewById(R.id.recyclerview);
        this.scrollTop = activity.findViewById(R.id.id_list_scroll_top_arraw);
    }

    private ViewDelegate(View view) {
        this.ready = false;
        this.loadingLayout = view.findViewById(R.id.loading_layout);
        this.refreshLayout = view.findViewById(R.id.refreshLayout);
        this.recyclerView = view.findViewById(R.id.recyclerview);
        this.scrollTop = view.findViewById(R.id.id_list_scroll_top_arraw);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * cellMgr is passed straight to the BaseRecyclerAdapter. ready is set last, so refresh or
     * retry callbacks fired while the views are being configured are ignored.
     */
    public ViewDelegate init(Object cellMgr,
                                               RefreshOptions options,
                                               LoadingConfig loadingConfig,
                                               RefreshLoadListener loadListener) {
        this.loadListener = loadListener;
        this.options = options == null ? new RefreshOptions() : options;

        if (loadingConfig != null) {
            loadingLayout.setLoadingConfig(loadingConfig);
        }

        // The button starts hidden; the scroll listener and click handler are added only when the
        // options ask for them.
        if (scrollTop != null) {
            scrollTop.setVisibility(View.GONE);
            if (this.options.showScrollTop) {
                this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        // NO_POSITION (-1) remains for an unknown layout manager or an empty list,
                        // and the check below then leaves the button alone.
                        int firstPosition = RecyclerView.NO_POSITION;
                        if (null != layoutManager) {
                            // GridLayoutManager extends LinearLayoutManager, so grids are handled
                            // by this branch as well.
                            if (layoutManager instanceof LinearLayoutManager) {
                                firstPosition = ((LinearLayoutManager) layoutManager).
                                        findFirstVisibleItemPosition();
                            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                                // For staggered grids only the first column's first visible item
                                // is used.
                                int[] firstPos = ((StaggeredGridLayoutManager) layoutManager).
                                        findFirstVisibleItemPositions(null);
                                if (null != firstPos && firstPos.length > 0) {
                                    firstPosition = firstPos[0];
                                }
                            }
                        }
                        if (firstPosition >= 0) {
                            // The button shows once the first visible item is past position 12: 13
                            // shows it, 12 hides it.
                            ViewDelegate.this.toggleScrollTop(firstPosition > 12);
                        }
                    }
                });
                // Jumps to the top without a smooth-scroll animation.
                scrollTop.setOnClickListener(v -> recyclerView.scrollToPosition(0));
            }
        }

        loadingLayout.setRetryListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        refreshLayout.setEnableRefresh(this.options.enableRefresh);
        refreshLayout.setEnableLoadmore(this.options.enableLoadmore);
        refreshLayout.setEnableAutoLoadmore(true);
        refreshLayout.setEnableOverScrollBounce(true);//是否开启越界回弹功能
        refreshLayout.setEnableHeaderTranslationContent(false);//下拉的时候是否改变内容位置
        refreshLayout.setEnableFooterTranslationContent(true);//上拉的时候是否改变内容位置
        refreshLayout.setEnableLoadmoreWhenContentNotFull(false);//是否在列表不满一页时候开启上拉加载功能

        adapter = new BaseRecyclerAdapter(cellMgr);

        // Non-positive types are skipped, as is a null or empty array.
        if (this.options.cellTypes != null && this.options.cellTypes.length > 0) {
            for (int type : this.options.cellTypes) {
                if (type > 0) {
                    adapter.addCellByType(type);
                }
            }
        }

        if (this.options.addLoadingCell) {
            adapter.addCellByType(666);
        }
        // Registered on every init, whatever the options say.
        adapter.addCell(new NoDataItemCell());
        // Must come after the adapter is assigned, because createLayoutManager sets fullSpan on it
        // and the grid span lookup reads it.
        recyclerView.setLayoutManager(createLayoutManager(this.options));
        recyclerView.setAdapter(adapter);

        this.ready = true;
        return this;
    }

    public RefreshOptions getOptions() {
        return options;
    }

    public BaseRecyclerAdapter getAdapter() {
        return adapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    @Override
    public void onRetry(View view) {
        // Shows the loading state, ends any running refresh or load-more animation, then asks the
        // listener to reload. The listener gets null here despite @NonNull, so it must not use the
        // layout argument on retry.
        if (ready) {
            this.loadingLayout.setStatus(LoadingLayout.STATUS_LOADING);
            this.finishRefreshLoad();
            this.loadListener.onRefresh(null);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (ready) {
            this.loadListener.onRefresh(refreshLayout);
        }
    }

    @Override
    public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
        if (ready) {
            this.loadListener.onLoadMore(refreshLayout);
        }
    }

    /**
     * A refresh is closed with a 500 ms delay and a load-more is closed at once; any other state
     * is left alone.
     */
    private void finishRefreshLoad() {
        if (refreshLayout != null && ready) {
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh(500);
            } else if (refreshLayout.getState() == RefreshState.Loading) {
                refreshLayout.finishLoadmore();
            }
        }
    }

    /**
     * Returns false before init, otherwise true. Load-more is always turned off here. With clear
     * the list is emptied and the empty status shown; without clear, a configured footer cell is
     * appended once to a non-empty list. Whether the last item is already the footer is judged by
     * class name.
     */
    public boolean showEmpty(boolean clear) {
        boolean re = false;
        if (ready) {
            finishRefreshLoad();
            refreshLayout.setEnableRefresh(options.enableRefresh);
            refreshLayout.setEnableLoadmore(false);
            if (clear) {
                adapter.clearContents();
                adapter.notifyDataSetChanged();
                loadingLayout.setStatus(LoadingLayout.STATUS_EMPTY);
            } else if (options.footerCell != null && adapter.getContents().size() > 0) {
                loadingLayout.setStatus(LoadingLayout.STATUS_CONTENT);
                BaseBean lastOne = (BaseBean) adapter.getContents().get(adapter.getContents().size() - 1);
                if (!lastOne.getClass().getName().equals(options.footerCell.getClass().getName())) {
                    adapter.getContents().add(options.footerCell);
                    // Positions count headers first: with 2 headers and 5 contents after the add,
                    // the footer is inserted at 6.
                    adapter.notifyItemInserted(adapter.getContents().size() + adapter.getHeaders().size() - 1);
                }
            }
            re = true;
        }
        return re;
    }

    /**
     * The toast always appears. The error state, with both pull gestures turned off, is used only
     * when the adapter has no items, so the retry action is the only way to reload; a list that
     * has items keeps them on screen.
     */
    public boolean showError(String message) {
        boolean re = false;
        if (ready) {
            Toast.makeText(AppContextHolder.getContext(), "" + message, Toast.LENGTH_SHORT).show();
            if (adapter.getItemCount() < 1) {
                loadingLayout.setStatus(LoadingLayout.STATUS_ERROR);
                refreshLayout.setEnableRefresh(false);
                refreshLayout.setEnableLoadmore(false);
            }
            finishRefreshLoad();
            re = true;
        }
        return re;
    }

    /**
     * Returns true when the insert was scheduled, not when it is done: a trailing footer cell and
     * then a trailing header cell are removed at once, and the new item is added 50 ms later on
     * the view's queue. Each removal is judged by the class name of the last content item.
     */
    public boolean insertItem(boolean top, BaseBean object) {
        boolean result = false;
        if (ready && object != null) {
            result = true;
            int oldCount = adapter.getContents().size();
            if (options.footerCell != null && oldCount > 0) {
                BaseBean lastOne = (BaseBean) adapter.getContents().get(oldCount - 1);
                if (lastOne.getClass().getName().equals(options.footerCell.getClass().getName())) {
                    adapter.getContents().remove(oldCount - 1);
                    // The adapter position adds the header count: with 1 header and 4 contents,
                    // the last content sits at 4.
                    adapter.notifyItemRemoved(oldCount - 1 + adapter.getHeaders().size());
                }
            }
            oldCount = adapter.getContents().size();
            if (options.headerCell != null && oldCount > 0) {
                BaseBean lastOne = (BaseBean) adapter.getContents().get(oldCount - 1);
                if (lastOne.getClass().getName().equals(options.headerCell.getClass().getName())) {
                    adapter.getContents().remove(oldCount - 1);
                    adapter.notifyItemRemoved(oldCount - 1 + adapter.getHeaders().size());
                }
            }
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (top) {
                        // Contents follow the headers, so positions add the header count.
                        adapter.getContents().add(0, object);
                        adapter.notifyItemInserted(adapter.getHeaders().size());
                    } else {
                        adapter.getContents().add(object);
                        // After the add, with 2 headers and 6 contents, the new last item is at
                        // position 7.
                        adapter.notifyItemInserted(adapter.getContents().size() - 1 + adapter.getHeaders().size());
                    }
                }
            }, 50L);
        }
        return result;
    }

    /**
     * A header or footer cell is appended to a copy of datas, so the caller's collection (a
     * result model that is cached, say) keeps only its own items. clear with no data and no
     * headers shows the empty state instead. hasMore=false always disables load more.
     */
    public boolean setData(boolean clear, boolean hasMore, Collection datas, Collection headers) {
        boolean re = false;
        if (ready) {
            // The empty state needs clear; appending nothing to an existing list takes the else
            // branch instead.
            if (clear && (datas == null || datas.size() < 1)
                    && (headers == null || headers.size() < 1)) {
                re = showEmpty(clear);
            } else {
                finishRefreshLoad();
                refreshLayout.setEnableRefresh(options.enableRefresh);
                // Load-more is allowed only when more pages exist and the options enable it.
                refreshLayout.setEnableLoadmore(hasMore ? options.enableLoadmore : hasMore);
                Logger.error(this, "" + (hasMore ? options.enableLoadmore : hasMore));
                datas = datas == null ? new ArrayList<>() : new ArrayList<>(datas);
                // The header cell is added only for a cleared, final and empty page (for example
                // clear with headers but no data); otherwise a final page gets the footer cell. At
                // most one of them is added.
                if (clear && !hasMore && datas.size() < 1 && options.headerCell != null) {
                    datas.add(options.headerCell);
                } else if (!hasMore && options.footerCell != null) {
                    datas.add(options.footerCell);
                }
                // A clear rebuilds the whole list with notifyDataSetChanged; an append announces
                // only the new range.
                if (clear) {
                    adapter.clearContents();
                    if (headers != null) {
                        adapter.getHeaders().addAll(headers);
                    }
                    adapter.getContents().addAll(datas);
                    adapter.notifyDataSetChanged();
                } else {
                    // Start of the new range counts headers and existing contents: 2 headers and
                    // 10 contents with 5 new items announce positions 12 to 16.
                    int size = adapter.getContents().size() + adapter.getHeaders().size();
                    adapter.getContents().addAll(datas);
                    adapter.notifyItemRangeInserted(size, datas.size());
                }
                loadingLayout.setStatus(LoadingLayout.STATUS_CONTENT);
                re = true;
            }
        }
        return re;
    }

    /**
     * Needs init, since it uses refreshLayout and the options. Each of the three lists is restored
     * on its own: a missing, empty or wrongly typed entry is skipped without affecting the others.
     * Returns true if any list was restored. Load-more falls back to the options when the key is
     * absent.
     */
    public boolean restoreState(Bundle savedInstanceState) {
        boolean re = false;
        if (savedInstanceState != null && adapter != null) {
            try {
                List headers = (List) savedInstanceState.getSerializable("headers");
                if (headers != null && headers.size() > 0) {
                    re = true;
                    adapter.getHeaders().clear();
                    adapter.getHeaders().addAll(headers);
                    re = true;
                }
            } catch (Exception e) {

            }

            try {
                List datas = (List) savedInstanceState.getSerializable("datas");
                if (datas != null && datas.size() > 0) {
                    re = true;
                    adapter.getContents().clear();
                    adapter.getContents().addAll(datas);
                    re = true;
                }
            } catch (Exception e) {

            }

            try {
                List footers = (List) savedInstanceState.getSerializable("footers");
                if (footers != null && footers.size() > 0) {
                    re = true;
                    adapter.getFooters().clear();
                    adapter.getFooters().addAll(footers);
                }
            } catch (Exception e) {
            }
            refreshLayout.setEnableLoadmore(savedInstanceState.getBoolean("enableLoadMore",
                    options.enableLoadmore));
        } else {
            re = false;
        }
        return re;
    }

    /**
     * The keys must match those read by restoreState. Does nothing before init or after destroy,
     * when adapter is null.
     */
    public void saveState(Bundle outState) {
        if (outState != null && adapter != null) {
            outState.putSerializable("headers", adapter.getHeaders());
            outState.putSerializable("datas", adapter.getContents());
            outState.putSerializable("footers", adapter.getFooters());
            outState.putBoolean("enableLoadMore", refreshLayout.isEnableLoadmore());
        }
    }

    /**
     * A spanCount of 1 or less gives a vertical list, layoutType 1 gives a grid, and any other
     * type gives a vertical staggered grid. Each manager turns off predictive animations;
     * IllegalArgumentException from prefetching is dropped, and IndexOutOfBoundsException from
     * layout is printed rather than thrown.
     */
    private RecyclerView.LayoutManager createLayoutManager(RefreshOptions options) {
        RecyclerView.LayoutManager layoutManager;
        // Reset first, so only the staggered case below ends with fullSpan on.
        adapter.setFullSpan(false);
        if (options.spanCount <= 1) {
            layoutManager = new LinearLayoutManager(recyclerView.getContext()) {
                @Override
                public boolean supportsPredictiveItemAnimations() {
                    return false;
                }

                @Override
                public void collectAdjacentPrefetchPositions(int dx, int dy,
                                                             RecyclerView.State state,
                                                             LayoutPrefetchRegistry layoutPrefetchRegistry) {
                    try {
                        super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
                    } catch (IllegalArgumentException e) {
                    }
                }

                @Override
                public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                    try {
                        super.onLayoutChildren(recycler, state);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }

            };
        } else {
            if (options.layoutType == 1) {
                layoutManager = new GridLayoutManager(recyclerView.getContext(),
                        options.spanCount) {
                    @Override
                    public boolean supportsPredictiveItemAnimations() {
                        return false;
                    }

                    @Override
                    public void collectAdjacentPrefetchPositions(int dx, int dy,
                                                                 RecyclerView.State state,
                                                                 LayoutPrefetchRegistry layoutPrefetchRegistry) {
                        try {
                            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
                        } catch (IllegalArgumentException e) {
                        }
                    }

                    @Override
                    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                        try {
                            super.onLayoutChildren(recycler, state);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                };
                ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager
                        .SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Without an adapter (after destroy) each item takes the full row.
                        if (adapter == null) {
                            return ViewDelegate.this.options.spanCount;
                        }

                        // cell span is given in twentieths of the row
                        float span = adapter.getSpanCount(position);
                        // For example, 10 with spanCount 4 gives 2 columns. The result truncates
                        // toward zero but is at least 1, so 5 with spanCount 3 gives 1.
                        span = span / 20f * ViewDelegate.this.options.spanCount;
                        return Math.max(1, (int) span);
                    }
                });
            } else {
                layoutManager = new StaggeredGridLayoutManager(options.spanCount,
                        StaggeredGridLayoutManager.VERTICAL) {
                    @Override
                    public boolean supportsPredictiveItemAnimations() {
                        return false;
                    }

                    @Override
                    public void collectAdjacentPrefetchPositions(int dx, int dy,
                                                                 RecyclerView.State state,
                                                                 LayoutPrefetchRegistry layoutPrefetchRegistry) {
                        try {
                            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
                        } catch (IllegalArgumentException e) {
                        }
                    }

                    @Override
                    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                        try {
                            super.onLayoutChildren(recycler, state);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }

                };
                adapter.setFullSpan(true);
            }
        }
        return layoutManager;
    }

    // 上滑到一定高度，出现滑到顶部选中
    protected ImageView scrollTop;

    // 显示或隐藏滑到顶部按钮
    private void toggleScrollTop(boolean show) {
        // The "show" tag holds the target state, so repeated calls with the same value start no
        // new animation.
        if (show && !"show".equals(scrollTop.getTag())) {
            scrollTop.setTag("show");
            scrollTop.setVisibility(View.VISIBLE);
            // Fades in while sliding up 30 pixels, over 360 ms.
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator animator = ObjectAnimator.ofFloat(scrollTop, "alpha",
                    0f, 1f);
            animatorSet.play(ObjectAnimator.ofFloat(scrollTop, "translationY",
                    30, 0f)).with(animator);
            animatorSet.setDuration(360L);
            animatorSet.start();
        } else if (!show && "show".equals(scrollTop.getTag())) {
            // The tag is cleared before the animation starts, but the view is hidden only at its
            // end.
            scrollTop.setTag(null);
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator animator = ObjectAnimator.ofFloat(scrollTop, "alpha",
                    1f, 0f);
            animatorSet.play(ObjectAnimator.ofFloat(scrollTop, "translationY",
                    0f, 30f)).with(animator);
            animatorSet.setDuration(360L);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Skips hiding when a show request came in while the fade-out was running.
                    if (!"show".equals(scrollTop.getTag())) {
                        scrollTop.setVisibility(View.GONE);
                    }
                }
            });
            animatorSet.start();
        }
    }

    /**
     * Receives taps and long presses with the holder, the adapter item and its adapter position.
     */
    public interface OnItemEventListener {
        void onItemClick(RecyclerView.ViewHolder holder, Object object, int position);

        void onItemLongPress(RecyclerView.ViewHolder holder, Object object, int position);
    }

    protected OnItemEventListener itemListener;
    /**
     * Created when the first non-null item listener is set and removed when the listener is set to
     * null.
     */
    protected GestureTouchListener gestureListener = null;

    public OnItemEventListener getItemListener() {
        return itemListener;
    }

    /**
     * Replacing one non-null listener with another keeps the existing gesture listener, which
     * reads itemListener at event time, so the new listener gets the events.
     */
    public void setItemListener(OnItemEventListener itemListener) {
        this.itemListener = itemListener;
        if (itemListener == null && gestureListener != null) {
            this.recyclerView.removeOnItemTouchListener(gestureListener);
            gestureListener = null;
        } else if (itemListener != null && this.gestureListener == null) {
            gestureListener = new GestureTouchListener(this.recyclerView.getContext(), new
                    GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            // Reports the tap as handled whenever a listener and adapter exist,
                            // even off any child. It returns false for a missing holder or a stale
                            // position such as NO_POSITION (-1) from a removed item.
                            boolean handled = false;
                            if (ViewDelegate.this.itemListener != null && recyclerView != null && adapter !=
                                    null) {
                                View childView = recyclerView.findChildViewUnder(e.getX(), e
                                        .getY());
                                if (childView != null) {
                                    Logger.error(this, "" + childView.getClass());
                                    RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder
                                            (childView);
                                    if (viewHolder == null) {
                                        return handled;
                                    }
                                    int position = viewHolder.getAdapterPosition();
                                    if (position >= adapter.getItemCount() || position < 0) {
                                        return handled;
                                    }
                                    ViewDelegate.this.itemListener.onItemClick(viewHolder, adapter.getItem
                                            (position), position);
                                }
                                handled = true;
                            }
                            return handled;
                        }

                        @Override
                        public void onLongPress(MotionEvent e) {
                            // Applies the same holder and position checks as taps, but a long
                            // press has no handled result to return.
                            if (ViewDelegate.this.itemListener != null && recyclerView != null && adapter !=
                                    null) {
                                View childView = recyclerView.findChildViewUnder(e.getX(), e
                                        .getY());
                                if (childView != null) {
                                    RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder
                                            (childView);
                                    if (viewHolder != null) {
                                        int position = viewHolder.getAdapterPosition();
                                        if (position < adapter.getItemCount() && position >= 0) {
                                            ViewDelegate.this.itemListener.onItemLongPress(viewHolder, adapter
                                                    .getItem(position), position);
                                        }
                                    }
                                }
                            }
                        }
                    });
            recyclerView.addOnItemTouchListener(this.gestureListener);
        }
    }

    /**
     * Releases the adapter and listeners; every callback and setter does nothing afterwards.
     */
    public void destroy() {
        // The adapter is detached from the RecyclerView before it is released, so the view does
        // not bind from a released adapter.
        ready = false;
        detachGesture();
        itemListener = null;
        loadListener = null;
        if (adapter != null) {
            recyclerView.setAdapter(null);
            adapter.release();
            adapter = null;
        }
    }

    /**
     * Only the touch listener goes; itemListener is kept, so a later setItemListener with a
     * non-null value builds a new gesture listener.
     */
    public void detachGesture() {
        if (recyclerView != null && gestureListener != null) {
            this.recyclerView.removeOnItemTouchListener(gestureListener);
            gestureListener = null;
        }
    }
}
