package app.bridge

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.InputStream
import java.io.OutputStream

object FileUtils {
    /** Renames [src] to [dst], or copies it across and deletes it */
    fun move(src: File, dst: File) {
        if (!src.renameTo(dst)) {
            src.copyTo(dst, overwrite = true)
            src.delete()
        }
    }
}

/** One column of the content [uri]'s first row, or null */
fun queryColumn(context: Context, uri: Uri, column: String): String? =
    context.contentResolver.query(uri, arrayOf(column), null, null, null)?.use { cursor ->
        val index = cursor.getColumnIndex(column)
        if (index >= 0 && cursor.moveToFirst()) cursor.getString(index) else null
    }

/** Copies the stream, reporting each whole percent of [total] bytes done */
fun InputStream.copyTo(out: OutputStream, total: Long, onProgress: (Float) -> Unit): Long {
    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
    var copied = 0L
    var lastPercent = -1
    while (true) {
        val read = read(buffer)
        if (read < 0) break
        out.write(buffer, 0, read)
        copied += read
        if (total > 0) {
            val percent = (copied * 100 / total).toInt()
            if (percent != lastPercent) {
                lastPercent = percent
                onProgress(percent.toFloat())
            }
        }
    }
    return copied
}
