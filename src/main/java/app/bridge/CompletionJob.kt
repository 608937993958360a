/*
 * Runs one chat completion asked for by the web page and answers its JavaScript callback once.
 * run() reads the messages and rewrites each image path to an absolute path that must lie inside
 * the app's web_files folder. It then streams tokens from the inference engine into a
 * TokenReporter for the request's tokenCb. When the stream ends, the engine's performance data
 * goes back as "timings" with result "S". Any exception along the way is reported on the main
 * thread instead.
 */
package app.bridge

import com.google.gson.JsonObject
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tech.norlatix.localai.App
import tech.norlatix.localai.dataclass.CallbackParam
import tech.norlatix.localai.lib.LlamaInferenceEngine
import tech.norlatix.localai.lib.dataclass.ChatMessage
import tech.norlatix.localai.lib.dataclass.ConversationConfig

class CompletionJob(
    val bridge: WebJsBridge,
    val request: JsonObject,
    val callbackId: String
) {

    suspend fun run() {
        try {
            // 创建 files/web_files 目录
            val webFilesDir = bridge.webView.context.filesDir.resolve("web_files")
            if (!webFilesDir.exists()) {
                webFilesDir.mkdirs()
            }

            // 处理消息和图像
            val msgs = request.get("msgs").asJsonArray.map { msgJson ->
                val chatMsg = App.gson.fromJson(msgJson, ChatMessage::class.java)
                // Messages without images pass through unchanged; otherwise a copy gets resolved
                // paths, e.g. "a.png" becomes <filesDir>/web_files/a.png, while "/sdcard/a.png" is
                // kept as given and then fails the check below.
                chatMsg.images?.let { images ->
                    chatMsg.copy(images = images.map { imagePath ->
                        val resolved = if (imagePath.startsWith("/")) {
                            imagePath // 绝对路径保持原样
                        } else {
                            // 相对路径转换为绝对路径
                            File(
                                webFilesDir,
                                imagePath
                            ).absolutePath
                        }
                        requireInside(webFilesDir, resolved)
                        resolved
                    })
                } ?: chatMsg
            }

            val tokenCb = request.get("tokenCb").asString
            // Gson returns null when "config" is JSON null, so the !! below throws and the request
            // ends in the error report; a missing "msgs" or "tokenCb" ends the same way.
            val config = App.gson.fromJson(request.get("config"), ConversationConfig::class.java)

            // 启动补全并处理tokens
            LlamaInferenceEngine.completion(messages = msgs, config = config!!).collect(
                TokenReporter(bridge, tokenCb)
            )

            // 获取性能数据
            val rawTimings = LlamaInferenceEngine.getPerfData()

            val timings = App.gson.fromJson(rawTimings, JsonObject::class.java)
            val bodyData = JsonObject()
            bodyData.add("timings", timings)

            // 回调 JS 成功
            bridge.callbackJs(
                callbackId,
                CallbackParam(result = "S", msg = "", data = bodyData)
            )

        } catch (exception: Exception) {
            // 确保在主线程执行错误报告
            withContext(Dispatchers.Main) {
                reportErrorWithParams(bridge, exception, callbackId, request)
            }
        }
    }

    /**
     * Canonicalizing resolves "..", "." and symbolic links before the test, and Path.startsWith
     * compares whole name elements, so "web_files/../x.png" and a sibling "web_files2" are both
     * rejected with a SecurityException.
     */
    private fun requireInside(baseDir: File, path: String) {
        val base = baseDir.canonicalFile.toPath()
        val target = File(path).canonicalFile.toPath()
        if (!target.startsWith(base)) {
            throw SecurityException("Image path outside web_files: $path")
        }
    }
}
