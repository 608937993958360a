/*
 * Holds every value needed for a permission dialog and reacts to the request result. On success it
 * only notifies the static TTDelegateActivity.p listener with null. On failure it shows the
 * activity's own dialog from the stored values, hands null to the helper in activity.h, and then
 * forwards the code and message to p. Because p is static and read afresh on each call, it may be
 * null or may have been replaced by the time a result arrives.
 */
package app.ads.ui;

import com.lorradex.wp.sb;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

import org.json.JSONArray;

public final class PermissionRequestCallback implements sb {
    public final float score;
    public final TTDelegateActivity activity;
    public final String title, subtitle, privacyUrl;
    public final String developer, version;
    public final JSONArray permissions;
    public final String confirmText, cancelText, detailsUrl, footer, denyText, agreeText, helpUrl, closeText;

    /**
     * Only stores its arguments; they are passed back to activity.s in this same order when the
     * request fails.
     */
    public PermissionRequestCallback(TTDelegateActivity activity, String title, String subtitle, String privacyUrl, float score, String developer, String version, JSONArray permissions, String confirmText, String cancelText, String detailsUrl, String footer, String denyText, String agreeText, String helpUrl, String closeText) {
        this.activity = activity;
        this.title = title;
        this.subtitle = subtitle;
        this.privacyUrl = privacyUrl;
        this.score = score;
        this.developer = developer;
        this.version = version;
        this.permissions = permissions;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.detailsUrl = detailsUrl;
        this.footer = footer;
        this.denyText = denyText;
        this.agreeText = agreeText;
        this.helpUrl = helpUrl;
        this.closeText = closeText;
    }

    @Override
    public void yb(com.lorradex.gw.v_2 data) {
        sb listener = TTDelegateActivity.p;
        if (listener != null) listener.yb(null);
    }

    @Override
    public void yb(int code, String message) {
        // On failure, fall back to the activity's own dialog before forwarding the error
        activity.s(title, subtitle, privacyUrl, score, developer, version, permissions, confirmText, cancelText, detailsUrl, footer, denyText, agreeText, helpUrl, closeText);
        com.lorradex.lh.u_2 helper = activity.h;
        // The cast to sb selects the yb overload that takes an sb.
        if (helper != null) helper.yb((sb)null);
        sb listener = TTDelegateActivity.p;
        if (listener != null) listener.yb(code, message);
    }
}
