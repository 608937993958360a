package app.bridge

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
            withContext(Dispatchers.Main) {
                SuccessCallback(bridge, callbackId)()
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                ReportDownloadError(bridge, callbackId, e)()
            }
        }
    }
}
