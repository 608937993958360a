/*
 * Loads a GGUF model for the web side. It first confines an mmproj path to the app's web_files
 * directory. It then takes the model's metadata from a preferences cache, or parses the file and
 * caches it, before calling the inference engine and answering callbackId on the main thread. A
 * metadata parse failure, a LoadModelException and any other exception each get their own
 * callback, and the latter two carry reportData.
 */
package app.bridge

import android.content.Context
import com.google.gson.JsonObject
import app.gguf.GgufMetadataReader
import app.gguf.GgufReaderConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tech.norlatix.localai.App
import tech.norlatix.localai.lib.LlamaInferenceEngine
import tech.norlatix.localai.lib.dataclass.GgufMetadata
import tech.norlatix.localai.lib.dataclass.LoadModelException
import tech.norlatix.localai.lib.dataclass.ModelConfig
import java.io.File
import java.io.FileInputStream

internal suspend fun loadModelCoroutine(
    config: ModelConfig,
    host: WebJsBridge,
    modelId: String,
    modelFile: File,
    callbackId: String,
    progressCb: String,
    reportData: JsonObject
) {
    try {
        if (config.mmproj.isNotEmpty()) {
            val applicationContext = host.webView.context
            val webFilesDir: File = applicationContext.filesDir.resolve("web_files")
            if (!webFilesDir.exists()) webFilesDir.mkdirs()
            
            val baseDir = webFilesDir.canonicalFile
            // Canonical paths collapse .. segments and symlinks, and File.resolve keeps an
            // absolute mmproj as given, so the check below sees the real location; e.g. "../x"
            // becomes filesDir/x and is rejected.
            val mmprojFile = webFilesDir.resolve(config.mmproj).canonicalFile
            // The separator suffix stops a sibling such as web_files2 from matching, and it also
            // rejects web_files itself.
            if (!mmprojFile.path.startsWith(baseDir.path + File.separator)) {
                throw IllegalArgumentException("mmproj must be located inside web_files")
            }
            // Later code, including loadModel, receives the canonical absolute path in place of
            // the relative one.
            config.mmproj = mmprojFile.path
        }

        var targetGgufMetadata: GgufMetadata? = null

        // Metadata parsed earlier for this model is cached in preferences
        val applicationContext = host.webView.context
        var metadataStr = applicationContext.getSharedPreferences(
            "QGLocalAI",
            Context.MODE_PRIVATE
        ).getString("ggufMetadata_$modelId", "")

        if (metadataStr!!.isNotEmpty()) {
            targetGgufMetadata = App.gson.fromJson<GgufMetadata>(
                metadataStr,
                GgufMetadata::class.java
            )
        }

        // Parsing only happens on a cache miss; a malformed cached string would throw in fromJson
        // and reach the generic handler below.
        if (targetGgufMetadata == null) {
            try {
                FileInputStream(modelFile).use { inputStream ->
                    targetGgufMetadata =
                        GgufMetadataReader(GgufReaderConfig.DEFAULT).readMetadata(inputStream)

                    val editor = applicationContext.getSharedPreferences(
                        "QGLocalAI",
                        Context.MODE_PRIVATE
                    ).edit()
                    editor.putString(
                        "ggufMetadata_$modelId",
                        App.gson.toJson(targetGgufMetadata)
                    )
                    // commit writes synchronously on the current dispatcher, so the cache is
                    // persisted before loading starts.
                    editor.commit()
                }
            } catch (e: Exception) {
                // A model file that cannot be opened or parsed ends here with a plain error
                // callback and no report.
                withContext(Dispatchers.Main, LoadModelErrorCallback(null, host, callbackId) as suspend CoroutineScope.() -> Unit)
                return
            }
        }

        LlamaInferenceEngine.loadModel(
            applicationContext,
            modelFile.path,
            config,
            ArgCallback(
                1,
                progressCb,
                host
            ),
            targetGgufMetadata!!
        )
        withContext(Dispatchers.Main, SuccessCallback(null, host, callbackId) as suspend CoroutineScope.() -> Unit)
    } catch (ex: LoadModelException) {
        // This clause precedes the generic one, so a LoadModelException gets its dedicated report
        // instead of ExceptionReport.
        withContext(
            Dispatchers.Main,
            LoadModelErrorReport(
                host,
                callbackId,
                ex,
                reportData,
                null
            ) as suspend CoroutineScope.() -> Unit
        )
    } catch (ex: Exception) {
        withContext(
            Dispatchers.Main,
            ExceptionReport(
                null,
                host,
                reportData,
                ex,
                callbackId
            ) as suspend CoroutineScope.() -> Unit
        )
    }
}
