// Small replacement for the cropping library's CropRequest (an outside library that no registry
// serves): where a crop is written, in which format and quality, and at which size (0 keeps the
// cropped area's own size).
package smo.edian.libs.widget.cropiwa.config;

import android.graphics.Bitmap;
import android.net.Uri;

public class CropRequest {

    private final Uri destinationUri;
    private final Bitmap.CompressFormat compressFormat;
    private final int quality;
    private final int width;
    private final int height;

    private CropRequest(Builder builder) {
        this.destinationUri = builder.destinationUri;
        this.compressFormat = builder.compressFormat;
        this.quality = builder.quality;
        this.width = builder.width;
        this.height = builder.height;
    }

    public Uri getDestinationUri() {
        return destinationUri;
    }

    public Bitmap.CompressFormat getCompressFormat() {
        return compressFormat;
    }

    public int getQuality() {
        return quality;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static class Builder {
        private final Uri destinationUri;
        private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
        private int quality = 90;
        private int width;
        private int height;

        public Builder(Uri destinationUri) {
            this.destinationUri = destinationUri;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat compressFormat) {
            this.compressFormat = compressFormat;
            return this;
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public CropRequest build() {
            return new CropRequest(this);
        }
    }
}
