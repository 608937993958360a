package settings

import android.content.Context
import java.util.Locale

/** The language the user chose on the settings page (JS setLanguage), else the system's. */
fun Context.currentLanguage(): String =
    getSharedPreferences("QGLocalAI", Context.MODE_PRIVATE).getString("language", null) ?: Locale.getDefault().language
