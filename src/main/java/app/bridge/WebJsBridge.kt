/*
 * Exposes native Android features to JavaScript running in a CommonWebView. The page calls `call`
 * with a JSON string, which MethodCallDispatcher runs on the host activity's lifecycle scope and
 * routes to one of the handler methods here; each handler takes the parsed params plus a callback
 * id. Results go back through callbackJs as a CallbackParam whose code is "S" for success, "F"
 * with an error string, or "C" for a user cancel. Longer work (HTTP, file copy, image compression,
 * model loading, downloads) is handed to job and task classes on Dispatchers.IO, and those classes
 * report back through callbackJs. Every bridge registers its WebView as a weak reference in
 * BridgeRegistry.listeners, so setLanguage and broadcastEvent can push events to every live page
 * and prune collected ones. Handlers that start an activity for a result store a listener in
 * activity.activityResultListener, which a later picker or camera request overwrites.
 */
package app.bridge

import ad.RewardVideoAdCallback
import android.app.Activity
import android.app.Activity.RESULT_OK
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.media.ExifInterface
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.edit
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.lifecycleScope
import com.alipay.sdk.app.PayTask
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.JsonObject
import app.util.Log2
import common.CommonUtils
import common.ToolbarStyle
import hotupdate.HotUpdateManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import report.saveReportEvent
import settings.appPrefs
import settings.currentLanguage
import tech.norlatix.localai.App
import tech.norlatix.localai.dataclass.CallbackParam
import tech.norlatix.localai.lib.dataclass.GgufMetadata
import tech.norlatix.localai.lib.dataclass.ModelConfig
import tech.norlatix.localai.sdk.SplashAdManager
import tech.norlatix.localai.sdk.BannerAdView
import tech.norlatix.localai.ui.activity.MainActivity
import tech.norlatix.localai.ui.activity.WebActivity
import tech.norlatix.localai.web.CommonWebView
import app.startup.BaseBindingActivity
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference

/**
 * One instance wraps one CommonWebView, and most handlers cast its context to BaseBindingActivity,
 * MainActivity or WebActivity without checking, so they throw when hosted elsewhere. The opt-in is
 * needed because deleteFile and the download handlers launch on GlobalScope, so that work is not
 * tied to the activity's lifecycle.
 */
@OptIn(DelicateCoroutinesApi::class)
class WebJsBridge(@JvmField val webView: CommonWebView) {

    /**
     * Runs on every construction: it first drops entries whose WebView has been garbage-collected,
     * then adds this WebView only if no live entry already equals it, so building a second bridge
     * for the same WebView leaves a single registry entry.
     */
    init {
        val listeners = BridgeRegistry.listeners
        listeners.removeAll { it.get() == null }
        if (listeners.none { it.get() == webView }) {
            listeners.add(WeakReference(webView))
        }
    }

    /**
     * Pushes a named event into this bridge's own page only, unlike broadcastEvent and
     * setLanguage, which reach every registered WebView. The value returned by the script is
     * ignored.
     */
    fun sendEvent(eventName: String, data: String) {
        val json = JsonObject().apply {
            addProperty("name", eventName)
            addProperty("data", data)
        }
        // The object is serialised twice: the first toJson gives {"name":...,"data":...} and the
        // second turns that text into a quoted JS string literal. NativeEvent therefore receives a
        // string it must parse itself, not an object.
        val evalString = "NativeEvent(${App.gson.toJson(App.gson.toJson(json))})"
        webView.evaluateJavascript(evalString) { }
    }

    /**
     * JavaScript entry point. The WebView calls it on its own bridge thread, so it only hands the
     * raw params string to MethodCallDispatcher. It launches that work on the activity's
     * lifecycleScope, which runs on the main thread and is cancelled when the activity is
     * destroyed.
     */
    @JavascriptInterface
    fun call(params: String) {
        val activity = webView.context as BaseBindingActivity<*>
        // The dispatcher object itself is the coroutine body, so it must implement the suspend
        // CoroutineScope function type for this cast to succeed.
        activity.lifecycleScope.launch(block = MethodCallDispatcher(null, this, params) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Every handler reports through here, from UI listeners and IO coroutines alike. Launching on
     * the lifecycle scope moves the JavaScript evaluation to the main thread. Once the activity's
     * scope is cancelled, nothing more is delivered.
     */
    fun callbackJs(callbackId: String, param: CallbackParam) {
        val activity = webView.context as BaseBindingActivity<*>
        activity.lifecycleScope.launch(
            block = CallbackResultEvaluator(param, callbackId, this, null) as suspend CoroutineScope.() -> Unit
        )
    }

    // 复制对话内容的所有字段，去掉消息列表
    internal fun filterChatContent(chatContent: JsonObject): JsonObject {
        // The copy is shallow: each kept JsonElement is the same instance as in chatContent, so
        // changing it later changes both objects. If the input has no "msgs" key, every entry is
        // copied.
        val result = JsonObject()
        for ((key, value) in chatContent.entrySet()) {
            if (key != "msgs") {
                result.add(key, value)
            }
        }
        return result
    }

    //region common
    @Throws(PackageManager.NameNotFoundException::class)
    fun getAppInfo(params: JsonObject, callback: String) {
        // getPackageInfo can throw NameNotFoundException, which is declared for Java callers. The
        // result mixes live device values with fixed version, name and channel fields written
        // directly here.
        val context = webView.context
        val result = JsonObject().apply {
            // Some devices return null for the secure ANDROID_ID, so null becomes an empty string
            // and the key is always present.
            addProperty("deviceId", Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "")
            addProperty("model", Build.MODEL)
            addProperty("brand", Build.BRAND)
            addProperty("os", "android")
            addProperty("osVersion", Build.VERSION.SDK_INT)
            addProperty("versionName", "2.2")
            addProperty("versionCode", 20022)
            val packageInfo =
                context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_META_DATA)
            // Throws if the package has no applicationInfo, before any callback is sent.
            addProperty(
                "appName",
                packageInfo.applicationInfo!!.loadLabel(context.packageManager).toString()
            )
            addProperty("channel", "xiaomi")
            addProperty("resVersion", HotUpdateManager.currentVersion)
            addProperty("language", context.currentLanguage())
        }
        callbackJs(callback, CallbackParam("S", "", result))
    }

    /**
     * Reads the same "darkMode" boolean that setDarkMode writes; a missing flag means light mode.
     * The flag is sent as "Y"/"N", the form setDarkMode parses back.
     */
    fun getDarkMode(params: JsonObject, callback: String) {
        val context = webView.context
        val prefs = context.getSharedPreferences("QGLocalAI", Context.MODE_PRIVATE)
        val isDarkMode = prefs.getBoolean("darkMode", false)
        val result = JsonObject().apply {
            addProperty("isDarkMode", if (isDarkMode) "Y" else "N")
        }
        callbackJs(callback, CallbackParam("S", "", result))
    }

    fun getLanguage(params: JsonObject, callback: String) {
        val context = webView.context
        val result = JsonObject().apply {
            addProperty("language", context.currentLanguage())
        }
        callbackJs(callback, CallbackParam("S", "", result))
    }

    /**
     * The value comes from DownloadManager.getNetworkType, the same source startDownload and
     * resumeDownload compare against "cellular" to block mobile data.
     */
    fun getNetworkType(params: JsonObject, callback: String) {
        val context = webView.context
        val type = DownloadManager.getNetworkType(context)
        val result = JsonObject().apply {
            addProperty("networkType", type)
        }
        callbackJs(callback, CallbackParam("S", "", result))
    }

    /**
     * All values are in physical pixels. The three lookups are independent, so each branches on
     * API 30 (R) on its own.
     */
    fun getScreenInfo(params: JsonObject, callback: String) {
        val context = webView.context
        val result = JsonObject()

        // 计算顶部区域高度
        val topRectHeight = CommonUtils.getTopRectHeight(context)
        result.addProperty("topRectHeight", topRectHeight)

        // 计算准确的底部安全区域高度
        val bottomRectHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                .currentWindowMetrics
            val insets = WindowInsetsCompat.toWindowInsetsCompat(windowMetrics.windowInsets)
                .getInsets(WindowInsetsCompat.Type.navigationBars())
            insets.bottom
        } else {
            // Fallback for older versions
            val resourceId: Int = context.resources
                .getIdentifier("navigation_bar_height", "dimen", "android")
            if (resourceId > 0) {
                context.resources.getDimensionPixelSize(resourceId)
            } else {
                0
            }
        }
        result.addProperty("bottomRectHeight", bottomRectHeight)

        // On R and later the bounds are those of the current window, including system bars. Before
        // R, getRealMetrics gives the full display size. In split-screen the two paths can
        // therefore differ.
        val realScreenHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                .currentWindowMetrics
            // 获取包含系统装饰的完整窗口高度
            windowMetrics.bounds.height()
        } else {
            // Fallback for older Android versions
            val displayMetrics = DisplayMetrics()
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                .defaultDisplay.getRealMetrics(displayMetrics)
            displayMetrics.heightPixels
        }
        result.addProperty("screenHeight", realScreenHeight)

