/*
 * Reads device, screen, bar, theme, language and network facts through the bridge and compares
 * them with what the test sets up. The data helper makes each call with the method name as its
 * callback, asserts an S result and returns the data object, so every fact is read the same way.
 * Insets and connectivity are set through the compat and Robolectric shadow APIs before the
 * matching call.
 */
package app.bridge

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.gson.JsonObject
import hotupdate.HotUpdateManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import tech.norlatix.localai.testing.Pages
import tech.norlatix.localai.web.CommonWebView

@RunWith(RobolectricTestRunner::class)
class BridgeInfoTest {
    private fun data(page: CommonWebView, method: String): JsonObject {
        Pages.call(page, method, callback = method)
        val reply = Pages.reply(page, method)
        assertEquals("S", reply["result"].asString)
        return reply["data"].asJsonObject
    }

    @Test
    fun aPageReadsTheDeviceScreenAndApp() {
        val main = Pages.launchMain()
        val page = Pages.tab(main)
        val app = data(page, "getAppInfo")
        assertEquals(listOf("LocalAI", "2.2", "20022", "xiaomi", "android", "en", HotUpdateManager.currentVersion.toString()),
            listOf("appName", "versionName", "versionCode", "channel", "os", "language", "resVersion").map { app[it].asString })
        // The screen size must equal the pixel sizes in the activity's display metrics.
        val metrics = main.resources.displayMetrics
        val screen = data(page, "getScreenInfo")
        assertEquals(metrics.widthPixels, screen["screenWidth"].asInt)
        assertEquals(metrics.heightPixels, screen["screenHeight"].asInt)
        // the bars' heights are the insets the window hands the main screen
        ViewCompat.dispatchApplyWindowInsets(main.binding.rootLayout, WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 24, 0, 48)).build())
        // The dispatched insets are 24 at the top and 48 at the bottom, so the call must read back
        // 24 and 48.
        val bars = data(page, "getBarHeight")
        assertEquals(24 to 48, bars["statusBarHeight"].asInt to bars["navigationBarHeight"].asInt)
        assertEquals("N", data(page, "getDarkMode")["isDarkMode"].asString)
        assertEquals("en", data(page, "getLanguage")["language"].asString)

        val cm = main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A wifi transport on the active network's capabilities must be reported as wifi.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().apply {
            shadowOf(this).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        })
        assertEquals("wifi", data(page, "getNetworkType")["networkType"].asString)
        // no network at all is a checked case: "none"
        shadowOf(cm).setDefaultNetworkActive(false)
        assertEquals("none", data(page, "getNetworkType")["networkType"].asString)
    }
}
