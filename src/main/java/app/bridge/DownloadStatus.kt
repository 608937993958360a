/*
 * Five named states a download can take; nothing here orders them.
 */
package app.bridge

enum class DownloadStatus {
    DOWNLOADING, PAUSED, STOPPED, ERROR, SUCCESS
}
