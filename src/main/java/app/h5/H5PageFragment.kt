/*
 * Hosts a WebView that shows either a remote http(s) page or a local page from the hot-update
 * folder, together with a banner ad slot and a native toolbar built from a ToolbarInfo.
 * setupWebView turns the "filename" argument into pageUrl and adCodeId, wires the listeners and
 * loads the page. onResume and onHiddenChanged tell the page OnShow or OnHide through the JS
 * bridge and call loadBannerAd. toolbarTopMargin is written by the insets listener and read by
 * showNativeToolbar and setToolbarVisible. fileChooserCallback holds the single pending web file
 * request between showFileChooser and the launcher result. bannerListener is registered with
 * SplashAdManager in setupWebView and removed in onDestroyView.
 */
package app.h5

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot

import ads.BannerLoadListener

import app.bridge.ActionClickListener
import app.bridge.PageLoadState
import app.bridge.ToolbarInfo

import app.startup.NavClickListener
import app.startup.ViewClickListener

import com.bytedance.sdk.openadsdk.TTAdSdk
import common.ToolbarStyle

import tech.norlatix.localai.databinding.H5PageBinding

import hotupdate.HotUpdateManager

import tech.norlatix.localai.sdk.SplashAdManager

import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** 加载本地或远程 H5 页面的 Fragment，附带 Banner 广告与原生工具栏 */
class H5PageFragment : BaseBindingFragment<H5PageBinding>() {

    companion object {
        fun createFileChooserIntent(params: WebChromeClient.FileChooserParams): Intent {
            // A null acceptTypes array is treated like an empty one.
            val rawTypes = params.acceptTypes ?: emptyArray()
            // Only entries in type/subtype form are kept, so bare extensions never reach setType.
            val validTypes = rawTypes.filter { it.contains("/") }.toTypedArray()
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                // CATEGORY_OPENABLE asks only for items that can be opened as a stream.
                addCategory(Intent.CATEGORY_OPENABLE)
                if (validTypes.isEmpty()) setType("*/*")
                else if (validTypes.size == 1) setType(validTypes[0])
                else { setType("*/*"); putExtra(Intent.EXTRA_MIME_TYPES, validTypes) }
                // Multiple selection is requested only when the page asked for MODE_OPEN_MULTIPLE.
                if (params.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE)
                    putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }
            return intent
        }

        /** H5 文件名 → 广告位代码 */
        val PAGE_CODES = mapOf(
            "home.html" to "104576657",
            "models.html" to "104576579",
            "chat.html" to "104577323",
            "assist.html" to "104695739",
            "setting.html" to "104695352"
        )

