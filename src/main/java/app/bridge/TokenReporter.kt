/*
 * Streams generated text to the page: each token the flow emits becomes one S callback to tokenCb
 * carrying {"token": value}, in the order the tokens are emitted.
 */
package app.bridge

import com.google.gson.JsonObject
import kotlinx.coroutines.flow.FlowCollector
import tech.norlatix.localai.dataclass.CallbackParam

/** Sends each generated token to the page's tokenCb */
class TokenReporter(
    private val bridge: WebJsBridge,
    private val tokenCb: String
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        val data = JsonObject().apply { addProperty("token", value) }
        bridge.callbackJs(tokenCb, CallbackParam("S", "", data))
    }
}
