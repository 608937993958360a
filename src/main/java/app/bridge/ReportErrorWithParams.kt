package app.bridge

import com.google.gson.JsonObject
import report.saveReportEvent
import tech.norlatix.localai.dataclass.CallbackParam
import tech.norlatix.localai.lib.dataclass.CompletionException

/** A failed completion call: records the request (without its messages) and the stack, then replies F */
fun reportErrorWithParams(bridge: WebJsBridge, e: Exception, callbackId: String, request: JsonObject) {
    val eventBody = JsonObject().apply {
        add("params", bridge.filterChatContent(request))
        addProperty("error", e.stackTraceToString())
    }
    saveReportEvent(8, bridge.webView.context, eventBody)
    val data = (e as? CompletionException)?.let { JsonObject().apply { addProperty("code", it.code) } }
    bridge.callbackJs(callbackId, CallbackParam("F", e.message ?: "", data))
}
