/*
 * Checks the screens MainActivity and WebActivity build around their web views: each bottom tab
 * loads its page from the current resource version, a page's navigateTo call gives an intent that
 * opens WebActivity with or without a toolbar, and a failed remote page shows an error view that a
 * tap reloads. Pages are driven through the bridge and the web view shadows, and WebView client
 * callbacks are invoked by hand with the fake request and error built at the end.
 */
package tech.norlatix.localai.ui.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import androidx.test.core.app.ApplicationProvider
import app.h5.H5PageFragment
import hotupdate.HotUpdateManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tech.norlatix.localai.R
import tech.norlatix.localai.testing.Pages

/** MainActivity's tabs and the WebActivity that navigateTo opens */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    @Test
    fun eachTabShowsItsPageFromTheCurrentResources() {
        // The loaded URLs must name this resource version's folder.
        HotUpdateManager.currentVersion = 7
        val main = Pages.launchMain()
        val pages = listOf("home.html", "models.html", "chat.html", "assist.html", "setting.html")
        assertEquals(pages.size, main.binding.navView.menu.size())
        // Going backwards shows each tab's page after another page was visible.
        for (i in pages.indices.reversed()) {
            val page = Pages.tab(main, i)
            assertTrue(shadowOf(page).lastLoadedUrl.endsWith("/files/h5_res/7/${pages[i]}"))
            // After each switch exactly one page fragment is visible.
            assertEquals(1, main.supportFragmentManager.fragments.count { it is H5PageFragment && !it.isHidden })
        }
    }

    @Test
    fun navigateToOpensThePageUnderItsToolbarAndBackGoesToThePage() {
        val main = Pages.launchMain()
        Pages.call(Pages.tab(main), "navigateTo", """{"filename":"chat.html","title":"Chat","showTitle":"Y","params":"{}"}""")
        // navigateTo starts WebActivity from MainActivity; the recorded intent is taken to build
        // it here.
        val intent = shadowOf(main).nextStartedActivity
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        val page = web.webFragment!!.binding.webView
        assertTrue(shadowOf(page).lastLoadedUrl.endsWith("/chat.html"))
        assertEquals(View.VISIBLE, web.binding.toolbar.visibility)
        assertEquals("Chat", web.binding.toolbar.title)

        // Back is handed to the page as a NativeEvent and does not close the activity.
        web.onBackPressedDispatcher.onBackPressed()
        Pages.idle()
        assertEquals("OnBackPress", Pages.events(page).last()["name"].asString)
        assertFalse(web.isFinishing)

        // The same intent with showTitle N opens the page without a toolbar.
        intent.putExtra("showTitle", "N")
        val untitled = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        assertEquals(View.GONE, untitled.binding.toolbar.visibility)
    }

    @Test
    fun aFailedHttpPageShowsTheErrorAndATapReloadsIt() {
        val url = "http://127.0.0.1:9/help"
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val intent = Intent(context, WebActivity::class.java).putExtra("filename", url).putExtra("title", "Help")
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        val fragment = web.webFragment!!
        val page = fragment.binding.webView
        val client = shadowOf(page).webViewClient
        // as WebView reports a failed load: first a sub-resource, then the page itself
        client.onReceivedError(page, request("$url/logo.png", false), error("net::ERR_CONNECTION_REFUSED"))
        assertEquals(View.GONE, fragment.binding.errorView.visibility)
        client.onReceivedError(page, request(url, true), error("net::ERR_CONNECTION_REFUSED"))
        assertEquals(View.VISIBLE, fragment.binding.errorView.visibility)
        assertEquals(context.getString(R.string.web_error_server), fragment.binding.errorView.text.toString())

        page.loadUrl("about:blank")
        shadowOf(page).performSuccessfulPageLoadClientCallbacks() // the next load succeeds
        // A tap on the error view loads the failed URL again and hides the view.
        fragment.binding.errorView.performClick()
        Pages.idle()
        assertEquals(url, shadowOf(page).lastLoadedUrl)
        assertEquals(View.GONE, fragment.binding.errorView.visibility)
        Pages.call(page, "getDarkMode", callback = "dark") // a remote page's script gets no answer from the bridge
        assertTrue(Pages.replies(page, "dark").isEmpty())

        // No showTitle extra was given, yet the http page shows its toolbar.
        assertEquals(View.VISIBLE, web.binding.toolbar.visibility) // an http page has its toolbar and title
        assertEquals("Help", web.binding.toolbar.title)
        web.onBackPressedDispatcher.onBackPressed() // and back closes it
        assertTrue(web.isFinishing)
    }

    /**
     * A request for url that differs only in whether it is for the main frame; all else is fixed.
     */
    private fun request(url: String, mainFrame: Boolean) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * A connection error with the given description, as WebView reports a refused connection.
     */
    private fun error(description: String) = object : WebResourceError() {
        override fun getErrorCode() = android.webkit.WebViewClient.ERROR_CONNECT
        override fun getDescription() = description
    }
}
