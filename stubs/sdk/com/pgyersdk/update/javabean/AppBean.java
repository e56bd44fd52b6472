package com.pgyersdk.update.javabean;

/**
 * Stand-in for the Pgyer SDK's AppBean (not the real SDK): the newer release that the stand-in
 * update check found in release.properties.
 */
public class AppBean {
    private String versionName;
    private String downloadURL;

    public AppBean(String versionName, String downloadURL) {
        this.versionName = versionName;
        this.downloadURL = downloadURL;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadURL() {
        return downloadURL;
    }
}
