package smo.edian.libs.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obviren.qzonemaster.ServerTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import smo.edian.libs.base.bean.banner.BannerBean;
import smo.edian.libs.widget.dataview.activity.DataViewActivity;
import smo.edian.libs.widget.dataview.bean.DataViewBean;
import smo.edian.libs.widget.grid.GridAdapter;
import smo.edian.libs.widget.grid.GridLayout;
import smo.edian.libs.widget.loading.LoadingLayout;
import smo.edian.libs.widget.photos.PhotoActivity;
import smo.edian.libs.widget.photos.PhotosActivity;
import smo.edian.libs.widget.tagdrag.adapter.TagAdapter;
import smo.edian.libs.widget.tagdrag.dialog.TagSelectDialog;
import smo.edian.libs.widget.tagdrag.model.Nameable;
import smo.edian.libs.widget.ui.crop.CropActivity;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ServerTestRunner.class)
public class WidgetSmokeTmpTest {
    static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
    }

    @Test
    public void list() throws Exception {
        DataViewBean bean = new DataViewBean("n", "feeds/lists/1001", new int[]{101}, true, true, null, "到底了");
        Intent intent = new Intent().putExtra("data", bean);
        DataViewActivity a = Robolectric.buildActivity(DataViewActivity.class, intent).setup().get();
        settle(3000);
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        System.out.println("LIST items=" + rv.getAdapter().getItemCount() + " status=" + ((LoadingLayout) a.findViewById(R.id.loading_layout)).getStatus());
        assertTrue(rv.getAdapter().getItemCount() > 0);
    }

    @Test
    public void splash() throws Exception {
        Activity splash = Robolectric.buildActivity(com.obviren.qzonemaster.ui.splash.SplashActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            settle(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        System.out.println("SPLASH next=" + next + " skip=" + ((TextView) splash.findViewById(R.id.adview_btn)).getText());
        settle(1000);
        for (int k = 0; k < 4; k++) {
        Activity s2 = Robolectric.buildActivity(com.obviren.qzonemaster.ui.splash.SplashActivity.class).setup().get();
        next = null;
        long t0 = System.currentTimeMillis();
        for (int i = 0; i < 100 && next == null; i++) {
            settle(100);
            next = shadowOf(s2).getNextStartedActivity();
        }
        System.out.println("SPLASH2 next=" + next + " after " + (System.currentTimeMillis() - t0) + " skip=" + ((TextView) s2.findViewById(R.id.adview_btn)).getText() + " vis=" + s2.findViewById(R.id.adview_btn).getVisibility() + " mark=" + ((TextView) s2.findViewById(R.id.adview_mark)).getText());
        }
        System.out.println("SPLASH files=" + java.util.Arrays.toString(splash.getFilesDir().list()) + " cache=" + java.util.Arrays.toString(splash.getCacheDir().list()));
    }

    @Test
    public void more() throws Exception {
        DataViewBean bean = new DataViewBean("n", "feeds/lists/1001", new int[]{101}, true, true, null, "到底了");
        Intent intent = new Intent().putExtra("data", bean);
        DataViewActivity a = Robolectric.buildActivity(DataViewActivity.class, intent).setup().get();
        settle(3000);
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        for (int i = 0; i < 5; i++) {
            a.onLoadMore(null);
            settle(1500);
            System.out.println("MORE items=" + rv.getAdapter().getItemCount() + " last=" + ((smo.edian.libs.base.adapter.recycler.BaseRecyclerAdapter) rv.getAdapter()).getItem(rv.getAdapter().getItemCount() - 1).getClass().getSimpleName());
        }
    }

    @Test
    public void loading() throws Exception {
        Activity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoadingLayout l = (LoadingLayout) a.getLayoutInflater().inflate(R.layout.item_list_refresh_view, null).findViewById(R.id.loading_layout);
        for (int s : new int[]{1, 2, 3, 4, 0}) l.setStatus(s);
        assertEquals(0, l.getStatus());
    }

    @Test
    public void photos() throws Exception {
        Activity a = Robolectric.buildActivity(PhotoActivity.class, new Intent().putExtra("url", "http://127.0.0.1:18089/files/a.jpg")).setup().get();
        assertNotNull(a.findViewById(R.id.download));
        ArrayList<String> urls = new ArrayList<>();
        urls.add("http://x/1.jpg"); urls.add("http://x/2.jpg");
        Activity b = Robolectric.buildActivity(PhotosActivity.class, new Intent().putExtra("icon", "http://x/2.jpg").putStringArrayListExtra("icons", urls)).setup().get();
        System.out.println("PHOTOS " + ((TextView) b.findViewById(R.id.num)).getText());
        Intent c = CropActivity.callingIntent(a, new CropActivity.CropMode(android.net.Uri.parse("file:///tmp/x.png"), 1, 0, null));
        Robolectric.buildActivity(CropActivity.class, c).setup().get();
    }

    static class Tag implements Nameable {
        String n; Tag(String n) { this.n = n; }
        public String getName() { return n; }
    }

    @Test
    public void tags() throws Exception {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArrayList<Nameable> c = new ArrayList<>(); c.add(new Tag("c1"));
        ArrayList<Nameable> u = new ArrayList<>(); u.add(new Tag("u1")); u.add(new Tag("u2"));
        ArrayList<Nameable> o = new ArrayList<>(); o.add(new Tag("o1"));
        final List<String> got = new ArrayList<>();
        TagSelectDialog d = new TagSelectDialog();
        d.showWithTags(a.getSupportFragmentManager(), c, u, o, new TagAdapter.Listener() {
            public void onTagClick(View view, Nameable tag) { got.add("click " + tag.getName()); }
            public void onTagsChanged(List<Nameable> core, List<Nameable> user, List<Nameable> others) { got.add("changed " + user.size() + others.size()); }
        });
        settle(200);
        RecyclerView rv = d.getDialog().findViewById(R.id.recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        System.out.println("TAGS count=" + rv.getAdapter().getItemCount() + " children=" + rv.getChildCount());
        ((TagAdapter) rv.getAdapter()).onItemMove(2, 3);
        rv.findViewHolderForAdapterPosition(5).itemView.performClick();
        settle(100);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewWithTag(null);
        ViewGroup row = (ViewGroup) rv.findViewHolderForAdapterPosition(0).itemView;
        row.getChildAt(1).performClick();
        System.out.println("TAGS got=" + got + " users=" + u.get(0).getName() + u.get(1).getName() + u.get(2).getName());
    }

    @Test
    public void grid() throws Exception {
        Activity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GridLayout g = new GridLayout(a);
        List<String> items = new ArrayList<>(); for (int i = 0; i < 12; i++) items.add("i" + i);
        final int[] clicked = {-1};
        g.setOnItemClickListener((p, v, pos) -> clicked[0] = pos);
        g.setAdapter(new GridAdapter<String, GridAdapter.ViewHolder>(items) {
            public String getItemKey(int position) { return "t"; }
            public ViewHolder createViewHolder(ViewGroup parent, String k) { return new ViewHolder(new TextView(parent.getContext())); }
            public void bindViewHolder(ViewHolder holder, int position) { ((TextView) holder.itemView).setText(getItem(position)); }
        });
        g.getChildAt(4).performClick();
        System.out.println("GRID children=" + g.getChildCount() + " clicked=" + clicked[0]);
    }

    @Test
    public void banner() throws Exception {
        Activity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        smo.edian.libs.widget.model.cell.BannerItemCell cell = new smo.edian.libs.widget.model.cell.BannerItemCell();
        android.widget.FrameLayout parent = new android.widget.FrameLayout(a);
        Object vh = cell.onCreateViewHolder(a, a.getLayoutInflater(), parent, 0);
        BannerBean b = new com.google.gson.Gson().fromJson("{\"items\":[{\"icon\":\"http://x/1.jpg\",\"url\":\"http://x\"},{\"icon\":\"http://x/2.jpg\",\"url\":\"http://y\"}]}", BannerBean.class);
        cell.getView(a, (smo.edian.libs.base.adapter.recycler.BaseRecyclerAdapter.BaseViewHolder) vh, b, 0, null);
        System.out.println("BANNER ok");
    }
}
