package app.util

import android.util.Log

/** The app's debug log (its calls were stripped from the release build). */
object Log2 {
    @JvmStatic
    fun e(msg: String) {
        Log.e("LocalAI", msg)
    }
}
