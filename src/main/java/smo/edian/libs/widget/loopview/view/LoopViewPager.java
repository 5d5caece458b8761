/*
 * Extends ViewPager with timed auto-play, a fixed 1200 ms page animation, an optional
 * vertical-scale effect on neighbouring pages, and a height taken from its first child. Auto-play
 * runs on Handler messages: each one moves to the next page and schedules the next message.
 * Attaching, detaching, window visibility and user drags switch it on or off through
 * setCurrentAutoPlayStatus. Because BasePagerAdapter reports Integer.MAX_VALUE pages, setAdapter
 * and updateItems start near the middle of that range, aligned to the first item, so the pager can
 * move either way for a long time.
 */
package smo.edian.libs.widget.loopview.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import smo.edian.libs.widget.loopview.adapter.BasePagerAdapter;
import smo.edian.libs.widget.loopview.scroller.DurationScroller;
import smo.edian.libs.widget.loopview.transformer.ScalePageTransformer;

/******************************************************************************************
 * 支持ViewPager多个Item间切换
 * 支持ViewPager自动滚动完成间隔时间的设置
 * 支持ViewPager触抬与未触抬状态controller控制自动滚动开启与关闭功能
 ******************************************************************************************/
public class LoopViewPager extends ViewPager {

    // 自动滚动的通信信号
    private final static int AUTO_PLAY_MESSAGE = 1000;

    public LoopViewPager(Context context) {
        super(context);
        initAutoPlay();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAutoPlay();
    }

    /**
     * 是否开启缩放特效
     */
    private boolean mzEffectEnabled = false;

    /**
     * 设置缩放特效状况
     */
    public void setMZEffectStatus(boolean enabled) {
        // Nothing happens unless the state changes. The pager must already have a ViewGroup
        // parent, because that parent's child clipping is switched.
        if (enabled != mzEffectEnabled) {
            mzEffectEnabled = enabled;

            if (mzEffectEnabled) {

                // Keeping three pages alive on each side and letting the parent draw outside the
                // pager's bounds keep the scaled neighbours visible around the current page.
                setOffscreenPageLimit(3);
                setPageTransformer(false, new ScalePageTransformer());

                ((ViewGroup) getParent()).setClipChildren(false);
            } else {

                setPageTransformer(false, null);

                ((ViewGroup) getParent()).setClipChildren(true);
            }
        }
    }

    // ------------------------------------------------

    private boolean autoPlayEnabled = true;
    /**
     * autoPlayEnabled holds the requested setting; this flag holds whether ticks are actually
     * running.
     */
    private boolean autoPlaying = false;
    private int autoPlayDuration = 3600;
    private boolean scrollable = true;

    private void initAutoPlay() {
        // Every page change animation, auto-play steps included, lasts 1200 ms.
        DurationScroller.installScroller(this, 1200);
    }

    public int getDuration() {
        return autoPlayDuration;
    }

    public void setDuration(int duration) {
        // Values of 99 ms or less are ignored, and the previous interval is kept.
        if (duration > 99) {
            autoPlayDuration = duration;
        }
    }

