/*
 * Lays one flat position space over three lists: position 0 is the first title, then the cores,
 * then the users, then the second title, then the others. getItemCount, getItemViewType and
 * getItem all use the same offsets, so any change to the layout must be made in all three
 * together. A tap on an other tag moves it into users; drags reorder users through onItemMove. The
 * lists are held by reference and edited in place, so the caller's lists and those passed to
 * onTagsChanged are the same objects.
 */
package smo.edian.libs.widget.tagdrag.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import smo.edian.libs.widget.loading.LoadingUtils;
import smo.edian.libs.widget.tagdrag.helper.DragViewHolder;
import smo.edian.libs.widget.tagdrag.helper.TagMoveListener;
import smo.edian.libs.widget.tagdrag.model.Nameable;

/**
 * Tags of TagSelectDialog in rows: a title with the done button, the core tags, the user's tags,
 * a second title and the other tags. A core or user tag is picked by a tap, a user tag is moved by
 * a long press and drag, and a tap on another tag adds it to the user's tags. Done reports the
 * three lists.
 */
public class TagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TagMoveListener {

    /**
     * The type values follow the section order; the first title row is the one that carries the
     * done button.
     */
    public static final int TYPE_USER_TITLE = 0;
    public static final int TYPE_CORE = 1;
    public static final int TYPE_USER = 2;
    public static final int TYPE_OTHER_TITLE = 3;
    public static final int TYPE_OTHER = 4;

    private Context context;
    private ItemTouchHelper touchHelper;
    private List<Nameable> cores;
    private List<Nameable> users;
    private List<Nameable> others;
    private Listener listener;

    public TagAdapter(Context context, ItemTouchHelper touchHelper, List<Nameable> cores, List<Nameable> users, List<Nameable> others) {
        this.context = context;
        this.touchHelper = touchHelper;
        this.cores = cores;
        this.users = users;
        this.others = others;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Two title rows plus every tag; for example, 2 cores, 3 users and 4 others give 11 rows.
        return 2 + cores.size() + users.size() + others.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 cores and 3 users: 0 is the title, 1–2 are cores, 3–5 are users, 6 is the second
        // title, and 7 onward are others. A position of -1 falls into the core branch.
        if (position == 0) {
            return TYPE_USER_TITLE;
        } else if (position <= cores.size()) {
            return TYPE_CORE;
        } else if (position <= cores.size() + users.size()) {
            return TYPE_USER;
        } else if (position == cores.size() + users.size() + 1) {
            return TYPE_OTHER_TITLE;
        }
        return TYPE_OTHER;
    }

    /**
     * The tag at an adapter position, or null for a title row.
     */
    public Nameable getItem(int position) {
        switch (getItemViewType(position)) {
            case TYPE_CORE:
                return cores.get(position - 1);
            case TYPE_USER:
                return users.get(position - 1 - cores.size());
            case TYPE_OTHER:
                // The 2 accounts for both titles; with 2 cores and 3 users, position 7 maps to
                // others index 0.
                return others.get(position - 2 - cores.size() - users.size());
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_USER_TITLE || viewType == TYPE_OTHER_TITLE) {
            LinearLayout row = new LinearLayout(context);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = LoadingUtils.dpToPx(context, 12);
            row.setPadding(padding, padding, padding, padding);
            TextView title = new TextView(context);
            title.setTextSize(16);
            title.setTextColor(Color.BLACK);
            title.setText(viewType == TYPE_USER_TITLE ? "我的标签（长按拖动排序）" : "更多标签（点击添加）");
            // Zero width with weight 1 lets the title take the row's spare width, which pushes the
            // done label to the right end.
            row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (viewType == TYPE_USER_TITLE) {
                TextView done = new TextView(context);
                done.setTextSize(14);
                done.setTextColor(Color.RED);
                done.setText("完成");
                // Done passes the live lists, so they include every tap and drag made so far.
                done.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onTagsChanged(cores, users, others);
                    }
                });
                row.addView(done);
            }
            return new TitleHolder(row);
        }
        TextView tag = new TextView(context);
        int margin = LoadingUtils.dpToPx(context, 6);
        // The height is fixed at 36 dp and the width fills whatever the layout manager gives the
        // item; the margins make the gaps between tags.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LoadingUtils.dpToPx(context, 36));
        lp.setMargins(margin, margin, margin, margin);
        tag.setLayoutParams(lp);
        tag.setGravity(Gravity.CENTER);
        tag.setSingleLine(true);
        tag.setTextSize(14);
        // core tags are grey and fixed, the user's tags dark, the others light
        tag.setTextColor(viewType == TYPE_CORE ? Color.GRAY : Color.DKGRAY);
        tag.setBackgroundColor(viewType == TYPE_OTHER ? Color.parseColor("#F7F7F7") : Color.parseColor("#EEEEEE"));
        return new TagHolder(tag);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TagHolder) {
            Nameable tag = getItem(position);
            int viewType = getItemViewType(position);
            ((TextView) holder.itemView).setText(viewType == TYPE_OTHER ? "+ " + tag.getName() : tag.getName());
            // The position is read at click time, not taken from the bind, because moves shift
            // rows without binding them again.
            holder.itemView.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                // NO_POSITION means the holder is not currently in the adapter's layout, so the
                // tap is ignored.
                if (pos < 0) {
                    return;
                }
                int type = getItemViewType(pos);
                if (type == TYPE_OTHER) {
                    // moves to the end of the user's tags
                    Nameable item = others.remove(pos - 2 - cores.size() - users.size());
                    users.add(item);
                    // users.size() already counts the added tag, so to is the last user row; with
                    // 2 cores and 3 users before the tap, to becomes 2 + 4 = 6. notifyItemChanged
                    // then binds that row again as a user tag, which drops the plus prefix.
                    int to = cores.size() + users.size();
                    notifyItemMoved(pos, to);
                    notifyItemChanged(to);
                } else if (listener != null) {
                    // Core and user tags only go to the listener; the lists are not changed here.
                    listener.onTagClick(v, getItem(pos));
                }
            });
            holder.itemView.setOnLongClickListener(v -> {
                // Only user rows start a drag, and false lets other long presses fall through. A
                // -1 position reads as a core row, so no drag starts for it.
                if (getItemViewType(holder.getAdapterPosition()) == TYPE_USER && touchHelper != null) {
                    touchHelper.startDrag(holder);
                    return true;
                }
                return false;
            });
        }
    }

    @Override
    public void onItemMove(int from, int to) {
        // TagTouchCallback calls this only for two holders of one type, which drags keep to the
        // user's tags
        if (getItemViewType(from) != TYPE_USER || getItemViewType(to) != TYPE_USER) {
            return;
        }
        // offset is the position of the first user row. With 2 cores, moving position 5 to 3 takes
        // users[2] out and puts it back at index 0.
        int offset = 1 + cores.size();
        users.add(to - offset, users.remove(from - offset));
        notifyItemMoved(from, to);
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        TitleHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Fades the dragged tag to 60% opacity and restores it afterwards, through the DragViewHolder
     * hooks.
     */
    static class TagHolder extends RecyclerView.ViewHolder implements DragViewHolder {
        TagHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onDragStart() {
            itemView.setAlpha(0.6f);
        }

        @Override
        public void onDragEnd() {
            itemView.setAlpha(1f);
        }
    }

    /**
     * onTagClick is for taps on core and user tags; onTagsChanged comes only from the done button,
     * with the adapter's own lists.
     */
    public interface Listener {
        void onTagClick(View view, Nameable tag);

        void onTagsChanged(List<Nameable> core, List<Nameable> user, List<Nameable> others);
    }
}
