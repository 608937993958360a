// Stand-in for the CSJ ad SDK's lookup of a download ad's app info
package com.lorradex.download;

import com.lorradex.model.AppInfo;
import com.lorradex.model.RenderContext;

public final class AppInfoResolver {
    public static AppInfo resolve(RenderContext ad) {
        return ad == null ? null : ad.getDownloadInfo();
    }
}
