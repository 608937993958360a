// Stand-in for the CSJ ad SDK's ad model, with the values its dialog helper reads
package com.lorradex.model;

/**
 * Getters return fields unchanged; AdModelUtils and AdUtils read dialogMode, downloadType,
 * slotType and tag directly.
 */
public class RenderContext {
    public String adInfo, adId, extInfo, title, tag;
    public boolean excluded;
    public AppInfo downloadInfo;
    public ExtraInfo extraInfo;
    public int adMode, interactionType, dialogMode, downloadType, slotType;

    public String getAdInfo() {
        return adInfo;
    }

    public String getAdId() {
        return adId;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getTitle() {
        return title;
    }

    public boolean isExcluded() {
        return excluded;
    }

    public AppInfo getDownloadInfo() {
        return downloadInfo;
    }

    public int getAdMode() {
        return adMode;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public ExtraInfo getExtraInfo() {
        return extraInfo;
    }
}
