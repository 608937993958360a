/*
 * Cancels the previous job if still active and joins it, then starts downloading `key`.
 */
package app.bridge

import kotlinx.coroutines.Job

class ClearTaskCacheTask(
    private val job: Job?,
    private val key: DownloadTask
) {
    suspend fun run() {
        if (job != null) {
            if (job.isActive) {
                job.cancel()
                job.join()
            }
        }
        DownloadManager.startDownload(key)
    }
}