    private Handler autoPlayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The live flag is checked so that a tick arriving after auto-play was switched off
            // does nothing.
            if (autoPlaying) {
                setCurrentItem(getCurrentItem() + 1, true);
                scheduleAutoPlay();
            }
        }
    };

    private OnPageChangeListener autoPlayPageListener = new OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
            // A drag stops auto-play, and settling restarts it if it is enabled. Settling also
            // fires during auto-play's own animated steps; there the status is already on, so the
            // call changes nothing.
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    //SCROLL_STATE_IDLE:什么也不做
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    //SCROLL_STATE_DRAGGING：取消自动播放效果  
                    setCurrentAutoPlayStatus(false);
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    //SCROLL_STATE_SETTLING:恢复自动播放动画
                    setCurrentAutoPlayStatus(autoPlayEnabled);
                    break;

            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 开启自动滚动
        setCurrentAutoPlayStatus(autoPlayEnabled);

        // 自动滚动接受listener
        this.addOnPageChangeListener(autoPlayPageListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 关闭自动滚动
        setCurrentAutoPlayStatus(false);

        // 自动滚动取消listener
        this.removeOnPageChangeListener(autoPlayPageListener);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            // 开启自动滚动
            setCurrentAutoPlayStatus(autoPlayEnabled);
        } else {
            // 关闭自动滚动
            setCurrentAutoPlayStatus(false);
        }

    }

    /**
     * 设置自动滚动状态
     */
    public void setAutoPlayStatus(boolean enabled) {
        autoPlayEnabled = enabled;
        setCurrentAutoPlayStatus(autoPlayEnabled);
    }

    /**
     * 设置当前的自动滚动状态
     */
    private void setCurrentAutoPlayStatus(boolean enabled){
        // Returns early when the status is unchanged, so repeated calls neither restart the timer
        // nor drop a pending tick.
        if (autoPlaying != enabled) {
            // Nothing is scheduled while no adapter is set, and auto-play stays off until one is.
            autoPlaying = enabled && getAdapter() != null;

            if (autoPlaying) {
                scheduleAutoPlay();
            } else {
                autoPlayHandler.removeMessages(AUTO_PLAY_MESSAGE);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches are ignored when scrolling is disabled, or when the pager sits at item 0 with no
        // page views, as before any pages exist.
        if (!scrollable || (getCurrentItem() == 0 && getChildCount() == 0)) {
            return false;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollable || (getCurrentItem() == 0 && getChildCount() == 0)) {
            return false;
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 设置LoopViewPager滚动的限制
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * 设置page适配器并定位到最开始的位置
     */
    public void setAdapter(BasePagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null && adapter.getItems().size() > 0) {
            // Example: Integer.MAX_VALUE / 2 is 1073741823; with 4 items the remainder 3 is
            // subtracted to give 1073741820, a position that maps to item 0.
            setCurrentItem(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % adapter.getItems().size());
            // Auto-play can start only once an adapter exists, so it is requested again here.
            setCurrentAutoPlayStatus(autoPlayEnabled);
        }
    }

    @Override
    public BasePagerAdapter getAdapter() {
        return (BasePagerAdapter) super.getAdapter();
    }

    /**
     * 更新items列表
     */
    public void updateItems(List items) {
        BasePagerAdapter adapter = getAdapter();
        if (adapter != null) {
            int oldPos = getCurrentItem();
            // The adapter's own list is cleared and refilled in place, then the adapter is told
            // its data changed.
            adapter.getItems().clear();
            if (items != null) {
                adapter.getItems().addAll(items);
            }
            adapter.notifyDataSetChanged();

            // The pager is re-centred only while it is below position 100, as after an adapter
            // that started empty. Otherwise the current position is kept and shows whichever item
            // it maps to in the new list.
            if (items != null && items.size() > 0 && oldPos < 100) {
                setCurrentItem(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % adapter.getItems().size());
                setCurrentAutoPlayStatus(autoPlayEnabled);
            }
        }
    }

    /**
     * 进行自动滚动
     */
    private void scheduleAutoPlay() {
        // Removing first keeps at most one pending tick.
        autoPlayHandler.removeMessages(AUTO_PLAY_MESSAGE);
        autoPlayHandler.sendEmptyMessageDelayed(AUTO_PLAY_MESSAGE, autoPlayDuration);
    }

    // ------------------------------------------------

    private int cachedHeightSpec = -1;

    /**
     * 最简单的实现, 使用第一个控件的高度作为ViewPager的高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is worked out once: the first child is measured with no height limit,
        // and the pager is made exactly 8 percent taller, so a 200 px child gives 216 px. After
        // that, changes to the child's height are not picked up.
        if (cachedHeightSpec <= 0) {
            if (getChildCount() > 0) {
                View view = getChildAt(0);
                view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (view.getMeasuredHeight() * 1.08f),
                        MeasureSpec.EXACTLY);

                // A child with no height yet is measured again on the next pass.
                if (view.getMeasuredHeight() > 0) {
                    cachedHeightSpec = heightMeasureSpec;
                }
            }
        } else {
            heightMeasureSpec = cachedHeightSpec;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
