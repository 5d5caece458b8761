package smo.edian.libs.widget.tagdrag.helper;

/**
 * TagTouchCallback calls this only when both holders share a view type.
 */
public interface TagMoveListener {

    /**
     * 拖动两个Item做交换切换
     *
     * @param from 交换的初始位置
     * @param to   交换后的位置
     */
    void onItemMove(int from, int to);
}
