/*
 * Copies the document chosen through an intent into targetFile and reports the outcome to a
 * JavaScript callback. The copy runs on the IO dispatcher and hands sizeSource's length and an
 * ArgCallback built from progressTag to a copyTo overload. On success, the original name, the
 * stored name and the size go back with "S". On any failure, the partly written target is deleted
 * and "F" with COPY_FAILED is sent.
 */
package app.bridge

import android.content.Intent
import androidx.documentfile.provider.DocumentFile
import app.startup.BaseBindingActivity
import com.google.gson.JsonObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tech.norlatix.localai.dataclass.CallbackParam

class CopyFileJob(
    val bridge: WebJsBridge,
    val intent: Intent,
    val targetFile: File,
    val sizeSource: DocumentFile,
    val callbackId: String,
    val activity: BaseBindingActivity<*>,
    val progressTag: String,
    val originalFileName: String,
    val fileName: String
) {
    suspend fun run() {
        try {
            // intent.data must be set; a missing URI or a null stream throws and ends in the
            // failure branch.
            val inputStream = bridge.webView.context.contentResolver.openInputStream(intent.data!!) ?: throw IOException("Failed to open input stream")
            val outputStream = FileOutputStream(targetFile)
            val fileSize = sizeSource.length()
            val progressCallback = ArgCallback(1, progressTag, bridge)

            // 在后台线程执行文件复制
            withContext(Dispatchers.IO) {
                inputStream.use { input -> outputStream.use { input.copyTo(it, fileSize, progressCallback) } }
            }

            // 回调JS成功
            val bodyData = JsonObject()
            bodyData.addProperty("originalFileName", originalFileName)
            bodyData.addProperty("fileName", fileName)
            bodyData.addProperty("fileSize", sizeSource.length())
            bridge.callbackJs(callbackId, CallbackParam("S", "", bodyData))
        } catch (e: Exception) {
            // 删除可能部分复制的文件
            if (targetFile.exists()) {
                targetFile.delete()
            }

            // 回调JS失败
            bridge.callbackJs(
                callbackId,
                CallbackParam(result = "F", msg = "COPY_FAILED", data = null)
            )
        }
    }
}
