// Small working replacement for the in-house copy of CropIwa (an outside library that no registry
// serves), written from its callers: shows the image at a Uri under a crop frame of the chosen
// shape and ratio; drag pans and pinch zooms the image, and with dynamic crop a corner drag resizes
// the frame. crop() cuts the framed part out of the image and writes it to the request's Uri in
// its format, quality and size, then hands that Uri back as the activity's result.
package smo.edian.libs.widget.cropiwa;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import smo.edian.libs.widget.cropiwa.config.CropRequest;
import smo.edian.libs.widget.cropiwa.shape.CropShapeOverlay;

public class CropIwaView extends View {

    private static final int MAX_IMAGE_SIZE = 2048;

    private final OverlayConfig overlayConfig;
    private final Matrix matrix = new Matrix();
    private final RectF cropRect = new RectF();
    private final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final float density;
    private Bitmap bitmap;
    private ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;
    private int dragCorner = -1;

    public CropIwaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        overlayConfig = new OverlayConfig(this);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                keepCropCovered();
                return true;
            }
        });
    }

    /** Loads the image, scaled down by powers of two to at most MAX_IMAGE_SIZE a side. */
    public void setImageUri(Uri uri) {
        bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = openInput(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_IMAGE_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = openInput(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        layoutImage();
    }

    /** The same config every call; its apply() lays the frame out anew. */
    public OverlayConfig configureOverlay() {
        return overlayConfig;
    }

    /**
     * Writes the framed part of the image to the request's Uri. On success the Uri is set as the
     * hosting activity's result (RESULT_OK), with the code as the extra "recode".
     */
    public void crop(CropRequest request, int code) {
        if (bitmap == null || request == null || request.getDestinationUri() == null || cropRect.isEmpty()) {
            return;
        }
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        RectF source = new RectF(cropRect);
        inverse.mapRect(source);
        Rect area = new Rect();
        source.round(area);
        if (!area.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            return;
        }
        Bitmap result = Bitmap.createBitmap(bitmap, area.left, area.top, area.width(), area.height());
        if (request.getWidth() > 0 && request.getHeight() > 0) {
            result = Bitmap.createScaledBitmap(result, request.getWidth(), request.getHeight(), true);
        }
        Uri uri = request.getDestinationUri();
        try (OutputStream out = openOutput(uri)) {
            result.compress(request.getCompressFormat(), request.getQuality(), out);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return;
        }
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).setResult(Activity.RESULT_OK, new Intent().setData(uri).putExtra("recode", code));
        }
    }

    private InputStream openInput(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        return getContext().getContentResolver().openInputStream(uri);
    }

    private OutputStream openOutput(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new FileOutputStream(new File(uri.getPath()));
        }
        return getContext().getContentResolver().openOutputStream(uri);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    /**
     * Centres the largest frame of the ratio (or of the image's own shape) that fits the view
     * with a margin, and scales the image to just cover it.
     */
    private void layoutImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            invalidate();
            return;
        }
        float margin = 16 * density;
        float width = getWidth() - 2 * margin;
        float height = getHeight() - 2 * margin;
        AspectRatio aspectRatio = overlayConfig.getAspectRatio();
        float ratio = aspectRatio != null ? aspectRatio.getRatio() : (float) bitmap.getWidth() / bitmap.getHeight();
        if (width / height > ratio) {
            width = height * ratio;
        } else {
            height = width / ratio;
        }
        cropRect.set((getWidth() - width) / 2, (getHeight() - height) / 2,
                (getWidth() + width) / 2, (getHeight() + height) / 2);
        float scale = Math.max(width / bitmap.getWidth(), height / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(cropRect.centerX() - bitmap.getWidth() * scale / 2,
                cropRect.centerY() - bitmap.getHeight() * scale / 2);
        invalidate();
    }

    private RectF getImageRect() {
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);
        return rect;
    }

    /** Scales up and moves the image so that it always fills the frame. */
    private void keepCropCovered() {
        RectF image = getImageRect();
        if (image.width() < cropRect.width() || image.height() < cropRect.height()) {
            float factor = Math.max(cropRect.width() / image.width(), cropRect.height() / image.height());
            matrix.postScale(factor, factor, cropRect.centerX(), cropRect.centerY());
            image = getImageRect();
        }
        float dx = image.left > cropRect.left ? cropRect.left - image.left
                : image.right < cropRect.right ? cropRect.right - image.right : 0;
        float dy = image.top > cropRect.top ? cropRect.top - image.top
                : image.bottom < cropRect.bottom ? cropRect.bottom - image.bottom : 0;
        matrix.postTranslate(dx, dy);
        invalidate();
    }

    /** 0 top left, 1 top right, 2 bottom right, 3 bottom left, -1 none near the point. */
    private int cornerAt(float x, float y) {
        float touch = 24 * density;
        float[] corners = {cropRect.left, cropRect.top, cropRect.right, cropRect.top,
                cropRect.right, cropRect.bottom, cropRect.left, cropRect.bottom};
        for (int i = 0; i < 4; i++) {
            if (Math.abs(x - corners[i * 2]) < touch && Math.abs(y - corners[i * 2 + 1]) < touch) {
                return i;
            }
        }
        return -1;
    }

    /** Moves one corner, the opposite one fixed, keeping the ratio; the frame stays on the image. */
    private void moveCorner(int corner, float x, float y) {
        float fixedX = corner == 0 || corner == 3 ? cropRect.right : cropRect.left;
        float fixedY = corner == 0 || corner == 1 ? cropRect.bottom : cropRect.top;
        float width = Math.abs(x - fixedX);
        float height = Math.abs(y - fixedY);
        AspectRatio aspectRatio = overlayConfig.getAspectRatio();
        if (aspectRatio != null) {
            height = width / aspectRatio.getRatio();
        }
        float left = corner == 0 || corner == 3 ? fixedX - width : fixedX;
        float top = corner == 0 || corner == 1 ? fixedY - height : fixedY;
        RectF next = new RectF(left, top, left + width, top + height);
        RectF bounds = getImageRect();
        if (!bounds.intersect(0, 0, getWidth(), getHeight())) {
            return;
        }
        float min = 48 * density;
        if (next.width() >= min && next.height() >= min && bounds.contains(next)) {
            cropRect.set(next);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragCorner = overlayConfig.isDynamicCrop() ? cornerAt(event.getX(), event.getY()) : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    if (dragCorner >= 0) {
                        moveCorner(dragCorner, event.getX(), event.getY());
                    } else {
                        matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                        keepCropCovered();
                    }
                }
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, imagePaint);
        if (overlayConfig.getCropShape() != null) {
            overlayConfig.getCropShape().draw(canvas, cropRect);
        }
    }

    /** The crop frame's settings; each setter returns the config, apply() shows them. */
    public static class OverlayConfig {

        private final CropIwaView view;
        private CropShapeOverlay cropShape;
        private AspectRatio aspectRatio;
        private boolean dynamicCrop = true;

        OverlayConfig(CropIwaView view) {
            this.view = view;
        }

        public OverlayConfig setCropShape(CropShapeOverlay cropShape) {
            this.cropShape = cropShape;
            return this;
        }

        public OverlayConfig setAspectRatio(AspectRatio aspectRatio) {
            this.aspectRatio = aspectRatio;
            return this;
        }

        public OverlayConfig setDynamicCrop(boolean dynamicCrop) {
            this.dynamicCrop = dynamicCrop;
            return this;
        }

        public void apply() {
            view.layoutImage();
        }

        public CropShapeOverlay getCropShape() {
            return cropShape;
        }

        public AspectRatio getAspectRatio() {
            return aspectRatio;
        }

        public boolean isDynamicCrop() {
            return dynamicCrop;
        }

        /**
         * The overlay colour, border colour and border width are fixed here; the real CropIwa
         * overlay config has setters for them and reads them from the view's XML attributes.
         */
        public int getOverlayColor() {
            return 0x99000000;
        }

        public int getBorderColor() {
            return Color.WHITE;
        }

        public float getBorderWidth() {
            return 2 * view.density;
        }
    }
}
