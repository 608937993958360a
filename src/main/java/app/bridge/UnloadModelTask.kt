/*
 * Unloads the model from the inference engine, then runs `SuccessCallback` on the main thread. If
 * unloading or that callback throws, `ErrorCallback` runs instead with the exception for the same
 * callback id.
 */
package app.bridge

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tech.norlatix.localai.lib.LlamaInferenceEngine

class UnloadModelTask(
    private val bridge: WebJsBridge,
    private val callbackId: String
) {
    suspend fun run() {
        try {
            LlamaInferenceEngine.unloadModel()
            withContext(Dispatchers.Main, SuccessCallback(null, bridge, callbackId) as suspend CoroutineScope.() -> Unit)
        } catch (e: Exception) {
            withContext(Dispatchers.Main, ErrorCallback(bridge, callbackId, e, null) as suspend CoroutineScope.() -> Unit)
        }
    }
}
