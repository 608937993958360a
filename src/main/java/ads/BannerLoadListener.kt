/*
 * Drives one banner load into a BannerAdView. onNativeExpressAdLoad keeps the first returned
 * express ad on the view, destroying any earlier one, then registers this same object for that
 * ad's render and show events and starts rendering. A successful render puts the rendered view
 * into the banner and marks it loaded. Every failure clears the view's loading flag and reports
 * event 2 with its code and message, and a shown ad reports event 1.
 */
package ads

import android.view.View
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import tech.norlatix.localai.sdk.BannerAdView

/** Banner 加载与渲染回调：渲染成功后放入 BannerAdView 并显示 */
class BannerLoadListener(private val bannerAdView: BannerAdView) :
    TTAdNative.NativeExpressAdListener, TTNativeExpressAd.ExpressAdInteractionListener {

    override fun onError(code: Int, message: String?) {
        bannerAdView.loading = false
        bannerAdView.reportEvent(2, "$code $message")
    }

    override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
        // A null or empty list is treated like a load error, reported as "no ad".
        val ad = ads?.firstOrNull()
        if (ad == null) {
            bannerAdView.loading = false
            bannerAdView.reportEvent(2, "no ad")
            return
        }
        bannerAdView.adView?.destroy()
        bannerAdView.adView = ad
        ad.setExpressInteractionListener(this)
        ad.render()
    }

    override fun onRenderSuccess(view: View, width: Float, height: Float) {
        bannerAdView.removeAllViews()
        bannerAdView.addView(view)
        bannerAdView.visibility = View.VISIBLE
        bannerAdView.loaded = true
        bannerAdView.loading = false
    }

    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        bannerAdView.loading = false
        bannerAdView.reportEvent(2, "$code $msg")
    }

    override fun onAdShow(view: View?, type: Int) {
        bannerAdView.reportEvent(1, null)
    }

    override fun onAdClicked(view: View?, type: Int) {
    }
}
