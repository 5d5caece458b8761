/*
 * Checks, under Robolectric with native graphics so that bitmaps really decode, draw and compress,
 * that CropActivity saves a crop and returns it. A 200 by 100 blue PNG with a red left strip is
 * written to the cache. For each mode the test starts the activity on that file, presses done and
 * reads back the file named in the result intent. The file's size and the colour of one pixel show
 * which part of the picture was kept.
 */
package smo.edian.libs.widget.ui.crop;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import com.obviren.qzonemaster.ServerTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import smo.edian.libs.widget.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J17: CropActivity crops a PNG in each mode and hands back the saved file.
 */
@RunWith(ServerTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {

    @Test
    public void cropsInAvatarSquareAndFreeModesAndSaves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage access is granted before any activity starts, so it is already held when the
        // crop writes its file.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        // a red strip on the left, outside the centre square
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(source).drawRect(0, 0, 40, 100, red);
        File input = new File(app.getCacheDir(), "in.png");
        try (FileOutputStream out = new FileOutputStream(input)) {
            // PNG is lossless and ignores the quality value, so the colours read back are exactly
            // the ones drawn.
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Each row is a mode and the width and height the saved file must have; 7, passed with the
        // mode, must come back under the "recode" extra.
        int[][] cases = {{CropActivity.CropMode.MODE_AVATAR, 280, 280}, {CropActivity.CropMode.MODE_SQUARE, 500, 500},
                {CropActivity.CropMode.MODE_FREE, 200, 100}};
        // the 1:1 modes cut the centre square at their sizes, free mode keeps the whole image
        for (int[] c : cases) {
            Intent intent = CropActivity.callingIntent(app, new CropActivity.CropMode(Uri.fromFile(input), c[0], 7, null));
            // setup() runs the lifecycle through to visible, so the crop view is laid out and has
            // a frame before done is pressed.
            CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
            activity.onOptionsItemSelected(new RoboMenuItem(R.id.done));

            ShadowActivity shadow = shadowOf(activity);
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadow.getResultCode());
            assertEquals(7, shadow.getResultIntent().getIntExtra("recode", 0));
            Bitmap result;
            try (FileInputStream in = new FileInputStream(shadow.getResultIntent().getData().getPath())) {
                result = BitmapFactory.decodeStream(in);
            }
            assertEquals(c[1], result.getWidth());
            assertEquals(c[2], result.getHeight());
            int pixel = result.getPixel(5, result.getHeight() / 2);
            // x=5 lies in the red strip, which runs from x 0 to 40. The centre square starts at
            // x=50, so in the 280 wide result x=5 maps to about 50 + 5 × 100/280 ≈ 52, which is
            // blue. The delta of 16 leaves room for filtering when the image is scaled.
            assertEquals(c[0] == CropActivity.CropMode.MODE_FREE ? 255 : 0, Color.red(pixel), 16);
            assertEquals(c[0] == CropActivity.CropMode.MODE_FREE ? 0 : 255, Color.blue(pixel), 16);
        }
    }
}
