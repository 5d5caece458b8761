/*
 * Configures ItemTouchHelper for drag-only reordering, with no swipe and no long-press start.
 * Drags begin only when code calls startDrag. onMove refuses a move between holders of different
 * view types, and it reports an accepted move to the adapter if the adapter implements
 * TagMoveListener. A holder that implements DragViewHolder is told when its drag starts and when
 * the interaction ends.
 */
package smo.edian.libs.widget.tagdrag.helper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

public class TagTouchCallback extends ItemTouchHelper.Callback {

    public TagTouchCallback() {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // False here means a drag starts only from an explicit ItemTouchHelper.startDrag call.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Swipe is off, so onSwiped is never needed.
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags;
        // Grid and staggered layouts allow all four drag directions; any other layout allows only
        // up and down.
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        //为了适配 网格式布局 和 瀑布流式布局
        if (lm instanceof GridLayoutManager
                || lm instanceof StaggeredGridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {//只允许上下拖动
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // The swipe flags are 0, so no swipe direction is enabled.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        /*
        当前handler不能比较不同种类的holder
        viewHolder     开始滑动的ViewHolder,也就是拖动的ViewHolder
        target         拖动到目标位置的的ViewHolder
         */
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            // A mismatch leaves both items in place and reports nothing, so a core tag dragged
            // over a user tag does not move.
            return false;
        }
        // If the adapter does not implement TagMoveListener, the move is still accepted but no
        // data is reordered.
        if (recyclerView.getAdapter() instanceof TagMoveListener) {
            ((TagMoveListener) recyclerView.getAdapter()).onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }

        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * 当Item被拖拽的时候被回调
     *
     * @param viewHolder 拖拽的viewholder
     * @param actionState 拖拽的状态
     *              ItemTouchHelper.ACTION_STATE_IDLE   静止状态
               ItemTouchHelper.ACTION_STATE_SWIPE  滑动
               ItemTouchHelper.ACTION_STATE_DRAG   拖拽
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state counts as a drag start; since swipe is off, in practice this means a
        // drag.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof DragViewHolder) {
                ((DragViewHolder) viewHolder).onDragStart();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Called when the interaction ends, and paired with onDragStart above.
        if (viewHolder instanceof DragViewHolder) {
            ((DragViewHolder) viewHolder).onDragEnd();
        }
        super.clearView(recyclerView, viewHolder);
    }

}
