/*
 * WebView subclass used by the pages. Construction enables JavaScript and file access, exposes its
 * own WebJsBridge to page scripts as LocalAI, and installs the app's web and chrome clients,
 * handing each this view. It also stores optional listeners for page start, page finish, progress,
 * load errors and file chooser requests. Each setter replaces the previous listener, and null
 * clears it.
 */
package tech.norlatix.localai.web

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.bridge.CommonWebChromeClient
import app.bridge.WebBridgeWebViewClient
import app.bridge.WebJsBridge

/** The web view of every page: JavaScript on, the bridge registered as `LocalAI`, the app's clients installed */
class CommonWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    /**
     * Created in a field initializer, which runs before init, so the bridge exists when init
     * registers it.
     */
    val jsBridge: WebJsBridge = WebJsBridge(this)

    private var onPageStarted: ((String) -> Unit)? = null
    private var onPageFinished: ((String) -> Unit)? = null
    private var onProgress: ((Int) -> Unit)? = null
    private var onReceivedError: ((String?, String) -> Unit)? = null
    private var onShowFileChooser: ((WebChromeClient.FileChooserParams, ValueCallback<Array<Uri>>) -> Boolean)? = null

    /** The page's file name, to prefix log lines */
    val shortUrl: String
        get() = (url ?: "").substringAfterLast('/')

    init {
        // hidden until the first paint; the client fades it in
        alpha = 0f
        settings.javaScriptEnabled = true
        settings.allowFileAccess = true
        // Page scripts reach the bridge as window.LocalAI; only its methods annotated
        // @JavascriptInterface are callable.
        addJavascriptInterface(jsBridge, "LocalAI")
        webViewClient = WebBridgeWebViewClient(this)
        webChromeClient = CommonWebChromeClient(this)
    }

    /**
     * The getters return the stored listener or null.
     */
    fun getOnPageStartedListener() = onPageStarted
    fun setOnPageStartedListener(listener: ((String) -> Unit)?) {
        onPageStarted = listener
    }

    fun getOnPageFinishedListener() = onPageFinished
    fun setOnPageFinishedListener(listener: ((String) -> Unit)?) {
        onPageFinished = listener
    }

    fun getOnProgressListener() = onProgress
    fun setOnProgressListener(listener: ((Int) -> Unit)?) {
        onProgress = listener
    }

    fun getOnReceivedErrorListener() = onReceivedError
    fun setOnReceivedErrorListener(listener: ((String?, String) -> Unit)?) {
        onReceivedError = listener
    }

    fun getOnShowFileChooserListener() = onShowFileChooser
    fun setOnShowFileChooserListener(listener: ((WebChromeClient.FileChooserParams, ValueCallback<Array<Uri>>) -> Boolean)?) {
        onShowFileChooser = listener
    }
}
