/*
 * Reads a file fully into memory, encodes it as single-line Base64, and passes the string to a
 * main-thread callback keyed by callbackId.
 */
package app.bridge

import android.util.Base64
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

internal suspend fun encodeFileCoroutine(file: File, host: WebJsBridge, callbackId: String) {
    try {
        val base64 = Base64.encodeToString(
            file.readBytes(),
            Base64.NO_WRAP
        )
        withContext(
            Dispatchers.Main,
            Base64Callback(
                host,
                callbackId,
                base64,
                null
            ) as suspend CoroutineScope.() -> Unit
        )
    } catch (e: Exception) {
        // Read or encode failures go to ErrorCallback under the same callbackId instead of
        // propagating.
        withContext(Dispatchers.Main, ErrorCallback(host, callbackId, e, null) as suspend CoroutineScope.() -> Unit)
    }
}
