package common

import java.io.File
import java.io.InputStream
import java.util.zip.ZipInputStream

object DeviceInfo {
    fun stackTraceOf(t: Throwable): String = t.stackTraceToString()

    /** Unpacks the zip read from [input] into [destDir]; [input] stays open. */
    fun copyToFile(input: InputStream, destDir: String) {
        val zip = ZipInputStream(input)
        while (true) {
            val entry = zip.nextEntry ?: break
            val file = File(destDir, entry.name)
            if (entry.isDirectory) {
                file.mkdirs()
            } else {
                file.parentFile?.mkdirs()
                file.outputStream().use { zip.copyTo(it) }
            }
        }
    }
}
