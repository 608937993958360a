/*
 * Copies an image from a content URI into `srcFile` and deletes the URI's content. It then
 * compresses into `dstFile`, or copies raw if compression reports failure, and removes `srcFile`
 * before sending `FileSavedCallback` on the main thread. Any exception deletes the URI content and
 * both files, then sends `ErrorCallback` with it.
 */
package app.bridge

import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImportImageTask(
    private val bridge: WebJsBridge,
    private val uri: Uri,
    private val srcFile: File,
    private val dstFile: File,
    private val maxWidth: Int,
    private val maxSizeKb: Int,
    private val callbackId: String,
    private val fileName: String
) {
    suspend fun run() {
        try {
            val resolver = bridge.webView.context.contentResolver
            // A null stream becomes an IOException so it takes the same cleanup and error path as
            // any other failure.
            val inputStream = resolver.openInputStream(uri) ?: throw IOException("Failed to open input stream")
            val output = FileOutputStream(srcFile)
            inputStream.use { input ->
                output.use { input.copyTo(it) }
            }
            // The source content is removed as soon as it is copied, so later steps work only from
            // `srcFile`.
            bridge.webView.context.contentResolver.delete(uri, null, null)
            // Fall back to a plain copy when compression fails
            if (!bridge.compressImage(srcFile, dstFile, maxWidth, maxSizeKb)) {
                // `copyTo` without overwrite throws if `dstFile` already exists, which lands in
                // the catch block.
                srcFile.copyTo(dstFile)
            }
            srcFile.delete()
            withContext(Dispatchers.Main) {
                FileSavedCallback(bridge, callbackId, fileName)()
            }
        } catch (e: Exception) {
            bridge.webView.context.contentResolver.delete(uri, null, null)
            if (dstFile.exists()) {
                dstFile.delete()
            }
            if (srcFile.exists()) {
                srcFile.delete()
            }
            withContext(Dispatchers.Main, ErrorCallback(bridge, callbackId, e, null) as suspend CoroutineScope.() -> Unit)
        }
    }
}