        val screenWidth = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                .currentWindowMetrics
            windowMetrics.bounds.width()
        } else {
            val displayMetrics = DisplayMetrics()
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                .defaultDisplay.getRealMetrics(displayMetrics)
            displayMetrics.widthPixels
        }
        result.addProperty("screenWidth", screenWidth)

        callbackJs(callback, CallbackParam("S", "", result))
    }

    /**
     * A missing key returns the literal string "undefined" rather than null, so the page always
     * receives a string value. Values are kept in the private "QGLocalAI" preferences file, which
     * the dark mode, language, model metadata and ad flags also use.
     */
    fun kvGet(params: JsonObject, callback: String) {
        val context = webView.context
        // Required params are read with get(..).asString, which throws when the key is absent;
        // optional ones elsewhere use ?. with a default.
        val key = params.get("key").asString
        val prefs = context.getSharedPreferences("QGLocalAI", Context.MODE_PRIVATE)
        val value = prefs.getString(key, "undefined")!!
        val result = JsonObject().apply {
            addProperty("value", value)
        }
        callbackJs(callback, CallbackParam("S", "", result))
    }

    /**
     * commit = true writes synchronously before the success callback, so a kvGet issued right
     * after the callback sees the new value.
     */
    fun kvSet(params: JsonObject, callback: String) {
        val context = webView.context
        val key = params.get("key").asString
        val value = params.get("value").asString
        context.getSharedPreferences("QGLocalAI", Context.MODE_PRIVATE).edit(commit = true) {
            putString(key, value)
        }
        callbackJs(callback, CallbackParam("S", "", null))
    }

    /**
     * Headers are optional. When data is a JSON object it is re-serialised to text; any other
     * element is sent via asString, and an absent key gives null. The actual request runs on
     * Dispatchers.IO inside HttpRequestCallback, which also receives the original params.
     */
    fun request(params: JsonObject, callback: String) {
        val url = params.get("url").asString
        val method = params.get("method").asString
        val header = params.get("headers")?.asJsonObject
        val data = if (params.has("data")) {
            val element = params.get("data")
            if (element.isJsonObject) App.gson.toJson(element.asJsonObject)
            else element.asString
        } else null

        val activity = webView.context as BaseBindingActivity<*>
        activity.lifecycleScope.launch(
            Dispatchers.IO,
            block = HttpRequestCallback(url, header, method, data, this, callback, params, null) as suspend CoroutineScope.() -> Unit
        )
    }

    /**
     * A missing or empty orderStr fails at once with MISSING_PARAM and no payment is attempted.
     * The PayTask is created on the calling thread with the activity, while reportPaymentCoroutine
     * performs the payment and its callback on Dispatchers.IO.
     */
    fun pay(params: JsonObject, callback: String) {
        val context = webView.context
        val orderStr = params.get("orderStr")?.asString ?: ""
        if (orderStr.isEmpty()) {
            val param = CallbackParam("F", "MISSING_PARAM", null)
            return callbackJs(callback, param)
        }
        val activity = context as BaseBindingActivity<*>
        val aliPay = PayTask(activity)
        // 调用支付接口
        activity.lifecycleScope.launch(Dispatchers.IO) {
            reportPaymentCoroutine(aliPay, orderStr, this@WebJsBridge, params, callback)
        }
    }
    //endregion

    //region app
    fun showDialog(params: JsonObject, callback: String) {
        // title and message must be present but may be empty; an empty one is simply not set.
        // text1 is required and always becomes the positive button, while text2 adds a negative
        // button only when present. Both buttons answer the same callback, with {"click":"text1"}
        // or {"click":"text2"}. No cancel listener is set, so dismissing by back or outside touch
        // sends no callback.
        val context = webView.context
        val title = params.get("title").asString
        val message = params.get("message").asString
        val dialog = MaterialAlertDialogBuilder(context)
        if (title.isNotEmpty()) dialog.setTitle(title)
        if (message.isNotEmpty()) dialog.setMessage(message)
        val text1 = params.get("text1").asString
        dialog.setPositiveButton(text1) { _, _ ->
            val param = CallbackParam("S", "", JsonObject().apply { addProperty("click", "text1") })
            callbackJs(callback, param)
        }
        if (params.has("text2")) {
            val text2 = params.get("text2").asString
            dialog.setNegativeButton(text2) { _, _ ->
                val param = CallbackParam("S", "", JsonObject().apply { addProperty("click", "text2") })
                callbackJs(callback, param)
            }
        }
        // canClose defaults to true. It controls both back-button cancel and outside-touch cancel;
        // the outside-touch flag is set on the created dialog after show.
        val canClose = params.get("canClose")?.asBoolean ?: true
        dialog.setCancelable(canClose)
        val shownDialog = dialog.create()
        shownDialog.show()
        shownDialog.setCanceledOnTouchOutside(canClose)
    }

    /**
     * Only the exact string "Y" turns dark mode on; any other value stores false. The change is
     * applied at once only when the host is MainActivity; other hosts only get the stored
     * preference.
     */
    fun setDarkMode(params: JsonObject, callback: String) {
        val context = webView.context
        val isDarkMode = params.get("isDarkMode").asString == "Y"
        context.getSharedPreferences("QGLocalAI", Context.MODE_PRIVATE).edit(commit = true) {
            putBoolean("darkMode", isDarkMode)
        }
        (webView.context as? MainActivity)?.applyDarkMode()
        callbackJs(callback, CallbackParam("S", "", null))
    }

    /**
     * The new language is stored under "language" with a synchronous commit before any page is
     * notified. A LanguageChange event then goes to every registered WebView, this one included,
     * and MainActivity finally re-applies its own language.
     */
    fun setLanguage(params: JsonObject, callback: String) {
        val context = webView.context
        val language = params.get("language").asString
        context.getSharedPreferences("QGLocalAI", Context.MODE_PRIVATE).edit(commit = true) {
            putString("language", language)
        }
        // 发送语言变更事件到所有 webview 实例
        val eventJson = JsonObject().apply {
            addProperty("name", "LanguageChange")
            addProperty("data", language)
        }.let { App.gson.toJson(it) }
        // Dead references are collected during the loop and removed only afterwards, so the
        // registry is not modified while forEach walks it.
        val gcList = mutableListOf<WeakReference<CommonWebView>>()
        BridgeRegistry.listeners.forEach { ref ->
            val targetWebView = ref.get()
            if (targetWebView != null) {
                val activity = targetWebView.context as? BaseBindingActivity<*>
                // A WebView whose context is not a BaseBindingActivity is skipped without an event
                // but stays registered, because only cleared references are pruned.
                activity?.lifecycleScope?.launch(
                    Dispatchers.Main,
                    block = NativeEventEvaluator(eventJson, targetWebView, null) as suspend CoroutineScope.() -> Unit
                )
            } else {
                gcList.add(ref)
            }
        }
        gcList.takeIf { it.isNotEmpty() }?.let {
            BridgeRegistry.listeners.removeAll(it)
        }

        (webView.context as? MainActivity)?.applyLanguage()
        callbackJs(callback, CallbackParam("S", "", null))
    }

    /**
     * Only type "text" opens the system share chooser with the text as EXTRA_TEXT; any other type
     * does nothing.
     */
    fun share(params: JsonObject, callback: String) {
        val type = params.get("type").asString
        if (type.contentEquals("text")) {
            val text = params.get("text").asString
            Intent(Intent.ACTION_SEND).also {
                it.setType("text/plain")
                it.putExtra(Intent.EXTRA_TEXT, text)
                (webView.context as Activity).startActivity(Intent.createChooser(it, "分享到"))
            }
        }
    }

    /**
     * eventId must be numeric. eventBody is optional and is passed to saveReportEvent as null when
     * absent.
     */
    fun reportEvent(params: JsonObject, callback: String) {
        val eventId = params.get("eventId").asInt
        val eventBody = params.get("eventBody")?.asJsonObject
        val context = webView.context
        saveReportEvent(eventId, context, eventBody)
        callbackJs(callback, CallbackParam("S", "", null))
    }

    /**
     * The URI is opened by whichever app handles ACTION_VIEW for it. If no activity matches,
     * startActivity throws ActivityNotFoundException before the success callback is sent.
     */
    fun openUrl(params: JsonObject, callback: String) {
        val context = webView.context
        val url = params.get("url").asString
        val intent = Intent(Intent.ACTION_VIEW, url.toUri())
        context.startActivity(intent)

        callbackJs(callback, CallbackParam("S", "", null))
    }

    //endregion

    //region navigate
    fun switchTab(params: JsonObject, callback: String) {
        // Requires a MainActivity host. index is the position in the bottom navigation menu, and
        // an out-of-range value makes getItem throw. Setting selectedItemId selects the tab the
        // same way a tap would.
        val context = webView.context
        val index = params.get("index").asInt
        val menu = (context as MainActivity).binding.navView.menu
        val id = menu.getItem(index).itemId
        context.binding.navView.selectedItemId = id
        callbackJs(callback, CallbackParam("S", "", null))
    }

    /**
     * All four params are required strings; showTitle stays a string rather than a boolean. The
     * new WebActivity reads them from its extras, and its page can fetch "params" back through
     * getWebParams.
     */
    fun navigateTo(params: JsonObject, callback: String) {
        val context = webView.context
        val filename = params.get("filename").asString
        val title = params.get("title").asString
        val showTitle = params.get("showTitle").asString
        val webParams = params.get("params").asString
        val intent = Intent(context, WebActivity::class.java).also {
            it.putExtra("filename", filename)
            it.putExtra("title", title)
            it.putExtra("params", webParams)
            it.putExtra("showTitle", showTitle)
        }
        context.startActivity(intent)
    }

    /**
     * Finishes whichever activity hosts this WebView. No callback is sent, since the page is going
     * away.
     */
    fun closePage(params: JsonObject, callback: String) = (webView.context as Activity).finish()

    /**
     * Only valid inside a WebActivity, where navigateTo set the "params" extra; the !! throws if
     * the activity was started without it.
     */
    fun getWebParams(params: JsonObject, callback: String) {
        val webActivity = webView.context as WebActivity
        val webParams = webActivity.intent.getStringExtra("params")!!
        val result = JsonObject().apply {
            addProperty("params", webParams)
        }
        callbackJs(callback, CallbackParam("S", "", result))
    }
    //endregion

    //region navigate
    fun getBarHeight(params: JsonObject, callback: String) {
        // The heights are read from values cached on App rather than measured here, unlike
        // getScreenInfo's live window queries.
        val jsonObject = JsonObject().apply {
            addProperty("statusBarHeight", App.statusBarHeightPixel)
            addProperty("navigationBarHeight", App.bottomHeightPixel)
        }
        callbackJs(callback, CallbackParam("S", "", jsonObject))
    }

    fun setToolbar(params: JsonObject, callback: String) {
        // 从参数中解析ToolbarInfo对象
        val title = params.get("title")?.asString ?: ""
        val subtitle = params.get("subtitle")?.asString ?: ""
        val image = params.get("image")?.asString ?: ""
        val onClickCallback = params.get("onClick")?.asString ?: ""
        // Each array element must be a JSON object. Inside it, a missing id or svg becomes "" and
        // a missing badge becomes false.
        val actions = params.getAsJsonArray("actions")?.map { jsonElement ->
            jsonElement.asJsonObject.let { jsonObject ->
                Action(
                    jsonObject.get("id")?.asString ?: "",
                    jsonObject.get("svg")?.asString ?: "",
                    jsonObject.get("badge")?.asBoolean ?: false
                )
            }
        } ?: emptyList()
        val toolbarInfo = ToolbarInfo(title, subtitle, image, actions)
        // The onClick callback id is reused for every action click, so the page must keep it
        // registered for repeated calls; an empty id means clicks are ignored. The main callback
        // only reports whether the toolbar was set up.
        val onActionClick: (String) -> Unit = { actionId ->
            if (onClickCallback.isNotEmpty()) {
                val result = JsonObject().apply { addProperty("id", actionId) }
                callbackJs(onClickCallback, CallbackParam("S", "", result))
            }
        }

        val context = webView.context
        // 根据 context 类型分别处理
        when (context) {
            is MainActivity -> {
                // The fragment holding this WebView draws the toolbar itself from toolbarInfo. If
                // no such fragment is found, nothing is changed and FRAGMENT_NOT_FOUND is
                // returned.
                val fragment = context.findWebFragment(webView)
                if (fragment == null) {
                    val param = CallbackParam("F", "FRAGMENT_NOT_FOUND", null)
                    callbackJs(callback, param)
                    return
                }
                fragment.toolbarInfo = toolbarInfo
                fragment.toolbarActionListener = onActionClick
                fragment.showNativeToolbar()
                callbackJs(callback, CallbackParam("S", "", null))
                return
            }

            is WebActivity -> {
                val toolbar = context.binding.toolbar
                // This setup runs only while the toolbar is still hidden, so repeated setToolbar
                // calls do not stack listeners. The insets listener returns the insets untouched,
                // which stops the toolbar from applying system-window padding itself.
                if (toolbar.visibility != View.VISIBLE) {
                    toolbar.visibility = View.VISIBLE
                    toolbar.setNavigationOnClickListener { context.onBackPressedDispatcher.onBackPressed() }
                    ViewCompat.setOnApplyWindowInsetsListener(toolbar) { _, insets -> insets }
                }

                // 获取颜色主题
                val theme = ToolbarStyle.resolveTheme(context)
                // Used for dp-to-pixel conversions below; for example, 4dp at density 2.75 is 11px
                // after truncation.
                val density = context.resources.displayMetrics.density


                // 设置背景和文本颜色
                (toolbar.parent as? View)?.setBackgroundColor(theme.background)
                // The parent gets the same background as the toolbar, so any area around it, such
                // as a status-bar gap, matches.
                toolbar.setBackgroundColor(theme.background)
                toolbar.setTitleTextColor(theme.titleColor)
                toolbar.setSubtitleTextColor(theme.subtitleColor)

                // 设置标题和子标题
                toolbar.title = title
                toolbar.subtitle =
                    if (subtitle.isNotEmpty()) subtitle else null


                // 精确设置标题样式
                val textViews = mutableListOf<TextView>()
                // Toolbar creates its title and subtitle TextViews only when text is set, and the
                // navigation button is not a TextView. The views are taken in child order: the
                // first gets title styling and the second subtitle styling.
                for (i in 0 until toolbar.childCount) {
                    val view = toolbar.getChildAt(i)
                    if (view is TextView) {
                        textViews.add(view)
                    }
                }
                textViews.getOrNull(0)?.apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    typeface = when {
                        // Typeface.create with a numeric weight exists only from API 28 (P), so
                        // weight 600 is used there and older devices fall back to plain bold.
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> Typeface.create(
                            Typeface.DEFAULT,
                            600,
                            false
                        )

                        else -> Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                    }
                    setTextColor(theme.titleColor)
                }
                textViews.getOrNull(1)?.apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    setTextColor(theme.subtitleColor)
                }

                // An optional icon, tinted with the subtitle colour, replaces the navigation icon.
                // The click listener set on first display still performs back navigation. If
                // loadIcon returns null, the previous icon stays.
                if (image.isNotEmpty()) {
                    ToolbarStyle.loadIcon(context, theme.subtitleColor, image)
                        ?.let { toolbar.navigationIcon = it }
                }

                val paddingPx = (4 * density).toInt() // 4dp
                // Start and end content insets are both 4dp; at density 3 that is 12px on each
                // side.
                toolbar.setContentInsetsRelative(paddingPx, paddingPx)


                // 设置菜单项
                toolbar.menu.clear()
                // Clearing the menu first lets each call replace the whole action set. Item ids
                // are index + 1, so id 0 is never used, and actionMap maps an id back to its
                // action. An action whose icon fails to load gets no item, leaving a gap: for
                // actions [a, b, c] with b's icon missing, the ids are 1 and 3.
                val actionMap = LinkedHashMap<Int, Action>()
                actions.forEachIndexed { index, action ->
                    ToolbarStyle.loadIcon(context, theme.actionTint, action.svg)?.let { drawable ->
                        var badgedDrawable: Drawable = drawable

                        // 如果有红点标记，创建带红点的图标
                        if (action.badge) {
                            // A badged icon is built as a three-layer drawable: the icon, then a
                            // circle in the toolbar background colour, then a smaller dot inside
                            // it. The outer circle acts as a ring that separates the dot from the
                            // icon.
                            val density = context.resources.displayMetrics.density
                            val redDotSize = (12 * density).toInt() // 红点尺寸12dp
                            // 背景色圆形作为红点的描边
                            val strokeDrawable = GradientDrawable().apply {
                                shape = GradientDrawable.OVAL
                                setColor(theme.background)
                                setSize(redDotSize, redDotSize)
                            }

                            val redDotDrawable = GradientDrawable().apply {
                                shape = GradientDrawable.OVAL
                                setColor(0xFFEF4444.toInt()) // 红色主体
                                setSize(redDotSize, redDotSize)
                            }

                            // Worked numbers at density 2: redDotSize is 24px, the ring layer is
                            // inset 16px from left and bottom (20dp − 12dp), and the dot is inset
                            // a further 4px on every side. For a 40px (20dp) icon this gives a
                            // 24px ring with a 16px dot in the top-right corner. The insets assume
                            // an icon about 20dp wide.
                            val strokeWidth = (2 * density).toInt()

                            // 创建三层 LayerDrawable：主图标 + 描边 + 红点
                            val layerDrawable = LayerDrawable(
                                arrayOf(drawable, strokeDrawable, redDotDrawable)
                            )

                            // 红点位于右上角
                            val topMargin = (20 * density).toInt() - redDotSize

                            // 设置描边drawable的位置
                            layerDrawable.setLayerInset(
                                1,
                                topMargin,
                                0,
                                0,
                                topMargin
                            )

                            // 设置红点drawable的位置（比描边小一圈）
                            layerDrawable.setLayerInset(
                                2,
                                topMargin + strokeWidth,
                                strokeWidth,
                                strokeWidth,
                                topMargin + strokeWidth
                            )
                            badgedDrawable = layerDrawable
                        }

                        // SHOW_AS_ACTION_ALWAYS keeps every action as a visible icon instead of
                        // moving it to the overflow menu; the items carry an empty title.
                        toolbar.menu.add(0, index + 1, 0, "")
                            .setIcon(badgedDrawable)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                        actionMap[index + 1] = action
                    }
                }

                // 设置菜单点击事件
                toolbar.setOnMenuItemClickListener { item ->
                    actionMap[item.itemId]?.let {
                        // Returns false for ids not in actionMap, so menu items added elsewhere
                        // are left to other handlers.
                        onActionClick(it.id)
                        true
                    } ?: false
                }

                callbackJs(callback, CallbackParam("S", "", null))
            }

            else -> {
                // Any other host changes nothing and reports UNSUPPORTED_CONTEXT.
                callbackJs(callback, CallbackParam("F", "UNSUPPORTED_CONTEXT", null))
            }
        }
    }

    /**
     * show defaults to true. Each host toggles its own mask view and the web fragment's toolbar
     * visibility with the same flag, and the shared success callback is sent only after the
     * MainActivity or WebActivity branch.
     */
    fun showMask(params: JsonObject, callback: String) {
        val context = webView.context
        val show = params.get("show")?.asBoolean ?: true

        when (context) {
            is MainActivity -> {
                val fragment = context.findWebFragment(webView)
                fragment?.setToolbarVisible(show)

                val binding = context.binding
                // 遮罩高度与底部导航栏一致
                if (show && binding.navView.height > 0) {
                    val layoutParams = binding.navMask.layoutParams
                    layoutParams.height = binding.navView.height
                    binding.navMask.layoutParams = layoutParams
                    binding.navMask.elevation = binding.navView.elevation + 1
                }
                binding.navMask.visibility = if (show) View.VISIBLE else View.GONE
            }

            is WebActivity -> {
                val binding = context.binding

                // The mask covers the toolbar plus its top margin. For example, a 154px toolbar
                // with an 80px topMargin gives a 234px mask. The cast requires the toolbar to sit
                // in a FrameLayout.
                if (show && binding.toolbar.height > 0) {
                    val toolbarOffset = (binding.toolbar.layoutParams as FrameLayout.LayoutParams).topMargin
                    val layoutParams = binding.toolbarMask.layoutParams
                    layoutParams.height = binding.toolbar.height + toolbarOffset
                    binding.toolbarMask.layoutParams = layoutParams
                }
                binding.toolbarMask.visibility = if (show) View.VISIBLE else View.GONE
                // webFragment may be null, in which case only the mask changes.
                context.webFragment?.setToolbarVisible(show)
            }

            else -> {
                callbackJs(callback, CallbackParam("F", "UNSUPPORTED_CONTEXT", null))
                return
            }
        }
        callbackJs(callback, CallbackParam("S", "", null))
    }

    //endregion

    //region global state
    fun globalStateGet(params: JsonObject, callback: String) {
        // Keys missing from App.globalState return the string "undefined", as kvGet does. The
        // stored value is cast to String, the only type globalStateSet writes.
        val key = params.get("key").asString
        val value = App.globalState[key] ?: "undefined"
        val result = JsonObject().apply {
            addProperty("value", value as String)
        }
        callbackJs(callback, CallbackParam("S", "", result))
    }

    /**
     * The value must be a string and simply overwrites any existing entry under the key.
     */
    fun globalStateSet(params: JsonObject, callback: String) {
        val key = params.get("key").asString
        val value = params.get("value").asString
        App.globalState[key] = value
        callbackJs(callback, CallbackParam("S", "", null))
    }

    /**
     * name is optional, and a missing one is written as JSON null; data is required. The event
     * goes to every registered WebView, the sender included, with the same dead-reference pruning
     * as setLanguage.
     */
    fun broadcastEvent(params: JsonObject, callback: String) {
        val name = params.get("name")?.asString
        val data = params.get("data").asString
        val eventJson = JsonObject().apply {
            addProperty("name", name)
            addProperty("data", data)
        }.let { App.gson.toJson(it) }

        val gcList = mutableListOf<WeakReference<CommonWebView>>()
        BridgeRegistry.listeners.forEach { ref ->
            val targetWebView = ref.get()
            if (targetWebView != null) {
                // Each target evaluates the event on its own activity's scope, so a page whose
                // activity has been destroyed simply misses it.
                broadCastEventEvaluate(targetWebView, eventJson)
            } else {
                gcList.add(ref)
            }
        }
        gcList.takeIf { it.isNotEmpty() }?.let {
            BridgeRegistry.listeners.removeAll(it)
        }
        callbackJs(callback, CallbackParam("S", "", null))
    }

    private fun broadCastEventEvaluate(broadcast: CommonWebView, json: String) {
        // Hosts that are not BaseBindingActivity are skipped without an event.
        val activity = broadcast.context as? BaseBindingActivity<*> ?: return
        activity.lifecycleScope.launch(
            Dispatchers.Main,
            block = NativeEventEvaluator(json, broadcast, null) as suspend CoroutineScope.() -> Unit
        )
    }

    //endregion

    //region components
    fun selectPhoto(params: JsonObject, callback: String) {
        // maxSizeKb and maxWidth default to 0, meaning no limit; with both at 0, compressImage
        // declines to process. The picker allows several images at once. The result listener
        // replaces any earlier one, and request code 0 is shared with the other pickers.
        val context = webView.context
        val activity = context as BaseBindingActivity<*>
        val maxSizeKb = params.get("maxSizeKb")?.asInt ?: 0
        val maxWidth = params.get("maxWidth")?.asInt ?: 0
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "image/*"
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }
        activity.activityResultListener = { _, resultCode, data ->
            selectPhotoResult(callback, activity, maxWidth, maxSizeKb, resultCode, data)
        }
        activity.startActivityForResult(intent, 0)
    }

    private fun selectPhotoResult(
        callback: String,
        activity: BaseBindingActivity<*>,
        maxWidth: Int,
        maxSizeKb: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // A cancelled picker or a missing result Intent answers "C"; no import job is started.
        if (resultCode != RESULT_OK || data == null) {
            return callbackJs(callback, CallbackParam("C", "", null))
        }

        activity.lifecycleScope.launch(Dispatchers.IO) {
            ImportImagesJob(data, this@WebJsBridge, maxWidth, maxSizeKb, callback).run()
        }
    }

    fun takePhoto(params: JsonObject, callback: String) {
        // Photos are kept under filesDir/web_files. The name uses the current time in
        // milliseconds, and tmpFile uses the same name with a "temp_" prefix.
        val context = webView.context
        val activity = context as BaseBindingActivity<*>
        val saveDir = File(context.filesDir, "web_files")
        if (!saveDir.exists()) saveDir.mkdirs()
        val maxSizeKb = params.get("maxSizeKb")?.asInt ?: 0
        val maxWidth = params.get("maxWidth")?.asInt ?: 0
        val filename = "photo_${System.currentTimeMillis()}.jpg"
        val outputFile = File(saveDir, filename)
        val tmpFile = File(saveDir, "temp_$filename")
        // This anonymous function is called immediately. It inserts a pending MediaStore image row
        // before the camera starts, so the capture is written into the shared image collection.
        // The !! throws if the insert returns null.
        val outputUri = fun(filename: String): Uri {
            val contentValues = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, filename)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            }
            return webView.context.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues
            )!!
        }(filename)

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)

        // The returned Intent is ignored because the camera writes to the EXTRA_OUTPUT uri; only
        // the result code matters.
        activity.activityResultListener = { _, resultCode, _ ->
            takePhotoResult(
                outputUri,
                callback,
                activity,
                tmpFile,
                outputFile,
                maxWidth,
                maxSizeKb,
                filename,
                resultCode
            )
        }
        activity.startActivityForResult(intent, 0)
    }

    private fun takePhotoResult(
        outputUri: Uri,
        callback: String,
        activity: BaseBindingActivity<*>,
        tmpFile: File,
        outputFile: File,
        maxWidth: Int,
        maxSizeKb: Int,
        filename: String,
        resultCode: Int
    ) {
        if (resultCode != RESULT_OK) {
            // On cancel the pre-inserted MediaStore row is deleted, so no empty image entry is
            // left behind.
            webView.context.contentResolver.delete(outputUri, null, null)
            return callbackJs(callback, CallbackParam("C", "", null))
        }

        activity.lifecycleScope.launch(Dispatchers.IO) {
            ImportImageTask(
                this@WebJsBridge,
                outputUri,
                tmpFile,
                outputFile,
                maxWidth,
                maxSizeKb,
                callback,
                filename
            ).run()
        }
    }


    /**
     * Returns false and writes nothing when no limit is set or the image cannot be decoded;
     * otherwise it writes outputFile and returns true. Decoding happens in two passes: the first
     * reads only the bounds to choose a power-of-two inSampleSize, and the second decodes the
     * actual pixels. EXIF rotation is applied after sampling, so the final maxWidth check uses the
     * rotated width while sampling used the stored width.
     */
    @Throws(IOException::class)
    internal fun compressImage(
        tmpFile: File,
        outputFile: File,
        maxWidth: Int,
        maxSizeKb: Int
    ): Boolean {
        if (maxWidth <= 0 && maxSizeKb <= 0) return false

        // 解码图片并计算压缩参数
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(tmpFile.absolutePath, options)

        if (options.outWidth <= 0 || options.outHeight <= 0) return false

        // 计算合适的采样率
        var sampleSize = 1
        var currentWidth = options.outWidth

        // With a maxWidth, sampling halves the width while it is still at least twice maxWidth. A
        // 4000px image with maxWidth 1000 goes 4000 → 2000 → 1000, giving sample size 4. Without
        // maxWidth the cap is 4096: a 9000px image becomes 4500, then 2250, also with sample size
        // 4.
        if (maxWidth > 0) {
            // 如果指定了最大宽度，计算合适的采样率
            while (currentWidth >= maxWidth * 2) {
                sampleSize *= 2
                currentWidth /= 2
            }
        } else {
            // 如果只指定了最大大小，确保采样率合理
            while (currentWidth > 4096) {
                sampleSize *= 2
                currentWidth /= 2
            }
        }

        // 解码实际的图片
        val decodeOptions = BitmapFactory.Options().apply { inSampleSize = sampleSize }
        var bitmap = BitmapFactory.decodeFile(tmpFile.absolutePath, decodeOptions)
            ?: return false

        // 应用EXIF方向信息
        bitmap = rotateByExif(tmpFile, bitmap)

        // 进一步调整图片尺寸（如果需要）
        if (maxWidth > 0 && bitmap.width > maxWidth) {
            // Exact scaling keeps the aspect ratio. A 1500×2000 bitmap with maxWidth 1000 gets
            // scale 0.667 and height 1333. coerceAtLeast(1) stops a very wide image, such as
            // 10000×1, from rounding to zero height.
            val scale = maxWidth.toFloat() / bitmap.width
            val newHeight = (bitmap.height * scale).toInt().coerceAtLeast(1)
            val resizedBitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, newHeight, true)
            // createScaledBitmap may return the same instance, so the source is recycled only when
            // a new bitmap was made.
            if (resizedBitmap != bitmap) {
                bitmap.recycle()
                bitmap = resizedBitmap
            }
        }

        // 根据源文件扩展名确定压缩格式
        val extension = tmpFile.name.substringAfterLast('.', "").lowercase()
        // The output format follows the temp file's extension: HEIC, HEIF and AVIF are re-encoded
        // as PNG, and unknown extensions fall back to JPEG. Camera captures use a .jpg name, so
        // they take the JPEG path.
        val format = when (extension) {
            "jpg", "jpeg" -> Bitmap.CompressFormat.JPEG
            "avif", "heic", "heif" -> Bitmap.CompressFormat.PNG
            "webp" -> Bitmap.CompressFormat.WEBP
            "png", "gif", "bmp" -> Bitmap.CompressFormat.PNG
            else -> Bitmap.CompressFormat.JPEG
        }

        // 初始化压缩过程
        val baos = ByteArrayOutputStream()
        var quality = 95

        // PNG is encoded once at quality 100, so maxSizeKb has no effect on PNG output.
        if (format == Bitmap.CompressFormat.PNG) {
            // 对于PNG格式，使用无损压缩
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        } else {
            // 对于有损压缩格式，根据目标大小调整质量
            bitmap.compress(format, quality, baos)

            // Multiplying by 1024L gives a Long, so large kilobyte limits cannot overflow Int.
            val maxSizeBytes = maxSizeKb * 1024L
            // Quality steps down from 95 by 5 until the output fits or quality reaches 5, at most
            // 18 re-encodes. If even quality 5 is too big, the oversized result is written anyway.
            while (maxSizeKb > 0 && baos.size() > maxSizeBytes && quality > 5) {
                quality -= 5
                baos.reset()
                bitmap.compress(format, quality, baos)
            }
        }

        // 回收bitmap
        bitmap.recycle()

        // 将压缩后的图片写入文件
        FileOutputStream(outputFile).use { output ->
            baos.writeTo(output)
        }

        return true
    }

    /**
     * A missing or unreadable EXIF block counts as normal orientation, so the bitmap comes back
     * unchanged. The mirror cases combine a rotation with a horizontal flip, for example transpose
     * is a 90° rotation followed by a flip. Any value not listed, such as ORIENTATION_UNDEFINED,
     * leaves the matrix as identity. When a new bitmap is made, the source is recycled and the
     * caller must use only the returned one.
     */
    private fun rotateByExif(tmpFile: File, bitmap: Bitmap): Bitmap {
        val orientation = try {
            ExifInterface(tmpFile.absolutePath)
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        } catch (_: Exception) {
            ExifInterface.ORIENTATION_NORMAL
        }

        if (orientation == ExifInterface.ORIENTATION_NORMAL) {
            // 没有需要旋转的方向信息，直接返回原图
            return bitmap
        }

        val matrix = Matrix()
        when (orientation) {
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.postScale(-1f, 1f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.postScale(1f, -1f)
            ExifInterface.ORIENTATION_TRANSPOSE -> {
                matrix.postRotate(90f)
                matrix.postScale(-1f, 1f)
            }

            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
            ExifInterface.ORIENTATION_TRANSVERSE -> {
                matrix.postRotate(270f)
                matrix.postScale(-1f, 1f)
            }

            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
        }

        val rotatedBitmap = Bitmap.createBitmap(
            bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true
        )

        // 如果创建了新的bitmap，回收原来的
        if (rotatedBitmap != bitmap) {
            bitmap.recycle()
        }

        return rotatedBitmap
    }

    fun selectFile(params: JsonObject, callback: String) {
        // suffix and progressCb are required. The picker accepts any MIME type, and the suffix is
        // checked against the file name afterwards.
        val suffix = params.get("suffix").asString.lowercase()
        val progressCb = params.get("progressCb").asString
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"
        }
        val context = webView.context
        val activity = context as BaseBindingActivity<*>
        activity.activityResultListener = { _, resultCode, data ->
            selectFileResult(callback, suffix, activity, progressCb, resultCode, data)
        }
        activity.startActivityForResult(intent, 0)
    }

    private fun selectFileResult(
        callback: String,
        suffix: String,
        activity: BaseBindingActivity<*>,
        progressCb: String,
        resultCode: Int,
        data: Intent?
    ) {
        // A cancelled picker or a missing result Intent answers "C".
        if (resultCode != RESULT_OK || data == null) return callbackJs(
            callback,
            CallbackParam("C", "", null)
        )

        val context = webView.context
        val uri = data.data!!
        val docFile = DocumentFile.fromSingleUri(context, uri)!!
        // A document without a display name fails with INVALID_FILE.
        val filename = docFile.name ?: return callbackJs(
            callback, CallbackParam
                ("F", "INVALID_FILE", null)
        )

        // The check is a plain case-insensitive endsWith, so "gguf" matches "model.GGUF" and also
        // a name without a dot, such as "xgguf"; an empty suffix matches everything.
        if (!filename.endsWith(suffix, ignoreCase = true)) {
            return callbackJs(callback, CallbackParam("F", "SUFFIX_NOT_MATCH", null))
        }

        val size = docFile.length()
        val lastModified = docFile.lastModified()

        // The saved name starts with the first 12 characters of a hash of name, size and
        // last-modified time. Picking the same unchanged file again maps to the same copy, while a
        // changed size or timestamp produces a new name.
        val hashPrefix = CommonUtils.hash("$filename:$size:${lastModified}").substring(0, 12)
        val saveFilename = "${hashPrefix}_${filename}"
        val saveDir = File(context.filesDir, "web_files")
        if (!saveDir.exists()) saveDir.mkdirs()
        val saveFile = File("${saveDir.toString()}/${saveFilename}")
        // If a copy already exists, it answers at once without copying. fileName is the name that
        // readFileBase64, deleteFile, getModelMetadata and loadModel resolve inside the same
        // web_files directory.
        if (saveFile.exists()) {
            return callbackJs(callback, CallbackParam("S", "", JsonObject().apply {
                addProperty("originalFileName", filename)
                addProperty("fileName", saveFilename)
                addProperty("fileSize", size)
            }))
        }
        // CopyFileJob is started on the main dispatcher with the picker result and progressCb and
        // reports through the bridge.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            CopyFileJob(this@WebJsBridge, data, saveFile, docFile, callback, activity, progressCb, filename, saveFilename).run()
        }
    }

    /**
     * filename is resolved inside web_files, and the directory is created if missing so the path
     * is valid. Reading and encoding run on Dispatchers.IO in encodeFileCoroutine.
     */
    fun readFileBase64(params: JsonObject, callback: String) {
        val filename = params.get("filename").asString
        val context = webView.context
        val saveDir = File(context.filesDir, "web_files")
        if (!saveDir.exists()) saveDir.mkdirs()
        val readFile = File(saveDir, filename)
        val activity = context as BaseBindingActivity<*>
        activity.lifecycleScope.launch(Dispatchers.IO) {
            encodeFileCoroutine(readFile, this@WebJsBridge, callback)
        }
    }

    fun deleteFile(params: JsonObject, callback: String) {
        val filename = params.get("filename").asString
        val context = webView.context
        val saveDir = File(context.filesDir, "web_files")
        if (!saveDir.exists()) saveDir.mkdirs()
        val readFile = saveDir.resolve(filename)
        // Launched on GlobalScope, so the deletion is not cancelled with the activity, but its
        // callback still goes through the activity's lifecycle scope.
        GlobalScope.launch(Dispatchers.IO) {
            DeleteFileTask(readFile, this@WebJsBridge, callback).run()
        }
    }
    //endregion

    //region plugin----model
    fun getModelMetadata(params: JsonObject, callback: String) {
        // Cached metadata is stored in prefs under "ggufMetadata_<filename>". On a cache hit the
        // answer is sent directly, without touching the file. On a miss, an empty string, the file
        // is parsed on Dispatchers.IO by ReadModelMetadataTask, which is given the filename as
        // well as the file.
        val filename = params.get("filename").asString
        val context = webView.context

        // 优先从本地存储获取
        val sharedPref = context.getSharedPreferences("QGLocalAI", Context.MODE_PRIVATE)
        val cachedMetadataJson = sharedPref.getString("ggufMetadata_$filename", "")!!
        val metadata = if (cachedMetadataJson.isNotEmpty()) {
            App.gson.fromJson(cachedMetadataJson, GgufMetadata::class.java)
        } else null

        if (metadata != null) {
            val result = App.gson.toJsonTree(metadata).asJsonObject
            return callbackJs(callback, CallbackParam("S", "", result))
        }

        val saveDir = File(context.filesDir, "web_files")
        if (!saveDir.exists()) saveDir.mkdirs()
        val saveFile = saveDir.resolve(filename)
        val activity = context as BaseBindingActivity<*>
        activity.lifecycleScope.launch(Dispatchers.IO) {
            ReadModelMetadataTask(saveFile, filename, this@WebJsBridge, callback).invoke()
        }
    }

    fun loadModel(params: JsonObject, callback: String) {
        val filename = params.get("filename").asString
        // progressCb is optional and defaults to an empty string. modelConfig is mapped from the
        // "modelConfig" element with Gson.
        val progressCb = params.get("progressCb")?.asString ?: ""
        val modelConfig = App.gson.fromJson(params.get("modelConfig"), ModelConfig::class.java)
        val context = webView.context

        // The whole incoming params object is wrapped under "params" and passed to saveReportEvent
        // before loading starts.
        val dbObj = JsonObject().apply { add("params", params) }
        saveReportEvent(5, context, dbObj)
        val saveDir = File(context.filesDir, "web_files")
        if (!saveDir.exists()) saveDir.mkdirs()
        val saveFile = saveDir.resolve(filename)
        val activity = context as BaseBindingActivity<*>
        activity.lifecycleScope.launch(Dispatchers.IO) {
            loadModelCoroutine(modelConfig, this@WebJsBridge, filename, saveFile, callback, progressCb, params)
        }
    }

    /**
     * Unloading runs in UnloadModelTask on Dispatchers.IO, which reports through the bridge.
     */
    fun unloadModel(params: JsonObject, callback: String) {
        val context = webView.context
        val activity = context as BaseBindingActivity<*>
        activity.lifecycleScope.launch(Dispatchers.IO) {
            UnloadModelTask(this@WebJsBridge, callback).run()
        }
    }

    fun startCompletion(params: JsonObject, callback: String) {
        val context = webView.context
        // An event with an empty body is passed to saveReportEvent before the completion job
        // starts on Dispatchers.IO.
        saveReportEvent(9, context, JsonObject())
        val activity = context as BaseBindingActivity<*>
        activity.lifecycleScope.launch(Dispatchers.IO) {
            CompletionJob(this@WebJsBridge, params, callback).run()
        }
    }

    fun stopCompletion(params: JsonObject, callback: String) {
        val context = webView.context
        val activity: BaseBindingActivity<*> = context as BaseBindingActivity<*>
        activity.lifecycleScope.launch(Dispatchers.IO) {
            // Runs on Dispatchers.IO like startCompletion, so a stop request is not queued behind
            // main-thread work.
            StopCompletionTask(this@WebJsBridge, callback, params).invoke()
        }
    }

    //endregion

    //region download
    fun startDownload(params: JsonObject, callback: String) {
        // url, fileName and progressCb must all be non-empty, or the call fails with
        // MISSING_PARAM. allowCellular defaults to false, and a "cellular" network then fails with
        // NETWORK_NOT_ALLOWED before any task is created.
        val url = params.get("url")?.asString
        val filename = params.get("fileName")?.asString
        val progressCb = params.get("progressCb")?.asString
        if (url.isNullOrEmpty() || filename.isNullOrEmpty() || progressCb.isNullOrEmpty()) {
            return callbackJs(callback, CallbackParam("F", "MISSING_PARAM", null))
        }
        val allowCellular = params.get("allowCellular")?.asBoolean ?: false
        if (!allowCellular && DownloadManager.getNetworkType(webView.context) == "cellular") {
            return callbackJs(callback, CallbackParam("F", "NETWORK_NOT_ALLOWED", null))
        }

        // DownloadManager holds a single listener for all tasks, so each startDownload call points
        // every task's progress callbacks at this bridge.
        DownloadManager.listener = { cbName, data ->
            callbackJs(cbName, CallbackParam("S", "", data))
        }
        val context = webView.context
        val saveDir = File(context.filesDir, "web_files").apply { if (!exists()) mkdirs() }
        val targetFile = File(saveDir, filename)
        // downloadId stays -1 when the target file already exists or a task for the same .part
        // file is already registered; both cases are reported as FILE_EXISTS.
        var downloadId = -1L
        if (!targetFile.exists()) {
            val tempFile = File(saveDir, "$filename.part")
            // 同一文件正在下载或已暂停时不再重复创建任务
            if (DownloadManager.tasks.values.none { it.tempFile == tempFile }) {
                // Any leftover .part from an earlier unregistered run is deleted, so a new task
                // starts from zero bytes.
                tempFile.delete()
                downloadId = DownloadManager.nextId.getAndIncrement()
                val task = DownloadTask(
                    downloadId,
                    url,
                    filename,
                    targetFile,
                    tempFile,
                    progressCb,
                    allowCellular,
                    context.applicationContext,
                )
                DownloadManager.tasks[downloadId] = task
                if (!DownloadManager.started) {
                    // Double-checked under DownloadManager.lock, so the default-network callback
                    // is registered only once per process. started is set only when a
                    // ConnectivityManager was obtained, so a failed lookup is retried on the next
                    // download.
                    synchronized(DownloadManager.lock) {
                        if (!DownloadManager.started) {
                            val manager = context.applicationContext
                                .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                            if (manager != null) {
                                manager.registerDefaultNetworkCallback(NetworkChangeListener())
                                DownloadManager.started = true
                            }
                        }
                    }
                }
                // The job is created LAZY and started only after it is assigned to task.job, so
                // the download code already sees its own job. GlobalScope keeps the download
                // running after the page or activity goes away.
                task.job = GlobalScope.launch(Dispatchers.IO, CoroutineStart.LAZY) {
                    DownloadManager.startDownload(task)
                }
                task.job?.start()
            }
        }
        if (downloadId <= 0L) {
            return callbackJs(callback, CallbackParam("F", "FILE_EXISTS", null))
        }
        callbackJs(callback, CallbackParam("S", "", JsonObject().apply {
            addProperty("id", downloadId)
        }))
    }

    /**
     * Only a DOWNLOADING task changes state: it is marked PAUSED with stopRequested set, and its
     * in-flight request is cancelled. Pausing an already paused task succeeds again, while tasks
     * in any other state, or unknown ids, answer DOWNLOAD_NOT_FOUND.
     */
    fun pauseDownload(params: JsonObject, callback: String) {
        val taskId = params.get("id")?.asLong
        val task = if (taskId == null) null else DownloadManager.tasks[taskId]
        if (task == null) {
            return callbackJs(callback, CallbackParam("F", "DOWNLOAD_NOT_FOUND", null))
        }
        when (task.status) {
            DownloadStatus.DOWNLOADING -> {
                task.apply {
                    stopRequested = true
                    status = DownloadStatus.PAUSED
                }
                task.request?.cancel()
                callbackJs(callback, CallbackParam("S", "", null))
            }
            DownloadStatus.PAUSED -> callbackJs(callback, CallbackParam("S", "", null))
            else -> callbackJs(callback, CallbackParam("F", "DOWNLOAD_NOT_FOUND", null))
        }
    }

    /**
     * The network check runs before the task lookup, using the allowCellular value from this call.
     * A task that is already downloading succeeds without changes. A paused task is reset and
     * restarted with its new allowCellular setting; any other state fails.
     */
    fun resumeDownload(params: JsonObject, callback: String) {
        val taskId = params.get("id")?.asLong
            ?: return callbackJs(callback, CallbackParam("F", "DOWNLOAD_NOT_FOUND", null))
        val allowCellular = params.get("allowCellular")?.asBoolean ?: false
        if (!allowCellular && DownloadManager.getNetworkType(webView.context) == "cellular") {
            return callbackJs(callback, CallbackParam("F", "NETWORK_NOT_ALLOWED", null))
        }
        val task = DownloadManager.tasks[taskId]
        if (task == null) {
            return callbackJs(callback, CallbackParam("F", "DOWNLOAD_NOT_FOUND", null))
        }
        when (task.status) {
            DownloadStatus.DOWNLOADING -> {}
            DownloadStatus.PAUSED -> {
                task.apply {
                    this.allowCellular = allowCellular
                    stopRequested = false
                    status = DownloadStatus.DOWNLOADING
                    errorMessage = ""
                }
                // The new lazy job runs ClearTaskCacheTask with the previous job, and task.job is
                // reassigned before it starts, as in startDownload.
                val previousJob = task.job
                task.job = GlobalScope.launch(Dispatchers.IO, CoroutineStart.LAZY) {
                    ClearTaskCacheTask(previousJob, task).run()
                }
                task.job?.start()
            }
            else -> return callbackJs(callback, CallbackParam("F", "DOWNLOAD_NOT_FOUND", null))
        }
        callbackJs(callback, CallbackParam("S", "", null))
    }

    fun stopDownload(params: JsonObject, callback: String) {
        val taskId = params.get("id")?.asLong
        // The task is removed from the map first, so a later startDownload for the same file can
        // create a fresh task. stopRequested and STOPPED are set before the request and job are
        // cancelled, so code reacting to the cancellation sees the stop, and the partial .part
        // file is deleted.
        val task = if (taskId == null) null else DownloadManager.tasks.remove(taskId)
        if (task == null) {
            return callbackJs(callback, CallbackParam("F", "DOWNLOAD_NOT_FOUND", null))
        }
        task.apply {
            stopRequested = true
            status = DownloadStatus.STOPPED
        }.request?.cancel()
        task.job?.cancel()
        task.tempFile.delete()
        callbackJs(callback, CallbackParam("S", "", null))
    }

    //endregion

    //region plugin---benefit
    fun notifyBenefitChange(params: JsonObject, callback: String) {
        // A missing plan counts as "free". Only "pro" and "business" turn ads off, and the flag is
        // committed synchronously under "adEnabled" in appPrefs.
        val plan = params.get("plan")?.asString ?: "free"
        val isProPlan = plan == "pro" || plan == "business"
        val enableAds = !isProPlan
        val context = webView.context
        context.appPrefs().edit(commit = true) {
            putBoolean("adEnabled", enableAds)
        }
        if (!enableAds) {
            // 清理横幅广告及已加载的广告
            BannerAdView.activeViews.forEach {
                val bannerAdView = it.get()
                bannerAdView?.destroyAd()
            }
            BannerAdView.activeViews.clear()
            SplashAdManager.destroyAd(SplashAdManager.cachedAd, null)
            SplashAdManager.cachedAd = null
            SplashAdManager.destroyAd(SplashAdManager.showingAd, SplashAdManager.showingContainer)
            SplashAdManager.showingAd = null
            SplashAdManager.showingContainer = null
        }

        // 通知广告状态变化
        SplashAdManager.adStateListeners.forEach {
            // Listeners run whether ads were turned on or off. runCatching keeps one failing
            // listener from stopping the rest.
            runCatching { it.invoke() }
        }


        callbackJs(callback, CallbackParam("S", "", null))
    }

    /**
     * Ads are treated as enabled unless "adEnabled" is false in the "QGLocalAI" preferences. An
     * SDK that is not ready is reported with action 2 and fails with SDK_NOT_READY. Otherwise the
     * method returns without calling back; the load listener reports the outcome.
     */
    fun showRewardVideoAd(params: JsonObject, callback: String) {
        val activity = webView.context as BaseBindingActivity<*>
        val context = webView.context

        // 检查广告是否已启用
        val sharedPref = context.getSharedPreferences("QGLocalAI", Context.MODE_PRIVATE)
        val isAdEnabled = sharedPref.getBoolean("adEnabled", true)

        if (!isAdEnabled) {
            return callbackJs(callback, CallbackParam("F", "AD_DISABLED", null))
        }

        // 检查SDK是否就绪
        val adSdk = TTAdSdk.INSTANCE
        if (!adSdk.isSdkReady()) {
            val errorMsg = "sdk not ready"
            reportRewardVideoAd(this, 2, errorMsg)
            return callbackJs(callback, CallbackParam("F", "SDK_NOT_READY", null))
        }

        // These flags are shared with the load listener and are the refs the companion's
        // finishRewardVideoAd and markRewardVideoAdRewarded take, which keep the page callback and
        // the reward report to a single time each.
        val finished = Ref.BooleanRef()
        val rewarded = Ref.BooleanRef()

        // 广告加载回调
        val adLoadListener = RewardVideoAdCallback(this, finished, callback, activity, rewarded)

        val mTTAdNative = adSdk.getAdManager().createAdNative(activity)

        val ecpmExtraInfo = HashMap<String, Any>().apply {
            put("show_adn_load_error_detail", true)
        }

        val extraInfo = MediationAdSlot()
        extraInfo.b = true
        extraInfo.c = ecpmExtraInfo
        extraInfo.a = ""
        extraInfo.d = 80f
        extraInfo.e = 80f

        val adSlot = AdSlot()
        // The same slot string is sent as slotId by reportRewardVideoAd.
        adSlot.a = "REWARD_AD_SLOT_ID" // 固定广告位ID
        adSlot.f = 1
        adSlot.g = true
        adSlot.h = false
        adSlot.b = 640
        adSlot.c = 320
        adSlot.d = 0f
        adSlot.e = 0f
        adSlot.i = null
        adSlot.j = "defaultUser"
        adSlot.k = 1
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
        adSlot.w = extraInfo

        mTTAdNative.loadRewardVideoAd(adSlot, adLoadListener)

    }
    //endregion

    companion object {
        // 激励视频结果只回调一次
        @JvmStatic
        fun finishRewardVideoAd(
            finished: Ref.BooleanRef,
            bridge: WebJsBridge,
            callback: String,
            code: String,
            message: String
        ) {
            // The first call wins. Later calls, such as an error after the result has already been
            // sent, are ignored, so the page gets exactly one answer per ad.
            if (finished.element) return
            finished.element = true
            bridge.callbackJs(callback, CallbackParam(code, message, null))
        }

        // 奖励只上报一次
        @JvmStatic
        fun markRewardVideoAdRewarded(rewarded: Ref.BooleanRef, bridge: WebJsBridge) {
            // Only the first reward is reported, with action 1; repeated reward notifications are
            // ignored.
            if (rewarded.element) return
            rewarded.element = true
            reportRewardVideoAd(bridge, 1)
        }

        /**
         * Records event 16 with the slot string and action code, plus an error field only when
         * error is non-null. In the shown calls, action 1 marks a reward and action 2 marks an SDK
         * that was not ready.
         */
        @JvmStatic
        fun reportRewardVideoAd(bridge: WebJsBridge, action: Int, error: String? = null) {
            val context = bridge.webView.context
            val eventBody = JsonObject().apply {
                addProperty("slotId", "REWARD_AD_SLOT_ID")
                addProperty("action", action)
                if (error != null) {
                    addProperty("error", error)
                }
            }
            saveReportEvent(16, context, eventBody)
        }

        // 对话框按钮、工具栏按钮与事件回执（Java 侧的回调调用这些函数）
        @JvmStatic
        fun onDialogFirstButton(bridge: WebJsBridge, callback: String, dialog: DialogInterface, which: Int) {
            // Sends the same {"click":"text1"} payload as the positive-button listener built in
            // showDialog.
            val param = CallbackParam("S", "", JsonObject().apply { addProperty("click", "text1") })
            bridge.callbackJs(callback, param)
        }

        @JvmStatic
        fun onDialogSecondButton(bridge: WebJsBridge, callback: String, dialog: DialogInterface, which: Int) {
            // Sends the same {"click":"text2"} payload as showDialog's negative button.
            val param = CallbackParam("S", "", JsonObject().apply { addProperty("click", "text2") })
            bridge.callbackJs(callback, param)
        }

        @JvmStatic
        fun onToolbarActionClick(callback: String, bridge: WebJsBridge, actionId: String) {
            // Mirrors setToolbar's onActionClick: an empty callback id means the click is dropped,
            // otherwise the action id is sent.
            if (callback.isNotEmpty()) {
                val result = JsonObject().apply { addProperty("id", actionId) }
                bridge.callbackJs(callback, CallbackParam("S", "", result))
            }
        }

        @JvmStatic
        fun onBroadcastLogged(result: String?) {
            // Writes the value passed in to the error log through Log2.
            Log2.e("sendEvent valueCB:$result")
        }
    }

}
