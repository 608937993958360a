package settings

import android.content.Context
import android.content.SharedPreferences
import java.util.Locale

/** The app's preferences */
fun Context.appPrefs(): SharedPreferences = getSharedPreferences("QGLocalAI", Context.MODE_PRIVATE)

/** The language the user chose on the settings page (JS setLanguage), else the system's. */
fun Context.currentLanguage(): String = appPrefs().getString("language", null) ?: Locale.getDefault().language
