/*
 * Shows one image full screen from a URL carried in the launching intent. start puts the url in
 * the intent, and also the source view's width and height when one is given. It then launches with
 * a shared-element transition on Lollipop and above from an activity, with a fade from other
 * activities, or in a new task from a non-activity context. onCreate sets up window transitions,
 * finishes at once if the url is empty, and otherwise lets showPhoto build the viewer, the save
 * button and the tap-to-close handlers. finish swaps in a fade-out.
 */
package smo.edian.libs.widget.photos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.transition.AutoTransition;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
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
 * 单张图片显示界面
 */
public class PhotoActivity extends BaseActivity {

    /**
     * Transition name given to both the caller's view and the viewer's photo view, so the scene
     * transition pairs the two.
     */
    public static final String SHARED_ELEMENT_NAME = "SHARED_ICON";

    @Override
    protected boolean isStatusBarTranslucent() {
        return true;
    }

    public static void start(Context context, String url) {
        start(context,null,url);
    }

    public static void start(Context context, View sharedImg, String url) {
        // A null context or an empty url makes the call do nothing.
        if (!(!TextUtils.isEmpty(url) && context != null)) {
            return;
        }
        boolean fromActivity = context instanceof Activity;
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra("url", url);
        if (!fromActivity) {
            // A non-activity context has no task to join, so the launch needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        if (sharedImg != null) {
            // Sent only when a source view is given. onCreate reads them with -1 as the default
            // when they are absent.
            intent.putExtra("w",sharedImg.getWidth());
            intent.putExtra("h",sharedImg.getHeight());
        }

        // The shared-element launch needs Lollipop, an activity context and a source view. For
        // example, a 200x150 thumbnail tapped in an activity on API 21 animates into the viewer,
        // while the same call from a non-activity context just starts a new task without an
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && fromActivity && sharedImg != null) {
            startWithSharedElement((Activity) context, sharedImg, intent);
        } else if (fromActivity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before showPhoto's setContentView, because requestFeature must be called before
        // content is added to the window.
        setupSharedElementTransition();

        String url = getUrlFromIntent(getIntent());
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            // Missing size extras arrive as -1, which showPhoto's size check skips.
            showPhoto(url, getIntent().getIntExtra("w",-1),getIntent().getIntExtra("h",-1));
        }
    }

    private TextView downloadView;

    @Override
    protected void onFirstResume() {
    }

    protected void showPhoto(final String url, int width, int height) {
        setContentView(R.layout.activity_photo_view);
        Logger.error(this, "图片：" + url);
        downloadView=findViewById(R.id.download);
        downloadView.setTag(url);
        // The button stays disabled from onStart until onFinish or onError, so repeated taps do
        // not start saves in parallel. A null file in onFinish re-enables the button without a
        // toast.
        downloadView.setOnClickListener(v -> ImageSaver.saveImageFromActivity(activity, url, new DownloadListener() {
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

        PhotoDraweeView photoDraweeView = findViewById(R.id.photo_drawee_view);

        ViewCompat.setTransitionName(photoDraweeView, SHARED_ELEMENT_NAME);

        // preset the image size when the caller passed one
        if(width>1&&height>1){
            // Values of 1 or less, including the -1 default, skip this preset.
            photoDraweeView.setImageSize(width,height);
        }

        photoDraweeView.setPhotoUri(Uri.parse(url));
        // Both tap callbacks close the viewer through onBackPressed.
        photoDraweeView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                onBackPressed();
            }
        });
        photoDraweeView.setOnViewTapListener((view, x, y) -> onBackPressed());
    }


    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the fade replaces the default closing animation.
        overridePendingTransition(R.anim.fade, R.anim.fade_out);
    }

    private String getUrlFromIntent(Intent intent) {
        return intent == null ? null : intent.getStringExtra("url");
    }

    private static void startWithSharedElement(Activity activity, View sharedImg, Intent intent) {
        ViewCompat.setTransitionName(sharedImg, SHARED_ELEMENT_NAME);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedImg, SHARED_ELEMENT_NAME);
        // On the caller's side, any SimpleDraweeView among the shared views is made visible when
        // the transition ends.
        ActivityCompat.setExitSharedElementCallback(activity, new SharedElementCallback() {
            @Override
            public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements,
                                           List<View> sharedElementSnapshots) {
                super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots);
                for (View view : sharedElements) {
                    if (view instanceof SimpleDraweeView) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    private void setupSharedElementTransition() {
        // Any exception, such as requestFeature being called after content was set, is swallowed,
        // and the activity then opens without these transitions.
        try {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final AutoTransition transition = new AutoTransition();
                getWindow().setSharedElementEnterTransition(transition);
                getWindow().setSharedElementExitTransition(transition);
                // When the enter transition ends, each PhotoDraweeView among the shared views is
                // set back to scale 1.
                ActivityCompat.setEnterSharedElementCallback(this, new SharedElementCallback() {
                    @Override
                    public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                        for (View view : sharedElements) {
                            if (view instanceof PhotoDraweeView) {
                                ((PhotoDraweeView) view).setScale(1f, true);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }
}
