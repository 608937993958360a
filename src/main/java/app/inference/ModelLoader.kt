/*
 * Estimates whether a GGUF model fits in available memory, then loads it, and an optional mmproj
 * file, into the shared LlamaInferenceEngine. The estimate adds the resident model size, a
 * KV-cache size computed from the metadata dimensions, and a fixed overhead. A shortfall throws
 * before any load starts. progressCallback is set only for the duration of the load and is cleared
 * in finally. Any exception reaches the caller as a LoadModelException.
 */
package app.inference

import android.content.Context
import android.util.Log
import tech.norlatix.localai.lib.LlamaInferenceEngine
import tech.norlatix.localai.lib.dataclass.GgufMetadata
import tech.norlatix.localai.lib.dataclass.LoadModelException
import tech.norlatix.localai.lib.dataclass.ModelConfig
import java.io.File
import kotlin.math.min

private const val TAG = "LlamaInferenceEngine"

object ModelLoader {
    suspend fun loadModel(
        context: Context,
        modelPath: String,
        metadata: GgufMetadata,
        modelConfig: ModelConfig,
        onProgress: (Float) -> Unit
    ) {
        try {
            LlamaInferenceEngine.lazyInit(context)
            // The message cache from the previous model is dropped before any check can fail.
            LlamaInferenceEngine.cachedMessages = null
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
            val memInfo = android.app.ActivityManager.MemoryInfo()
            am.getMemoryInfo(memInfo)
            // Integer division rounds both figures down to whole megabytes. A missing model file
            // has length 0.
            val availMb = memInfo.availMem / (1024 * 1024)
            val modelBytes = File(modelPath).length()
            val modelMb = modelBytes / (1024 * 1024)


            var kvCacheMb: Long
            Log.d(TAG, "availMb:$availMb modelMb:$modelMb")
            // With nCtx 8192 and contextLength 4096 this gives 4096. With nCtx 0 it is the
            // metadata length, which may be null.
            val effectiveNCtx =
                if (modelConfig.nCtx > 0) min(modelConfig.nCtx, metadata.dimensions?.contextLength ?: modelConfig.nCtx) else metadata.dimensions?.contextLength
            Log.d(TAG, "effectiveNCtx:$effectiveNCtx")
            // KV Cache 估算 (假设 f16)
            try{
                val nLayer = metadata.dimensions?.blockCount
                // Without headCountKv the full head count is used. Without key or value length,
                // the head size is embeddingSize divided by headCount.
                val nHeadKv = metadata.attention?.headCountKv ?: metadata.attention?.headCount
                val headCount = metadata.attention?.headCount
                val nEmbdHead = metadata.attention?.keyLength ?: metadata.attention?.valueLength
                    ?: (headCount?.let { metadata.dimensions?.embeddingSize?.div(it) })
                // For 32 layers, n_ctx 4096, 8 KV heads and head size 128: 2·32·4096·8·128·2 bytes
                // = 536,870,912, i.e. 512 MB. The leading 2L keeps the product in Long.
                kvCacheMb = if (nLayer != null && nHeadKv != null && nEmbdHead != null && effectiveNCtx != null) {
                    // 2 (K+V) * layers * n_ctx * n_head_kv * n_embd_head_kv * 2 bytes
                    (2L * nLayer * effectiveNCtx * nHeadKv * nEmbdHead * 2) / (1024 * 1024)
                } else {
                    // 如果无法获取详细参数，保守估计为模型大小的 25%
                    modelMb / 4
                }
            }catch (e:Exception){
                e.printStackTrace()
                // An arithmetic failure falls back to the same quarter-of-model estimate used for
                // missing metadata.
                kvCacheMb = modelMb / 4
            }
            Log.d(TAG, "kvCacheMb:$kvCacheMb ")
            // With a 4000 MB file, load modes 2 and 3 count all 4000 MB and other modes count
            // 1000. With a 512 MB cache the need becomes 1768 MB in other modes.
            val modelResidentMb = if (modelConfig.loadMode == 2 || modelConfig.loadMode == 3) modelMb else modelMb / 4
            val needMb = modelResidentMb + kvCacheMb + 256 // 256MB 为基础运行开销

            // The available, needed and KV-cache figures travel with code 2 as strings.
            if (availMb < needMb) {
                throw LoadModelException(
                    2,
                    hashMapOf(
                        "availMb" to availMb.toString(),
                        "needMb" to needMb.toString(),
                        "kvCacheMb" to kvCacheMb.toString()
                    )
                )
            }


            Log.i(TAG, "Loading model... \n$modelPath")

            LlamaInferenceEngine.progressCallback = onProgress
            val loadResult = LlamaInferenceEngine.load(
                modelPath = modelPath,
                loadMode = modelConfig.loadMode,
                nGpuLayers = modelConfig.nGpuLayers,
                nCtx = effectiveNCtx?:modelConfig.nCtx,
                nBatch = modelConfig.nBatch,
                nUBatch = modelConfig.nUBatch,
                nThreads = modelConfig.nThreads,
                nThreadsBatch = modelConfig.nThreadsBatch
            )
            if (loadResult != 0) throw LoadModelException(3, hashMapOf())
            Log.i(TAG, "Model loaded!")
            if(modelConfig.mmproj.isNotEmpty()) {
                Log.i(TAG, "load mmproj")
                val loadMmprojResult = LlamaInferenceEngine.loadMmproj(modelConfig.mmproj)

                if (loadMmprojResult != 0) {
                    // If the mmproj load fails, the main model is unloaded too, so no half-loaded
                    // pair is left behind.
                    LlamaInferenceEngine.unload()
                    throw LoadModelException(4, hashMapOf())
                }
            }


        } catch (e: Exception) {
            Log.e(TAG, "${e.message ?: "Error loading model"}\n$modelPath", e)
            // A LoadModelException passes through unchanged. Every other exception is replaced by
            // code 3 with no details.
            if(e is LoadModelException) throw e
            throw LoadModelException(3, hashMapOf())
        }finally {
            // Clearing the callback here stops later engine progress from reaching this caller's
            // onProgress.
            LlamaInferenceEngine.progressCallback=null
        }
    }
}
