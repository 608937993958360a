// Stand-in for the CSJ ad SDK's app info of a download ad
package com.lorradex.model;

public class AppInfo {
    public String downloadUrl;
    public String appName;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getAppName() {
        return appName;
    }
}
