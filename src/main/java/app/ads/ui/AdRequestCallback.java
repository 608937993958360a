/*
 * Bridges an ad request result back to TTDelegateActivity. It captures every request parameter at
 * construction so that a failure can be passed into activity.s with the same values. Success and
 * failure both end at the static handler TTDelegateActivity.p, which all instances share, so
 * whichever handler is installed there when the callback fires receives the result.
 */
package app.ads.ui;

import com.lorradex.wp.sb;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

import org.json.JSONArray;

/**
 * 请求回调：成功时通知TTDelegateActivity.p；失败时先交给activity.s处理，
 * 清除activity.h上的回调，再把错误转发给TTDelegateActivity.p。
 */
public final class AdRequestCallback implements sb {
    public final TTDelegateActivity activity;
    public final String adSlotId;
    public final String logExtra;
    public final String adUrl;
    public final float rewardAmount;
    public final String rewardName;
    public final String userId;
    public final String appId;
    public final String tag;
    public final JSONArray ext;
    public final String orientation;
    public final String actionId;
    public final String rewardUrl;
    public final String reqId;
    public final String extraInfo;

    public AdRequestCallback(TTDelegateActivity activity, String adSlotId, String logExtra, String adUrl,
                             float rewardAmount, String rewardName, JSONArray ext, String userId,
                             String appId, String tag, String orientation, String actionId,
                             String rewardUrl, String reqId, String extraInfo) {
        this.activity = activity;
        this.adSlotId = adSlotId;
        this.logExtra = logExtra;
        this.adUrl = adUrl;
        this.rewardAmount = rewardAmount;
        this.rewardName = rewardName;
        this.ext = ext;
        this.userId = userId;
        this.appId = appId;
        this.tag = tag;
        this.orientation = orientation;
        this.actionId = actionId;
        this.rewardUrl = rewardUrl;
        this.reqId = reqId;
        this.extraInfo = extraInfo;
    }

    @Override
    public void yb(com.lorradex.gw.v_2 adResponse) {
        // 不转交响应对象，只以null通知
        sb responseHandler = TTDelegateActivity.p;
        // p is static and may be unset, so the null check keeps success from throwing when no
        // handler is registered.
        if (responseHandler != null) {
            responseHandler.yb(null);
        }
    }

    @Override
    public void yb(int errorCode, String errorMessage) {
        // The empty string fills the sixth argument of activity.s, between rewardName and ext;
        // every other argument comes from the fields.
        String emptyData = "";
        this.activity.s(adSlotId, logExtra, adUrl, rewardAmount, rewardName, emptyData,
                ext, userId, appId, tag, orientation, actionId, rewardUrl, reqId, extraInfo);
        // The order is s, then h.yb(null), then p; the error code and message reach only p, not s
        // or h.
        if (this.activity.h != null) {
            this.activity.h.yb((sb) null);
        }
        if (TTDelegateActivity.p != null) {
            TTDelegateActivity.p.yb(errorCode, errorMessage);
        }
    }
}
