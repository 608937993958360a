/*
 * Deletes the file, then runs `StatusCallbackSender` on the main thread with "S" if `File.delete`
 * returned true, else "F".
 */
package app.bridge

import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteFileTask(
    private val file: File,
    private val bridge: WebJsBridge,
    private val callbackId: String
) {
    suspend fun run() {
        val statusCode = if (file.delete()) "S" else "F"
        withContext(Dispatchers.Main, StatusCallbackSender(bridge, callbackId, statusCode, null) as suspend CoroutineScope.() -> Unit)
    }
}
