/*
 * Stops the running completion and answers JavaScript with success. If stopping or the callback
 * throws, a coroutine in the activity's lifecycle scope reports the error together with the
 * original request params.
 */
package app.bridge

import androidx.lifecycle.lifecycleScope
import app.startup.BaseBindingActivity
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import tech.norlatix.localai.dataclass.CallbackParam
import tech.norlatix.localai.lib.LlamaInferenceEngine

class StopCompletionTask(
    private val bridge: WebJsBridge,
    private val callbackId: String,
    private val params: JsonObject
) {
    suspend fun invoke() {
        try {
            LlamaInferenceEngine.stopCompletion()
            bridge.callbackJs(callbackId, CallbackParam("S", "", null))
        } catch (e: Exception) {
            val act = bridge.webView.context as BaseBindingActivity<*>
            act.lifecycleScope.launch {
                reportErrorWithParams(bridge, e, callbackId, params)
            }
        }
    }
}
