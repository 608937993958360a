package common

import android.app.Activity
import android.content.Context
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.util.zip.ZipInputStream

object CommonUtils {
    fun stackTraceOf(t: Throwable): String = t.stackTraceToString()

    /** Unpacks the zip read from [input] into [destDir]; [input] stays open. An entry outside [destDir] fails it. */
    fun unzip(input: InputStream, destDir: String) {
        val zip = ZipInputStream(input)
        // The trailing separator stops a sibling such as /data/app2 from passing the prefix check
        // for /data/app.
        val root = File(destDir).canonicalPath + File.separator
        while (true) {
            val entry = zip.nextEntry ?: break
            val file = File(destDir, entry.name)
            // canonicalPath resolves "..", so an entry like "../x" lands outside root and throws
            // before anything is written.
            if (!file.canonicalPath.startsWith(root)) throw IOException("Zip entry outside $destDir: ${entry.name}")
            if (entry.isDirectory) {
                file.mkdirs()
            } else {
                file.parentFile?.mkdirs()
                // Copies only the current entry, because the zip stream reports its end at the
                // entry boundary.
                file.outputStream().use { zip.copyTo(it) }
            }
        }
    }

    /** Height of the top area the page must keep clear: status bar or display cutout, in px */
    fun getTopRectHeight(context: Context): Int {
        val decorView = (context as? Activity)?.window?.decorView
        val insets = decorView?.let { ViewCompat.getRootWindowInsets(it) }
        if (insets != null) {
            // Top of the combined insets, so the larger of status bar and cutout.
            return insets.getInsets(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.displayCutout()).top
        }
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // Used without an Activity or before insets exist. Gives 0 if the platform dimen is
        // missing.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** SHA-256 of [text], in hex */
    fun hash(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
