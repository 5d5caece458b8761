/*
 * Version record parsed by Gson from the update response using the short JSON keys below. It is
 * cached to disk as a Serializable object and carried inside UpdateInfo into the dialog.
 */
package smo.edian.libs.base.model.update.info;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateVerBean implements Serializable {
    @SerializedName("verName")
    private String versionName;
    /**
     * Compared with the installed version code and with the saved skip code to decide whether the
     * update is newer or ignored.
     */
    @SerializedName("ver")
    private long versionCode;
    @SerializedName("desc")
    private String description;
    @SerializedName("url")
    private String downloadUrl;
    /**
     * Read by the code as follows: 0 shows no dialog on silent checks, 1 is an optional update
     * with an "ignore" control, and 3 is forced, with no close control and Back exiting the app.
     * UpdateChecker may reset 1 to 0 in memory.
     */
    @SerializedName("flag")
    private int flag;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public String toString() {
        return "UpdateVerBean{" +
                "vername='" + versionName + '\'' +
                ", ver=" + versionCode +
                ", desc='" + description + '\'' +
                ", url='" + downloadUrl + '\'' +
                ", flag=" + flag +
                '}';
    }
}
