package tech.norlatix.localai.testing

import android.os.Looper
import app.h5.H5PageFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import tech.norlatix.localai.ui.activity.MainActivity
import tech.norlatix.localai.web.CommonWebView

/** Drives the pages as their JavaScript would: calls into the bridge and reads what it evaluates back. */
object Pages {
    fun launchMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Shows the tab at [index], as a tap on it does, and gives its page's web view */
    fun tab(activity: MainActivity, index: Int = 0): CommonWebView {
        // The index is used as the item id, so item ids must equal tab indices.
        activity.binding.navView.selectedItemId = index
        idle()
        // The other tabs' fragments are hidden; the visible one is the tab just shown.
        return activity.supportFragmentManager.fragments.filterIsInstance<H5PageFragment>().first { !it.isHidden }.binding.webView
    }

    /**
     * Works only while RecordingWebViewShadow is the WebView shadow in use.
     */
    fun scripts(webView: CommonWebView): List<String> = Shadow.extract<RecordingWebViewShadow>(webView).scripts

    /** `LocalAI.call(JSON.stringify({method, params, callback}))` */
    fun call(webView: CommonWebView, method: String, params: String = "{}", callback: String = "cb") {
        // params goes in raw and must already be JSON; method and callback are not escaped.
        webView.jsBridge.call("{\"method\":\"$method\",\"params\":$params,\"callback\":\"$callback\"}")
        idle()
    }

    /** The replies the page's function [callback] received so far: {result, msg, data} */
    fun replies(webView: CommonWebView, callback: String = "cb"): List<JsonObject> =
        scripts(webView).filter { it.startsWith("$callback(") }.map(::argument)

    /** The events that reached NativeEvent: {name, data} */
    fun events(webView: CommonWebView): List<JsonObject> =
        scripts(webView).filter { it.startsWith("NativeEvent(") }.map(::argument)

    /** Runs the main looper until [done] holds, while work on other threads comes back to it */
    fun idleUntil(timeoutMs: Long = 5000, done: () -> Boolean) {
        // Wall-clock timeout, because the looper's clock moves only when it is idled.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            // Gives background threads time to post their results back.
            Thread.sleep(10)
        }
    }

    fun reply(webView: CommonWebView, callback: String = "cb"): JsonObject {
        // The reply may come from another thread; the latest one is returned.
        idleUntil { replies(webView, callback).isNotEmpty() }
        return replies(webView, callback).last()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // the argument is a JSON string literal whose text is the JSON object
    private fun argument(script: String): JsonObject {
        // Between the first "(" and the last ")": the callback name holds no "(", while the
        // payload may.
        val literal = script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'))
        // Parsed twice: once to unquote the string literal, once to read the JSON text inside it.
        return JsonParser.parseString(JsonParser.parseString(literal).asString).asJsonObject
    }
}
