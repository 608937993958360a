/*
 * Holds one download's fixed inputs (source URL, final and temporary files, progressCb, context)
 * and its changing state. Every mutable field is volatile. A write from one thread, such as
 * setting stopRequested or allowCellular, is therefore seen by the thread running the transfer.
 */
package app.bridge

import android.content.Context
import kotlinx.coroutines.Job
import okhttp3.Call
import java.io.File

/** One model download of startDownload, run by DownloadManager.startDownload */
class DownloadTask(
    @JvmField val taskId: Long,
    @JvmField val url: String,
    @JvmField val fileName: String,
    @JvmField val targetFile: File,
    @JvmField val tempFile: File,
    @JvmField val progressCb: String,
    @JvmField @Volatile var allowCellular: Boolean,
    @JvmField val context: Context,
) {
    @JvmField @Volatile var status = DownloadStatus.DOWNLOADING
    /** pause or stop asked */
    @JvmField @Volatile var stopRequested = false
    @JvmField @Volatile var errorMessage = ""
    @JvmField @Volatile var totalBytes = 0L
    @JvmField @Volatile var request: Call? = null
    @JvmField @Volatile var job: Job? = null
}
