/*
 * Imports one or more picked images into the app's web_files folder and returns their stored names
 * to JavaScript. run() gathers URIs and answers noFileSelected when there are none. Otherwise it
 * copies each stream to a temp file and asks the bridge to compress that into the final file,
 * moving the temp file over when compression reports failure. Callbacks run on the main thread.
 * Any exception stops the loop and is handed to ErrorCallback.
 */
package app.bridge

import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import common.CommonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImportImagesJob(
    val intent: Intent,
    val bridge: WebJsBridge,
    val maxWidth: Int,
    val maxSizeKb: Int,
    val callbackId: String
) {

    suspend fun run() {
        try {
            // 收集所有选中的 URI
            val imageUris = mutableListOf<Uri>()

            val clipData = intent.clipData
            // 单选情况
            if (clipData == null) intent.data?.let { imageUris.add(it) }

            // 多选情况
            if (clipData != null) {
                for (index in 0 until clipData.itemCount) {
                    val itemUri = clipData.getItemAt(index).uri
                    imageUris.add(itemUri)
                }
            }

            // 检查是否有选中的文件
            if (imageUris.isEmpty()) {
                withContext(Dispatchers.Main) {
                    noFileSelected(bridge, callbackId)
                }
                return
            }

            // 准备目录
            val rootDir = bridge.webView.context.filesDir.resolve("web_files")
            if (!rootDir.exists()) {
                rootDir.mkdirs()
            }

            val fileNames = mutableListOf<String>()

            for (imageUri in imageUris) {
                // 获取原始文件名
                val displayName =
                    queryColumn(bridge.webView.context, imageUri, OpenableColumns.DISPLAY_NAME)
                        ?: "photo_${System.currentTimeMillis()}.jpg"

                // Mixing in the current time makes the same file picked at another millisecond
                // hash differently; only the first 12 characters are kept.
                val fileHash = CommonUtils.hash(displayName + ":" + System.currentTimeMillis())
                val shortHash = fileHash.substring(0, 12)

                // 构建最终文件名
                val extension = displayName.substringAfterLast('.', displayName)
                val finalFileName = "${shortHash}_${extension}.jpg"

                // 构建目标文件对象
                val targetFile = File(rootDir, finalFileName)
                val tempFile = File(rootDir, "temp_$finalFileName")

                // 检查文件是否已存在
                if (targetFile.exists()) {
                    fileNames.add(finalFileName)
                    continue
                }

                // With no catch here, an exception in copying or compressing still removes the
                // temp file in finally, then reaches the outer handler; images imported earlier
                // stay on disk, but no name list is returned.
                try {
                    // 获取输入流
                    val inputStream =
                        bridge.webView.context.contentResolver.openInputStream(imageUri)
                            ?: throw IOException("Failed to open input stream for $imageUri")

                    // 先将原始文件复制到临时文件
                    inputStream.use { input ->
                        FileOutputStream(tempFile).use { output ->
                            input.copyTo(output)
                        }
                    }

                    // 尝试压缩临时文件到目标文件
                    val compressionSuccess =
                        bridge.compressImage(tempFile, targetFile, maxWidth, maxSizeKb)

                    // 如果压缩失败，直接使用临时文件
                    if (!compressionSuccess) {
                        FileUtils.move(tempFile, targetFile)
                    }

                    // 添加到结果列表
                    fileNames.add(finalFileName)

                } finally {
                    // 总是删除临时文件
                    tempFile.delete()
                }
            }

            // 回调 JS 成功（在主线程执行）
            withContext(Dispatchers.Main) {
                fileList(fileNames, bridge, callbackId)
            }
        } catch (e: Exception) {
            // 处理错误
            withContext(Dispatchers.Main, ErrorCallback(bridge, callbackId, e, null) as suspend CoroutineScope.() -> Unit)
        }
    }
}
