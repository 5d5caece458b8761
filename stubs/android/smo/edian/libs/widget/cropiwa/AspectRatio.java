// Small replacement for the cropping library's AspectRatio (an outside library that no registry
// serves): the width to height ratio a crop frame keeps.
package smo.edian.libs.widget.cropiwa;

public class AspectRatio {

    private final int width;
    private final int height;

    public AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public float getRatio() {
        return (float) width / height;
    }
}
