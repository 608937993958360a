/*
 * Parses GGUF metadata from the model file and caches it as JSON in private shared preferences,
 * keyed by `sourcePath`. It then returns the same metadata to JavaScript as a success callback. A
 * read or parse exception propagates to the caller without any error callback.
 */
package app.bridge

import android.content.Context
import app.gguf.GgufMetadataReader
import app.gguf.GgufReaderConfig
import java.io.File
import java.io.FileInputStream
import tech.norlatix.localai.App
import tech.norlatix.localai.dataclass.CallbackParam
import tech.norlatix.localai.lib.dataclass.GgufMetadata

class ReadModelMetadataTask(
    private val modelFile: File,
    private val sourcePath: String,
    private val jsBridge: WebJsBridge,
    private val requestId: String
) {
    suspend fun invoke() {
        val modelPath = sourcePath
        val callbackId = requestId
        FileInputStream(modelFile).use { fileInputStream ->
            val metadata: GgufMetadata =
                GgufMetadataReader(GgufReaderConfig.DEFAULT).readMetadata(fileInputStream)
            // Cache the parsed metadata per model path
            val editor = jsBridge.webView.context.getSharedPreferences("QGLocalAI", Context.MODE_PRIVATE).edit()
            // For example, sourcePath "/models/a.gguf" gives key "ggufMetadata_/models/a.gguf",
            // and reading the same path again overwrites it.
            val key = "ggufMetadata_$modelPath"
            // `commit` writes synchronously, so the cache entry is stored before JavaScript is
            // answered.
            editor.putString(key, App.gson.toJson(metadata)).commit()
            val metadataJson = App.gson.toJsonTree(metadata).asJsonObject
            jsBridge.callbackJs(callbackId, CallbackParam("S", "", metadataJson))
        }
    }
}
