/*
 * Decodes images from files, content URIs and resources into Bitmaps while keeping memory down: a
 * bounds-only pass reads the size, then the real decode uses a power-of-two inSampleSize. The
 * scaled variants get that sample size from calculateInSampleSize, then resize to an exact size
 * through scaleBitmap, which recycles the intermediate bitmap. It also sniffs PNG, GIF and JPEG
 * headers from leading bytes and turns any Drawable into a Bitmap.
 */
package smo.edian.libs.base.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    public static Bitmap decodeFileDownsampled(String filename) throws IOException {
        final int maxImageSize = 1000;

        BitmapFactory.Options options = new BitmapFactory.Options();

        InputStream inputStreamStats = new BufferedInputStream(new FileInputStream(new File(filename)));

        // The bounds-only pass fills outWidth and outHeight without allocating pixels. That pass
        // uses up the stream, so a second stream is opened for the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStreamStats, null, options);
        inputStreamStats.close();

        int scale = 0;

        // Finds the smallest shift that keeps both sides at or below 1000. For 3000x2000, shift 1
        // gives 1500x1000 and shift 2 gives 750x500, so scale is 2 and inSampleSize is 4.
        while ((options.outWidth >> scale > maxImageSize || options.outHeight >> scale > maxImageSize)) {
            scale++;
        }

        InputStream inputStreamBitmap = new BufferedInputStream(new FileInputStream(new File(filename)));

        options.inSampleSize = (int) Math.pow(2, scale);
        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeStream(inputStreamBitmap, null, options);
        inputStreamBitmap.close();

        return bitmap;
    }

    public static Bitmap decodeUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }

        Bitmap bitmap = null;
        try {
            // Any IOException yields null, and a null stream from the resolver also leaves the
            // result null.
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            if (inputStream != null) {
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Returns the largest power of two that keeps both halved dimensions above the request, so the
     * decoded image stays at least as large as asked and scaleBitmap only shrinks it; returns 1
     * when the image already fits.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                             int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                // For 3000x2000 and a 500x500 request the halves are 1500 and 1000. At 1 both
                // exceed 500, so the size doubles to 2. At 2 they give 750 and 500, and 500 is not
                // above 500, so the result is 2.
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    private static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        // The result is exactly wantedWidth by wantedHeight whatever the source aspect ratio;
        // false turns off filtering.
        Bitmap output = Bitmap.createScaledBitmap(bitmap, wantedWidth, wantedHeight, false); // 根据我们的需求生成新的Bitmap
        // createScaledBitmap can return the same instance when the size already matches, so only a
        // different instance is recycled and the returned bitmap stays usable.
        if (bitmap != output) { // 释放Bitmap
            bitmap.recycle();
        }
        return output;
    }

    public static Bitmap decodeResourceScaled(Resources res, int resId, int wantedWidth, int wantedHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, wantedWidth, wantedHeight); // 计算inSampleSize
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options); // 生成 inSampleSize 倍的缩略图
        return scaleBitmap(bitmap, wantedWidth, wantedHeight);
    }

    public static Bitmap decodeFileScaled(String pathName, int wantedWidth, int wantedHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 只读取图片尺寸
        BitmapFactory.decodeFile(pathName, options);
        options.inSampleSize = calculateInSampleSize(options, wantedWidth, wantedHeight); // 计算inSampleSize
        options.inJustDecodeBounds = false;
        // RGB_565 uses half the memory per pixel of ARGB_8888 and drops alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, options); // 生成 inSampleSize 倍的缩略图
        return bitmap == null ? null : scaleBitmap(bitmap, wantedWidth, wantedHeight);
    }

    /**
     * 判断是否是Gif图片
     */
    public static boolean isGifFile(File f) {
        try {
            InputStream is = new FileInputStream(f);
            byte[] b = new byte[10];
            // Ten bytes cover every signature getImageType checks. Any exception, including a
            // missing file, ends in false.
            is.read(b);
            String type = getImageType(b);
            is.close();
            if (type.equals("gif")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据图片的首字节来判断文件类型
     */
    public static String getImageType(byte[] b) {
        // Indexes up to b[9], so the array needs at least ten bytes; an empty string means no
        // known signature matched.
        String type = "";
        if (b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            type = "png";
        } else if (b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            type = "gif";
        } else if (b[6] == 'J' && b[7] == 'F' && b[8] == 'I' && b[9] == 'F') {
            type = "jpg";
        }
        return type;
    }

    /**
     * Drawable转Bitmap，无固有尺寸时按1x1绘制
     */
    public static Bitmap toBitmap(Drawable drawable) {
        // A BitmapDrawable hands back its own bitmap, so later changes to it show in the drawable
        // too.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size, such as a plain colour, report -1, and the clamp
        // turns that into a 1x1 canvas.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
