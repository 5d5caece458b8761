/*
 * Serializable display settings for the update dialog, passed through an intent extra or fragment
 * arguments and read by UpdateDialogController.
 */
package smo.edian.libs.base.model.update.info;

import android.support.annotation.DrawableRes;

import java.io.Serializable;

public class UpdateInfo implements Serializable {

    /**
     * Values of zero or less make the controller use its default header image.
     */
    @DrawableRes
    private int topImageRes;
    /**
     * An ARGB color, where 0 makes the controller fall back to its default.
     */
    private int color;
    private String title;
    private String content;
    private String buttonText;
    /**
     * UpdateChecker sets this to false for flag 3.
     */
    private boolean cancelable;
    /**
     * Required. Every host and show method drops an UpdateInfo whose verInfo is null.
     */
    private UpdateVerBean verInfo;

    @DrawableRes
    public int getTopImageRes() {
        return topImageRes;
    }

    public void setTopImageRes(@DrawableRes int topImageRes) {
        this.topImageRes = topImageRes;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public UpdateVerBean getVerInfo() {
        return verInfo;
    }

    public void setVerInfo(UpdateVerBean verInfo) {
        this.verInfo = verInfo;
    }
}
