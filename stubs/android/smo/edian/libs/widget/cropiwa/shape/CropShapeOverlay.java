// Small replacement for the cropping library's crop shape (an outside library that no registry
// serves): draws the crop frame, dimming what lies outside it.
package smo.edian.libs.widget.cropiwa.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import smo.edian.libs.widget.cropiwa.CropIwaView;

public class CropShapeOverlay {

    protected final CropIwaView.OverlayConfig config;
    protected final Paint overlayPaint = new Paint();
    protected final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropShapeOverlay(CropIwaView.OverlayConfig config) {
        this.config = config;
        overlayPaint.setColor(config.getOverlayColor());
        borderPaint.setColor(config.getBorderColor());
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(config.getBorderWidth());
    }

    public void draw(Canvas canvas, RectF crop) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        canvas.drawRect(0, 0, width, crop.top, overlayPaint);
        canvas.drawRect(0, crop.bottom, width, height, overlayPaint);
        canvas.drawRect(0, crop.top, crop.left, crop.bottom, overlayPaint);
        canvas.drawRect(crop.right, crop.top, width, crop.bottom, overlayPaint);
        canvas.drawRect(crop, borderPaint);
    }
}
