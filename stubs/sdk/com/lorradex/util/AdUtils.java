// Stand-in for the CSJ ad SDK's ad helpers
package com.lorradex.util;

import com.lorradex.model.AdModelUtils;
import com.lorradex.model.RenderContext;

public final class AdUtils {
    public static int getAdSlotType(RenderContext ad) {
        return AdModelUtils.getSlotType(ad);
    }

    public static String getTag(RenderContext ad) {
        return ad.tag;
    }

    // The stand-in puts no limit on showing the app-download dialog
    public static boolean isAllowed() {
        return true;
    }
}
