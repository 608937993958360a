package common

import android.app.Activity
import android.content.Context
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import java.security.MessageDigest

// The members of DeviceInfo that the bridge uses (merged into common/DeviceInfo.kt with the others)
object DeviceInfo {
    /** Height of the top area the page must keep clear: status bar or display cutout, in px */
    fun getTopRectHeight(context: Context): Int {
        val decorView = (context as? Activity)?.window?.decorView
        val insets = decorView?.let { ViewCompat.getRootWindowInsets(it) }
        if (insets != null) {
            return insets.getInsets(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.displayCutout()).top
        }
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** SHA-256 of [text], in hex */
    fun hash(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
