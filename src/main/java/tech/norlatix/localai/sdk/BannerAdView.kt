/*
 * Hosts a banner ad in a frame whose height is derived from its width, keeps a static registry of
 * attached instances, and reports slot events off the main thread. Callers set slotId and adView
 * and drive the loaded and loading flags. destroyAd releases the ad and hides the view, and
 * reportEvent does nothing until slotId is set.
 */
package tech.norlatix.localai.sdk

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import report.saveReportEvent
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.google.gson.JsonObject
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BannerAdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : FrameLayout(context, attrs) {

    @JvmField var adView: TTNativeExpressAd? = null
    @JvmField var slotId: String? = null
    @JvmField var loaded = false
    @JvmField var loading = false

    init {
        val prefs = context.getSharedPreferences("QGLocalAI", Context.MODE_PRIVATE)
        val isDark = prefs.getBoolean("darkMode", false)
        // Background follows the darkMode flag in the QGLocalAI preferences, read once at
        // construction.
        setBackgroundColor(if (isDark) 0xFF0C0A09.toInt() else 0xFFFFFFFF.toInt())
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val contentWidth = width - paddingLeft - paddingRight
        // Height keeps a 320:50 ratio to the content width: a 640px content width gives 100px, and
        // vertical padding is then added back.
        val contentHeight = (contentWidth.toFloat() * 50f / 320f).toInt()
        val height = contentHeight + paddingTop + paddingBottom
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        activeViews.add(WeakReference(this))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removal matches by identity, so only entries pointing at this instance leave the
        // registry.
        activeViews.removeAll { it.get() === this }
    }

    fun destroyAd() {
        adView?.destroy()
        adView = null
        loading = false
        loaded = false
        removeAllViews()
        visibility = GONE
    }

    fun reportEvent(action: Int, error: String?) {
        // With no slotId the event is dropped.
        val sid = slotId ?: return
        val ctx = context
        val data = JsonObject().apply {
            addProperty("slotId", sid)
            addProperty("action", action)
            if (error != null) addProperty("error", error)
        }
        GlobalScope.launch(Dispatchers.IO) { saveReportEvent(15, ctx, data) }
    }

    companion object {
        @JvmField val activeViews = CopyOnWriteArrayList<WeakReference<BannerAdView>>()
    }
}
