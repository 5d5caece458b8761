// Small replacement for the cropping library's grid crop shape (an outside library that no
// registry serves): the crop frame with lines cutting it into thirds.
package smo.edian.libs.widget.cropiwa.shape;

import android.graphics.Canvas;
import android.graphics.RectF;

import smo.edian.libs.widget.cropiwa.CropIwaView;

public class CropGridOverlay extends CropShapeOverlay {

    public CropGridOverlay(CropIwaView.OverlayConfig config) {
        super(config);
    }

    @Override
    public void draw(Canvas canvas, RectF crop) {
        super.draw(canvas, crop);
        for (int i = 1; i < 3; i++) {
            float x = crop.left + crop.width() * i / 3;
            float y = crop.top + crop.height() * i / 3;
            canvas.drawLine(x, crop.top, x, crop.bottom, borderPaint);
            canvas.drawLine(crop.left, y, crop.right, y, borderPaint);
        }
    }
}
