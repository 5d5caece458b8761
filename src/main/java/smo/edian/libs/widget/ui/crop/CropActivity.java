/*
 * Crops an image in one of three modes that the caller passes as a Parcelable CropMode through
 * callingIntent. onCreate sets a translucent status bar and a toolbar, and finishes when no mode
 * is present. The crop view is configured only in onPermissionsGranted, which picks the overlay
 * shape, aspect ratio and output request for the mode. The done menu item runs the crop with that
 * request and the mode's recode, then finishes. Output goes to a new JPEG in the app's files
 * directory.
 */
package smo.edian.libs.widget.ui.crop;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;

import smo.edian.libs.base.activity.BaseActivity;
import smo.edian.libs.base.model.log.Logger;
import smo.edian.libs.widget.R;
import smo.edian.libs.widget.cropiwa.CropIwaView;
import smo.edian.libs.widget.cropiwa.AspectRatio;
import smo.edian.libs.widget.cropiwa.config.CropRequest;
import smo.edian.libs.widget.cropiwa.shape.CropGridOverlay;
import smo.edian.libs.widget.cropiwa.shape.CropShapeOverlay;

public class CropActivity extends BaseActivity {

    /**
     * Extra key that callingIntent writes and onCreate reads.
     */
    private static final String MODE_EXTRA = "mode_data";
    private CropMode mode;

    private CropIwaView cropView;
    private CropRequest saveRequest;

    public static Intent callingIntent(Context context, CropMode mode) {
        Intent intent = new Intent(context, CropActivity.class);
        intent.putExtra(MODE_EXTRA, mode);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        // FLAG_TRANSLUCENT_STATUS needs API 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            w.setAttributes(lp);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("裁减");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mode = getIntent().getParcelableExtra(MODE_EXTRA);
        // With no mode the activity closes, since every later step reads mode.
        if (mode == null) {
            finish();
        }
    }

    @Override
    protected void onFirstResume() {

    }

    @Override
    protected String[] getRequiredPermissions() {
        // Storage read and write permissions, listed for the base activity.
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    protected void onPermissionsGranted() {
        // cropView is assigned only here, so until this runs the menu handler skips cropping.
        cropView = findViewById(R.id.crop_view);
        cropView.setImageUri(mode.getUri());
        Logger.error(this, mode.toString());
        // Avatar uses a grid overlay, a fixed 1:1 ratio and a 280x280 output at quality 100.
        // Square uses a shape overlay, 1:1 and 500x500 at quality 90. Free allows a dynamic crop
        // at quality 90 with no size set. Any other type leaves saveRequest null.
        switch (mode.getType()) {
            case CropMode.MODE_AVATAR: {
                cropView.configureOverlay().setCropShape(new CropGridOverlay(cropView.configureOverlay())).setAspectRatio(new AspectRatio(1, 1)).setDynamicCrop(false).apply();
                saveRequest = new CropRequest.Builder(createOutputUri()).setCompressFormat(Bitmap.CompressFormat.JPEG).setQuality(100).setSize(280, 280).build();
            }
            break;
            case CropMode.MODE_SQUARE: {
                cropView.configureOverlay().setCropShape(new CropShapeOverlay(cropView.configureOverlay())).setAspectRatio(new AspectRatio(1, 1)).setDynamicCrop(false).apply();
                saveRequest = new CropRequest.Builder(createOutputUri()).setCompressFormat(Bitmap.CompressFormat.JPEG).setQuality(90).setSize(500, 500).build();
            }
            break;
            case CropMode.MODE_FREE: {
                cropView.configureOverlay().setCropShape(new CropShapeOverlay(cropView.configureOverlay())).setDynamicCrop(true).apply();
                saveRequest = new CropRequest.Builder(createOutputUri()).setCompressFormat(Bitmap.CompressFormat.JPEG).setQuality(90).build();
            }
            break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_crop, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The null check means done does nothing before the permissions are granted.
        if (cropView == null) {
            return super.onOptionsItemSelected(item);
        }
        if (item.getItemId() == R.id.done) {
            // The crop is started, and then the activity finishes right away.
            cropView.crop(saveRequest, mode.getRecode());
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private Uri createOutputUri() {
        // Each call builds a file named by the current time in milliseconds plus ".jpg" in
        // internal storage.
        return Uri.fromFile(new File(getApplicationContext().getFilesDir(), System.currentTimeMillis() + ".jpg"));
    }

    /**
     * Carries the source uri, the mode type (one of the three constants), the recode passed to
     * crop, and a free extra string.
     */
    public static class CropMode implements Parcelable {
        public static final int MODE_AVATAR = 1;
        public static final int MODE_SQUARE = 2;
        public static final int MODE_FREE = 3;
        public Uri uri;
        public int type;
        public int recode = 0;
        public String extra;

        public CropMode(Uri uri, int type, int recode, String extra) {
            this.uri = uri;
            this.type = type;
            this.recode = recode;
            this.extra = extra;
        }

        /**
         * Reads fields in the same order writeToParcel writes them: uri, type, recode, extra. Both
         * methods must stay in step.
         */
        public CropMode(Parcel in) {
            this.uri = in.readParcelable(Uri.class.getClassLoader());
            this.type = in.readInt();
            this.recode = in.readInt();
            this.extra = in.readString();
        }

        public Uri getUri() {
            return uri;
        }

        public void setUri(Uri uri) {
            this.uri = uri;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getRecode() {
            return recode;
        }

        public void setRecode(int recode) {
            this.recode = recode;
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeParcelable(uri, flags);
            parcel.writeInt(type);
            parcel.writeInt(recode);
            parcel.writeString(extra);
        }

        /**
         * getParcelableExtra needs CREATOR to rebuild the mode from the Intent.
         */
        public static final Creator<CropMode> CREATOR = new Creator<CropMode>() {
            @Override
            public CropMode createFromParcel(Parcel in) {
                return new CropMode(in);
            }

            @Override
            public CropMode[] newArray(int size) {
                return new CropMode[size];
            }
        };

        @Override
        public String toString() {
            // extra is left out of this text.
            return "CropMode{" +
                    "uri=" + uri +
                    ", type=" + type +
                    ", recode=" + recode +
                    '}';
        }
    }
}
