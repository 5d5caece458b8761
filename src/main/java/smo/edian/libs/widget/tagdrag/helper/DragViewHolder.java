/*
 * Lets a view holder react when a drag of it starts and ends.
 */
package smo.edian.libs.widget.tagdrag.helper;

public interface DragViewHolder {

    void onDragStart();

    void onDragEnd();
}
