/*
 * Checks the settings methods from two tabs of one main screen: a key-value store shared between
 * them, a dark mode that recolours the native bottom bar, and a language setting. The language is
 * saved in the app preferences, sent to each tab as a LanguageChange event and applied to the
 * bar's labels.
 */
package app.bridge

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import settings.appPrefs
import tech.norlatix.localai.testing.Pages

@RunWith(RobolectricTestRunner::class)
class BridgeSettingsTest {
    @Test
    fun aPageStoresValuesAndSetsDarkModeAndLanguage() {
        val main = Pages.launchMain()
        val home = Pages.tab(main, 0)
        val models = Pages.tab(main, 1)
        Pages.call(models, "kvSet", """{"key":"theme","value":"blue"}""", "set")
        assertEquals("S", Pages.reply(models, "set")["result"].asString)
        Pages.call(home, "kvGet", """{"key":"theme"}""", "get")
        assertEquals("blue", Pages.reply(home, "get")["data"].asJsonObject["value"].asString)
        Pages.call(home, "kvGet", """{"key":"never"}""", "unset")
        // A key never set reads back as the string undefined.
        assertEquals("undefined", Pages.reply(home, "unset")["data"].asJsonObject["value"].asString)

        Pages.call(home, "setDarkMode", """{"isDarkMode":"Y"}""", "dark")
        assertEquals("S", Pages.reply(home, "dark")["result"].asString)
        // Dark mode Y paints the bar black with white text for the checked item, and another tab
        // then reads Y.
        assertEquals(Color.BLACK, (main.binding.navView.background as ColorDrawable).color)
        assertEquals(Color.WHITE, main.binding.navView.itemTextColor!!.getColorForState(intArrayOf(android.R.attr.state_checked), 0))
        Pages.call(models, "getDarkMode", callback = "isDark")
        assertEquals("Y", Pages.reply(models, "isDark")["data"].asJsonObject["isDarkMode"].asString)

        Pages.call(models, "setLanguage", """{"language":"zh"}""", "lang")
        assertEquals("S", Pages.reply(models, "lang")["result"].asString)
        // The language is persisted under the key language in the app preferences.
        assertEquals("zh", main.appPrefs().getString("language", null))
        for (page in listOf(home, models)) {
            val event = Pages.events(page).last()
            assertEquals("LanguageChange" to "zh", event["name"].asString to event["data"].asString)
        }
        // The five menu titles switch to the zh strings once the language is set.
        assertEquals(listOf("首页", "模型", "对话", "助手", "设置"), (0 until 5).map { main.binding.navView.menu.getItem(it).title.toString() })

        // a call without its language is refused: F, and nothing changes
        Pages.call(home, "setLanguage", "{}", "noLang")
        assertEquals("F", Pages.reply(home, "noLang")["result"].asString)
        assertEquals("zh", main.appPrefs().getString("language", null))
    }
}
