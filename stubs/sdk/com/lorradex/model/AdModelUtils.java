// Stand-in for the CSJ ad SDK's readers of an ad's settings
package com.lorradex.model;

public final class AdModelUtils {
    public static int getDialogMode(RenderContext ad) {
        return ad.dialogMode;
    }

    public static int getDownloadType(RenderContext ad) {
        return ad.downloadType;
    }

    public static int getSlotType(RenderContext ad) {
        return ad == null ? 0 : ad.slotType;
    }
}