        /** 错误码 → 资源 ID 映射 */
        val ERROR_RES_IDS = listOf(
            "ERR_INTERNET_DISCONNECTED" to 2131820736,
            "ERR_PROXY_CONNECTION_FAILED" to 2131820736,
            "ERR_NETWORK_CHANGED" to 2131820735,
            "ERR_CONNECTION_TIMED_OUT" to 2131820740,
            "ERR_TIMED_OUT" to 2131820740,
            "ERR_NAME_NOT_RESOLVED" to 2131820734,
            "ERR_CONNECTION_REFUSED" to 2131820738,
            "ERR_CONNECTION_RESET" to 2131820738,
            "ERR_CONNECTION_ABORTED" to 2131820738,
            "ERR_CONNECTION_CLOSED" to 2131820738,
            "ERR_ADDRESS_UNREACHABLE" to 2131820738,
            "ERR_EMPTY_RESPONSE" to 2131820738,
            "ERR_FILE_NOT_FOUND" to 2131820737,
            "ERR_SSL" to 2131820739,
            "ERR_CERT" to 2131820739,
        )
    }

    /**
     * Set in setupWebView. It holds the argument unchanged when it starts with "http", otherwise a
     * file: URI under filesDir.
     */
    var pageUrl: String = ""
    /**
     * When null, loadBannerAd returns before any request.
     */
    var adCodeId: String? = null
    /**
     * Status-bar inset in pixels. showNativeToolbar uses it as a top margin, and setToolbarVisible
     * adds it to the nav bar height.
     */
    var toolbarTopMargin: Int = 0
    /**
     * While null, showNativeToolbar returns without drawing anything.
     */
    var toolbarInfo: ToolbarInfo? = null
    var toolbarActionListener: ((String) -> Unit)? = null

    /** 页面加载状态 */
    var pageLoadState: PageLoadState? = null

    /** 文件选择回调 */
    var fileChooserCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Collapses the banner placeholder when SplashAdManager invokes it. The safe calls make it do
     * nothing while _binding is null.
     */
    val bannerListener: () -> Unit = {
        _binding?.bannerSpace?.visibility = View.GONE
    }

    // ==================== 文件选择器 ====================

    /** 系统原始文件选择通道，结果回传给页面 */
    val fileChooserLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        fileChooserCallback?.onReceiveValue(
            WebChromeClient.FileChooserParams.parseResult(result.resultCode, result.data)
        )
        // Cleared after delivery so the same callback is not answered a second time.
        fileChooserCallback = null
    }

    /**
     * Returning true tells the WebView side that the app takes over the request and will answer
     * the callback.
     */
    private fun showFileChooser(
        params: WebChromeClient.FileChooserParams,
        callback: ValueCallback<Array<Uri>>
    ): Boolean {
        // An older request that is still pending is answered with null first, so that page is not
        // left waiting forever.
        fileChooserCallback?.onReceiveValue(null)
        // Stored before launching, because the launcher result reads this field.
        fileChooserCallback = callback
        fileChooserLauncher.launch(createFileChooserIntent(params))
        return true
    }

    // ==================== WebView 初始化 ====================

    override fun setupWebView() {
        // 根据状态栏高度更新工具栏顶部边距
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolbarContainer) { _, insets ->
            toolbarTopMargin = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            // Insets can arrive before or after toolbarInfo is set. Rebuilding here keeps the
            // toolbar below the current status bar height.
            showNativeToolbar()
            // The insets are returned unchanged, so child views still receive them.
            insets
        }

        binding.navBar.setOnClickListener(NavClickListener(2))

        // 注册 SDK 监听
        SplashAdManager.addListener(bannerListener)

        // 解析页面地址：文件名从 h5_res 下当前版本目录加载，http 地址直接加载
        val filename = requireArguments().getString("filename")!!
        pageUrl = if (filename.startsWith("http")) filename
        else requireContext().filesDir
            .resolve("h5_res")
            .resolve(HotUpdateManager.currentVersion.toString())
            .resolve(filename)
            .toURI().toString()
        // Listed filenames use their table code. Any other http page gets the fixed default code.
        // An unlisted local file gets null, which means no banner.
        adCodeId = PAGE_CODES[filename] ?: if (pageUrl.startsWith("http")) "104695206" else null

        // http 页面：重试按钮与加载状态监听
        if (pageUrl.startsWith("http")) {
            // Only remote pages get the retry view, the load-state hooks and the error hook. Local
            // files skip them.
            binding.errorView.setOnClickListener(ViewClickListener(1, this))
            binding.webView.setOnPageStartedListener(PageLoadListener(this, 1))
            binding.webView.setOnProgressListener(PageLoadListener(this, 2))
            binding.webView.setOnPageFinishedListener(PageLoadListener(this, 3))
            binding.webView.setOnReceivedErrorListener(ReceivedErrorListener(0, this))
        }

        // 所有模式：设置文件选择器
        binding.webView.setOnShowFileChooserListener(this::showFileChooser)

        // 加载页面
        binding.webView.loadUrl(pageUrl)
    }

    /** 加载 Banner 广告 */
    fun loadBannerAd() {
        // 隐藏时不加载广告
        if (isHidden) return
        // Also stops here when setupWebView found no code for the page.
        val slotId = adCodeId ?: return
        // AD 关闭时销毁广告，不加载
        val adShown = binding.bannerAdView.context.getSharedPreferences("QGLocalAI", 0).getBoolean("adEnabled", true)
        // The "adEnabled" preference defaults to true. When it is false, an existing banner is
        // destroyed, not just hidden.
        if (!adShown) {
            binding.bannerAdView.destroyAd()
            return
        }
        // 槽位变更时重置广告实例
        if (binding.bannerAdView.slotId != slotId) {
            // A different slot code clears the loaded flag and the old views, so the new slot goes
            // through a fresh load below.
            binding.bannerAdView.slotId = slotId
            binding.bannerAdView.loaded = false
            binding.bannerAdView.removeAllViews()
            binding.bannerAdView.visibility = View.GONE
        }
        // 已加载或加载中时不重复请求
        if (binding.bannerAdView.loaded || binding.bannerAdView.loading) return
        // Set before the asynchronous request. A second call in the meantime, such as onResume
        // followed by onHiddenChanged, then returns at the check above.
        binding.bannerAdView.loading = true

        // 构建广告位配置并加载
        val extras = HashMap<String, Any>()
        // This extras map is handed to the mediation slot object.
        extras["show_adn_load_error_detail"] = true
        val mediationSlot = MediationAdSlot()
        mediationSlot.b = false
        mediationSlot.c = extras
        mediationSlot.a = ""
        mediationSlot.d = 80f
        mediationSlot.e = 80f
        val adSlot = AdSlot()
        adSlot.a = slotId
        adSlot.f = 1
        adSlot.g = true
        adSlot.h = false
        adSlot.b = 640
        adSlot.c = 320
        adSlot.d = 320f
        adSlot.e = 50f
        adSlot.i = null
        adSlot.j = "defaultUser"
        adSlot.k = 2
        adSlot.m = true
        adSlot.n = null
        adSlot.o = 0
        adSlot.p = null
        adSlot.r = null
        adSlot.s = null
        adSlot.t = null
        adSlot.l = 0
        adSlot.q = null
        adSlot.u = null
        adSlot.v = TTAdLoadType.LOAD
        adSlot.y = null
        adSlot.x = 0
        adSlot.w = mediationSlot
        // The banner view's context creates the loader, and the listener receives the view it
        // fills.
        TTAdSdk.INSTANCE.getAdManager().createAdNative(binding.bannerAdView.context)
            .loadBannerExpressAd(adSlot, BannerLoadListener(binding.bannerAdView))
    }

    /** 显示原生工具栏 */
    fun showNativeToolbar() {
        val info = toolbarInfo ?: return
        // The insets listener can call this when no binding exists, so the method returns early.
        if (_binding == null) return
        binding.toolbarContainer.visibility = View.VISIBLE
        val context = requireContext()
        val container = binding.toolbarContainer
        val topMargin = toolbarTopMargin
        val onActionClick = PageLoadListener(this, 0)
        val subtitle = info.subtitle
        val theme = ToolbarStyle.resolveTheme(context)
        val density = context.resources.displayMetrics.density
        val background = theme.background
        container.setBackgroundColor(background)
        // 移除旧的工具栏内容
        val oldContent = container.findViewWithTag<View>("native_toolbar_content")
        if (oldContent != null) {
            container.removeView(oldContent)
        }

        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.tag = "native_toolbar_content"
        val contentParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        // Only the content is pushed below the status bar. The container background still reaches
        // up under it.
        contentParams.topMargin = topMargin
        content.layoutParams = contentParams

        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        // Sizes are in dp times density. At density 2.75, this gives 44 px of side padding and a
        // row 165 px tall.
        val rowPadding = (16f * density).toInt()
        row.setPadding(rowPadding, 0, rowPadding, 0)
        row.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, (60f * density).toInt())

        // 左侧图标，渐变圆角背景
        val logo = ToolbarStyle.loadIcon(context, -1245441, info.image)
        if (logo != null) {
            val logoView = ImageView(context)
            logoView.setImageDrawable(logo)
            logoView.scaleType = ImageView.ScaleType.FIT_CENTER
            val logoPadding = (8f * density).toInt()
            logoView.setPadding(logoPadding, logoPadding, logoPadding, logoPadding)
            val iconBackground = theme.iconBackground
            // 255 × 0.7 = 178.5, truncated to 178. The gradient runs from iconBackground to the
            // same RGB at that alpha, top-left to bottom-right.
            val endAlpha = (255 * 0.7f).toInt().coerceAtMost(255)
            val gradient = GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                intArrayOf(iconBackground, (endAlpha shl 24) or (iconBackground and 0xffffff))
            )
            gradient.shape = GradientDrawable.RECTANGLE
            // The radius is rounded down to a whole pixel count.
            gradient.cornerRadius = (12f * density).toInt().toFloat()
            logoView.background = gradient
            val logoSize = (36f * density).toInt()
            val logoParams = LinearLayout.LayoutParams(logoSize, logoSize)
            logoParams.marginEnd = (10f * density).toInt()
            logoView.layoutParams = logoParams
            row.addView(logoView)
        }

        // 标题与副标题
        val titleColumn = LinearLayout(context)
        titleColumn.orientation = LinearLayout.VERTICAL
        // A width of 0 with weight 1 gives the title column all the leftover width, which pushes
        // the action buttons to the end of the row.
        titleColumn.layoutParams = LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f)
        val titleView = TextView(context)
        titleView.text = info.title
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        // The weight-600 Typeface.create overload needs API 28. Older devices fall back to bold.
        val typeface = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Typeface.create(Typeface.DEFAULT, 600, false)
        } else {
            Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }
        titleView.typeface = typeface
        titleView.setTextColor(theme.titleColor)
        titleView.includeFontPadding = false
        titleView.maxLines = 1
        titleView.ellipsize = TextUtils.TruncateAt.END
        titleColumn.addView(titleView)
        // With an empty subtitle, the column holds only the title.
        if (subtitle.isNotEmpty()) {
            val subtitleView = TextView(context)
            subtitleView.text = subtitle
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            subtitleView.setTextColor(theme.subtitleColor)
            subtitleView.includeFontPadding = false
            subtitleView.maxLines = 1
            subtitleView.ellipsize = TextUtils.TruncateAt.END
            titleColumn.addView(subtitleView)
        }
        row.addView(titleColumn)

        // 右侧操作按钮，可带角标
        info.actions.forEachIndexed { index, action ->
            val icon = ToolbarStyle.loadIcon(context, theme.actionTint, action.svg)
            // An action whose icon fails to load gets no button. Its index still counts, so the
            // first visible button can still get the start margin.
            if (icon != null) {
                val button = FrameLayout(context)
                button.isClickable = true
                button.isFocusable = true
                val buttonSize = (36f * density).toInt()
                val buttonParams = LinearLayout.LayoutParams(buttonSize, buttonSize)
                if (index > 0) {
                    buttonParams.marginStart = (4f * density).toInt()
                }
                button.layoutParams = buttonParams
                // Every button reports its own action through one shared PageLoadListener(this,
                // 0).
                button.setOnClickListener(ActionClickListener(onActionClick, action))
                val iconView = ImageView(context)
                iconView.setImageDrawable(icon)
                iconView.scaleType = ImageView.ScaleType.FIT_CENTER
                val iconPadding = (8f * density).toInt()
                iconView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
                iconView.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                button.addView(iconView)
                if (action.badge) {
                    // The badge is two layers: an outer ring in the toolbar background colour, and
                    // a dot inset 2 dp inside it. The ring separates the dot from the icon.
                    val ring = GradientDrawable()
                    ring.shape = GradientDrawable.OVAL
                    ring.setColor(background)
                    val dot = GradientDrawable()
                    dot.shape = GradientDrawable.OVAL
                    dot.setColor(-1096636)
                    val inset = (2f * density).toInt()
                    val badge = View(context)
                    val layers = LayerDrawable(arrayOf(ring, dot))
                    layers.setLayerInset(1, inset, inset, inset, inset)
                    badge.background = layers
                    val badgeSize = (12f * density).toInt()
                    val badgeParams = FrameLayout.LayoutParams(badgeSize, badgeSize, Gravity.TOP or Gravity.END)
                    badgeParams.topMargin = (density * 4f).toInt()
                    // The end margin copies the top margin, so the badge sits equally far from the
                    // top and end edges.
                    badgeParams.marginEnd = badgeParams.topMargin
                    badge.layoutParams = badgeParams
                    button.addView(badge)
                }
                row.addView(button)
            }
        }
        content.addView(row)

        // 底部分割线，至少 1px
        val divider = View(context)
        divider.setBackgroundColor(theme.divider)
        // At density 0.75, 1 dp truncates to 0 px, so the height is raised to 1.
        val dividerHeight = (1f * density).toInt().coerceAtLeast(1)
        divider.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, dividerHeight)
        content.addView(divider)
        // Index 0 places the toolbar behind any other children already in the container.
        container.addView(content, 0)
    }

    // ==================== 广告/工具栏显示控制 ====================

    /** 联动调整导航栏与广告占位区域的显示 */
    fun setToolbarVisible(show: Boolean) {
        // Returns early when there is no binding to change.
        if (_binding == null) return

        if (show) {
            // 显示时按顶部边距重新计算导航栏高度
            binding.navBar.layoutParams.let {
                // The height is the status-bar inset plus 61 dp. For example, with a 72 px inset
                // at density 3, the height is 72 + 183 = 255 px.
                it.height = toolbarTopMargin + (requireContext().resources.displayMetrics.density * 61f).toInt()
                binding.navBar.layoutParams = it
            }
        }

        binding.navBar.visibility = if (show) View.VISIBLE else View.GONE
        // 占位区域高度与广告一致
        if (show && binding.bannerAdView.height > 0) {
            binding.bannerSpace.layoutParams.let {
                it.height = binding.bannerAdView.height
                binding.bannerSpace.layoutParams = it
            }
        }
        binding.bannerSpace.visibility = if (show) View.VISIBLE else View.GONE
    }

    // ==================== 生命周期 ====================

    override fun onDestroyView() {
        // Removed before the view is torn down, so the SDK cannot call bannerListener against a
        // stale view.
        SplashAdManager.removeListener(bannerListener)
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The page is told about every hide or show toggle. A banner load is attempted only when
        // the fragment becomes visible.
        binding.webView.jsBridge.sendEvent(if (hidden) "OnHide" else "OnShow", "")
        if (!hidden) loadBannerAd()
    }

    override fun onResume() {
        super.onResume()
        // Resuming also tells the page OnShow. The checks in loadBannerAd stop a duplicate request
        // when one is loaded or in flight.
        binding.webView.jsBridge.sendEvent("OnShow", "")
        loadBannerAd()
    }
}
