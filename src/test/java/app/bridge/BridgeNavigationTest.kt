/*
 * Walks one page through the navigation methods: switching tabs, setting a toolbar whose action
 * answers the page's onClick callback, showing and hiding a mask, and opening and closing a
 * secondary page. On the main screen the toolbar is a native row inside the tab's fragment. On a
 * secondary activity it becomes that activity toolbar's title and menu. The ok helper uses the
 * method name as its callback and requires an S reply.
 */
package app.bridge

import android.view.View
import android.widget.LinearLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tech.norlatix.localai.testing.Pages
import tech.norlatix.localai.ui.activity.WebActivity
import tech.norlatix.localai.web.CommonWebView

@RunWith(RobolectricTestRunner::class)
class BridgeNavigationTest {
    /**
     * Toolbar request with title Models, click callback tapped, and one action with id add drawn
     * from an inline svg.
     */
    private val toolbar = """{"title":"Models","onClick":"tapped","actions":[{"id":"add","svg":"<svg xmlns='http://www.w3.org/2000/svg' viewBox='0 0 24 24'><path d='M4 4h16v16H4z'/></svg>"}]}"""

    private fun ok(page: CommonWebView, method: String, params: String = "{}") =
        Pages.call(page, method, params, method).also { assertEquals("S", Pages.reply(page, method)["result"].asString) }

    @Test
    fun aPageSwitchesTabsOpensAndClosesPagesAndSetsToolbarsAndMasks() {
        val main = Pages.launchMain()
        val home = Pages.tab(main, 0)
        ok(home, "switchTab", """{"index":2}""")
        assertEquals(2, main.binding.navView.selectedItemId)
        assertTrue(Pages.events(Pages.tab(main, 2)).any { it["name"].asString == "OnShow" })

        // the native toolbar of a tab's page: its action replies to the page's onClick callback
        ok(home, "setToolbar", toolbar)
        val row = Pages.tab(main, 0).let { main.findWebFragment(it)!!.binding.toolbarContainer }
            .findViewWithTag<LinearLayout>("native_toolbar_content").getChildAt(0) as LinearLayout
        // The action is the row's last child, and clicking it must answer the tapped callback with
        // the action's id.
        row.getChildAt(row.childCount - 1).performClick()
        assertEquals("add", Pages.reply(home, "tapped")["data"].asJsonObject["id"].asString)
        ok(home, "showMask")
        assertEquals(View.VISIBLE, main.binding.navMask.visibility)
        ok(home, "showMask", """{"show":false}""")
        assertEquals(View.GONE, main.binding.navMask.visibility)
        // a web view that no tab holds has no toolbar to set
        val stray = CommonWebView(main, null).apply { loadUrl(home.url!!) }
        Pages.call(stray, "setToolbar", toolbar, "stray")
        assertEquals("FRAGMENT_NOT_FOUND", Pages.reply(stray, "stray")["msg"].asString)

        Pages.call(home, "navigateTo", """{"filename":"detail.html","title":"Detail","showTitle":"Y","params":"id=7"}""")
        // No callback is passed, so the result is checked through the intent the activity started.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        assertEquals(listOf("detail.html", "Detail", "Y"), listOf("filename", "title", "showTitle").map { intent.getStringExtra(it) })
        // Building a WebActivity from that intent shows the params extra reaching the new page
        // through getWebParams.
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        val detail = web.webFragment!!.binding.webView
        ok(detail, "getWebParams")
        assertEquals("id=7", Pages.reply(detail, "getWebParams")["data"].asJsonObject["params"].asString)

        // on a secondary page the toolbar's menu carries the actions
        ok(detail, "setToolbar", toolbar)
        assertEquals("Models", web.binding.toolbar.title)
        // Triggering menu item 1 must answer the same tapped callback with id add, as the native
        // row did.
        web.binding.toolbar.menu.performIdentifierAction(1, 0)
        assertEquals("add", Pages.reply(detail, "tapped")["data"].asJsonObject["id"].asString)
        ok(detail, "showMask")
        assertEquals(View.VISIBLE, web.binding.toolbarMask.visibility)

        // closePage finishes the secondary activity.
        Pages.call(detail, "closePage")
        assertTrue(web.isFinishing)
    }
}
