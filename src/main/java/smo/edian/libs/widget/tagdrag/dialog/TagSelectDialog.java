/*
 * Shows a title-less dialog that lists core, user and other tags in a four-column grid whose items
 * can be dragged to reorder. The caller uses showWithTags, which stores the listener and puts the
 * three lists into the arguments under the keys "cores", "users" and "others". onViewCreated reads
 * each list back through loadTagList and builds a TagAdapter with an ItemTouchHelper. The adapter
 * reports a tag click or a tag change to this dialog, which passes it on to the listener and then
 * closes. Only the tag lists travel in the arguments; the listener is a plain field.
 */
package smo.edian.libs.widget.tagdrag.dialog;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import smo.edian.libs.base.util.StatusBarUtils;
import smo.edian.libs.base.model.log.Logger;
import smo.edian.libs.widget.R;
import smo.edian.libs.widget.tagdrag.adapter.TagAdapter;
import smo.edian.libs.widget.tagdrag.model.Nameable;
import smo.edian.libs.widget.tagdrag.helper.TagTouchCallback;

public class TagSelectDialog extends DialogFragment implements TagAdapter.Listener {

    private RecyclerView recyclerView;
    private TagAdapter adapter;

    private TagAdapter.Listener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog's title area, and R.style.TagSelectDialog supplies the
        // theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TagSelectDialog);
        Logger.error(this, "onCreate");
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs in onStart, where the Dialog already exists. A tap outside the dialog does not
        // close it, so it closes after a click or change callback.
        getDialog().setCanceledOnTouchOutside(false);

        // setStatusBarColor needs API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getDialog().getWindow().setStatusBarColor(Color.WHITE);
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            StatusBarUtils.setLightStatusBar(getDialog(), true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_tag_select, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.error(this, "onViewCreated");
        recyclerView = view.findViewById(R.id.recyclerView);
        // Four columns; the span lookup below decides how many cells each item takes.
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);

        // The helper is given to the adapter, so the adapter can start drags itself, since
        // TagTouchCallback turns off long-press drag.
        final TagTouchCallback touchCallback = new TagTouchCallback();
        ItemTouchHelper touchHelper = new ItemTouchHelper(touchCallback);
        touchHelper.attachToRecyclerView(recyclerView);

        // These keys must match the ones written in showWithTags.
        adapter = new TagAdapter(getActivity(), touchHelper, loadTagList("cores"), loadTagList("users"), loadTagList("others"));

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // If the adapter were unset, each item would fall back to a single cell.
                if (adapter != null) {
                    int viewType = adapter.getItemViewType(position);
                    // Core, user and other tags take one of the four cells, and every other type
                    // spans the whole row.
                    if (viewType == TagAdapter.TYPE_CORE
                            || viewType == TagAdapter.TYPE_USER
                            || viewType == TagAdapter.TYPE_OTHER) {
                        return 1;
                    } else {
                        //其余类型占满一行
                        return 4;
                    }
                }
                return 1;

            }
        });

        // The dialog registers itself so it can pass events on and then close.
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Replaces the listener given to showWithTags.
     */
    public void setListener(TagAdapter.Listener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    private List<Nameable> loadTagList(String type) {
        List<Nameable> tags = null;
        try {
            tags = (List<Nameable>) getArguments().getSerializable(type);
        } catch (Exception ignore) {
        }
        if (tags == null) {
            tags = new ArrayList<>();
        }
        return tags;
    }

    /**
     * Each list is cast to Serializable, so a list type that does not implement it throws
     * ClassCastException before the dialog is shown.
     */
    public void showWithTags(FragmentManager manager, List<? extends Nameable> coreTags, List<? extends Nameable> userTags, List<? extends Nameable> otherTags, TagAdapter.Listener listener) {
        this.listener = listener;
        Bundle bundle = new Bundle();
        bundle.putSerializable("cores", (Serializable) coreTags);
        bundle.putSerializable("users", (Serializable) userTags);
        bundle.putSerializable("others", (Serializable) otherTags);
        setArguments(bundle);
        // If show throws IllegalStateException, it is swallowed and the dialog does not appear.
        try {
            super.show(manager, "tags_select");
        } catch (IllegalStateException ignore) {
        }
    }

    @Override
    public void onDestroyView() {
        Logger.error(this, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Logger.error(this, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onTagClick(View view, Nameable tag) {
        // Forwards first, then closes; dismissAllowingStateLoss avoids an exception when state has
        // already been saved.
        if (listener != null) {
            listener.onTagClick(view, tag);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onTagsChanged(List<Nameable> core, List<Nameable> user, List<Nameable> others) {
        // Same order as for a click: notify, then close.
        if (listener != null) {
            listener.onTagsChanged(core, user, others);
        }
        dismissAllowingStateLoss();
    }
}
