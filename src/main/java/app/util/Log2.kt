package app.util

import android.util.Log

/** The app's debug log, under the tag LocalAI. */
object Log2 {
    @JvmStatic
    fun e(msg: String) {
        // Every message goes out at error level, whatever its severity.
        Log.e("LocalAI", msg)
    }
}
