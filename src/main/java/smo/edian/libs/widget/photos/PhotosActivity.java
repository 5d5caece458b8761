/*
 * Shows a swipeable gallery of image URLs, starting on a chosen one. start passes the chosen url
 * and the full list as intent extras. handleIntent reads them, builds the views only for the first
 * intent, and passes them to showPhotos. showPhotos swaps in the url list, refreshes the pager,
 * jumps to the chosen url and updates the page counter. onNewIntent sends later intents through
 * the same path without rebuilding views. Pages come from a PagerAdapter that reuses removed page
 * views, and the save button downloads the image on the current page.
 */
package smo.edian.libs.widget.photos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import smo.edian.libs.base.activity.BaseActivity;
import smo.edian.libs.base.model.download.listener.DownloadListener;
import smo.edian.libs.base.model.log.Logger;
import smo.edian.libs.base.util.ToastUtils;
import smo.edian.libs.widget.R;
import smo.edian.libs.widget.photos.photodraweeview.OnPhotoTapListener;
import smo.edian.libs.widget.photos.photodraweeview.PhotoDraweeView;
import smo.edian.libs.widget.photos.save.ImageSaver;

/**
 * 多图浏览Activity
 */
public class PhotosActivity extends BaseActivity {

    public static void start(Context context, String url, ArrayList<String> urls) {
        // Returns without launching on a null context or an empty url, even when urls has items.
        if (!(!TextUtils.isEmpty(url) && context != null)) {
            return;
        }
        boolean fromActivity = context instanceof Activity;
        Intent intent = new Intent(context, PhotosActivity.class);
        intent.putExtra("icon", url);
        // urls may be null; showPhotos then falls back to a one-item list holding url.
        intent.putStringArrayListExtra("icons", urls);
        if (!fromActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (fromActivity) {
            context.startActivity(intent);
            Logger.error("启动Photo");
            ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected boolean isStatusBarTranslucent() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent with neither a url nor a non-empty list closes the activity at once.
        if (!handleIntent(getIntent(), true)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // A later intent reuses the views built for the first one. Its result is ignored, so an
        // intent with nothing to show leaves the current gallery in place.
        handleIntent(intent, false);
    }

    private boolean handleIntent(final Intent intent, boolean firstIntent) {
        String url = null;
        List<String> urls = null;
        boolean canHandle = false;
        if (intent != null) {
            url = intent.getStringExtra("icon");
            urls = intent.getStringArrayListExtra("icons");
            Logger.error("icon:" + url);
            Logger.error("icons:" + urls);
            // Handles the intent if url is set or urls has at least one item. For example, url
            // null with urls [a, b] still opens the gallery.
            if (!(url == null && (urls == null || urls.size() < 1))) {
                canHandle = true;
                if(firstIntent) {
                    // Views are built only once, because initViews calls setContentView and
                    // attaches a new adapter.
                    initViews();
                }
                showPhotos(url, urls);
            }
        }
        return canHandle;
    }

    protected void initViews() {
        setContentView(R.layout.activity_photos_view);
        numberView = findViewById(R.id.num);
        downloadView=findViewById(R.id.download);

        // The saved url is the one at the current page modulo the list size, so the index stays
        // inside the list. As in the single-photo viewer, the button is disabled from onStart
        // until onFinish or onError.
        downloadView.setOnClickListener(v -> ImageSaver.saveImageFromActivity(activity, photoUrls.get(viewPager.getCurrentItem()%photoUrls.size()), new DownloadListener() {
            @Override
            public void onStart() {
                downloadView.setEnabled(false);
            }

            @Override
            public void onProgress(float progress, long totalSize) {

            }

            @Override
            public boolean onFinish(File file) {
                downloadView.setEnabled(true);
                if (file != null) {
                    ToastUtils.show("图片保存至:" + file.getAbsolutePath());
                }
                return false;
            }

            @Override
            public void onError(String error) {
                downloadView.setEnabled(true);
                ToastUtils.show("图片下载失败:" + error);
            }
        }));

        viewPager = findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updatePageNumber();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setAdapter(new PagerAdapter() {

            // destroyItem keeps removed pages here and instantiateItem hands them back, so swiping
            // reuses inflated views instead of inflating one per page.
            private LinkedList<View> recycledViews = new LinkedList<>();
            private LayoutInflater inflater = getLayoutInflater();

            @Override
            public int getCount() {
                return photoUrls == null ? 0 : photoUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // Pages already built are rebuilt on notifyDataSetChanged, so a new list shows.
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                View view = (View) object;
                container.removeView(view);
                if (recycledViews != null) {
                    recycledViews.add(view);
                }
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final View view;
                final PhotoTag photoTag;
                // A new page view is inflated only when no recycled view is waiting. Each new view
                // carries a PhotoTag holding its photo view, so a reused view needs no lookup.
                if (recycledViews == null || recycledViews.size() < 1) {
                    view = inflater.inflate(R.layout.item_photo_view, null, false);
                    PhotoDraweeView photoDraweeView = view.findViewById(R.id.photo_drawee_view);
                    photoTag = new PhotoTag();
                    photoTag.photoView = photoDraweeView;
                    view.setTag(photoTag);
                    photoDraweeView.setOnPhotoTapListener(new OnPhotoTapListener() {
                        @Override
                        public void onPhotoTap(View view, float x, float y) {
                            onBackPressed();
                        }
                    });
                    photoDraweeView.setOnViewTapListener((view1, x, y) -> onBackPressed());
                } else {
                    view = recycledViews.removeFirst();
                    photoTag = (PhotoTag) view.getTag();
                }
                // New and recycled views alike are pointed at the url for this position.
                photoTag.photoView.setPhotoUri(Uri.parse(photoUrls.get(position)));
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return view;
            }

            // Holder stored as the tag of each page view.
            final class PhotoTag {
                public PhotoDraweeView photoView;
            }
        });
    }

    private ViewPager viewPager;
    private TextView numberView;
    private TextView downloadView;
    /**
     * Starts empty rather than null, so getCount and the counter's total work before any intent is
     * shown. showPhotos replaces it.
     */
    private List<String> photoUrls=new ArrayList<>();

    private void updatePageNumber() {
        // Shows the 1-based page over the total; for example, current item 2 of 5 urls gives 3/5.
        numberView.setText((viewPager.getCurrentItem()+1)+"" + "/" + photoUrls.size());
    }

    protected void showPhotos(final String url, final List<String> urls) {
        // A null list becomes a new one-item list holding url. An empty non-null list has url
        // added to it directly.
        List<String> temUrls = urls;
        if (temUrls == null) {
            temUrls = new ArrayList<String>();
        }
        if (temUrls.size() < 1) {
            temUrls.add(url);
        }
        photoUrls = temUrls;
        if (viewPager.getAdapter() != null) {
            // The refresh runs before the page is selected, so setCurrentItem sees the new page
            // count.
            viewPager.getAdapter().notifyDataSetChanged();
        }
        // Selects, without animation, the first page whose url equals url. If url is null or not
        // in the list, the current item stays as it was.
        if (url != null) {
            for (int i = 0; i < photoUrls.size(); i++) {
                if (url.equals(photoUrls.get(i))) {
                    viewPager.setCurrentItem(i,false);
                    break;
                }
            }
        }
        // Called directly because onPageSelected does not fire when no page change happens, for
        // example when no url matches.
        updatePageNumber();
    }

    @Override
    protected void onFirstResume() {
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the fade replaces the default closing animation.
        overridePendingTransition(R.anim.fade, R.anim.fade_out);
    }
}
