/*
 * Hosts five web tabs in a bottom navigation bar. Each tab is an H5PageFragment tagged with its
 * html file name inside fragmentContainer. showTab adds a page the first time its tab is selected
 * and hides the others. onCreate also copies the system-bar insets into App and applies the stored
 * language and dark mode to the bar. applyLanguage and applyDarkMode read the preferences again
 * each time they run. findWebFragment maps a CommonWebView back to its tab page.
 */
package tech.norlatix.localai.ui.activity

import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.h5.H5PageFragment
import app.startup.BaseBindingActivity
import app.startup.GlobalLayoutListener
import app.startup.NavClickListener
import app.startup.SplashLifecycleObserver
import app.startup.TabConfig
import java.util.Locale
import settings.appPrefs
import settings.currentLanguage
import tech.norlatix.localai.App
import tech.norlatix.localai.R
import tech.norlatix.localai.databinding.ActivityMainBinding
import tech.norlatix.localai.web.CommonWebView

/** Bottom tabs, each an H5 page */
class MainActivity : BaseBindingActivity<ActivityMainBinding>(ActivityMainBinding::inflate) {
    companion object {
        private const val TAG = "MainActivity"
    }

    /**
     * A tab's position in this list is its menu item id and its order, and showTab uses that id as
     * an index here. Reordering the list therefore changes which page each id opens.
     */
    private val tabs = listOf(
        TabConfig(R.string.tab_home, "home.html"),
        TabConfig(R.string.tab_models, "models.html"),
        TabConfig(R.string.tab_chat, "chat.html"),
        TabConfig(R.string.tab_assist, "assist.html"),
        TabConfig(R.string.tab_setting, "setting.html"),
    )
    private var startTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        // startTime is set before super.onCreate, so logElapsedIfStarted also counts the base
        // class setup.
        startTime = SystemClock.elapsedRealtime()
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(SplashLifecycleObserver(this))
        binding.rootLayout.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(0, this))
        binding.navMask.setOnClickListener(NavClickListener(0))
        // The insets are returned unchanged, so child views still receive them. Only the top and
        // bottom system-bar heights are copied into App.
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootLayout) { _, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            App.statusBarHeightPixel = bars.top
            App.bottomHeightPixel = bars.bottom
            insets
        }

        // Item ids equal list indices 0 to 4, which is what showTab expects.
        tabs.forEachIndexed { index, tab -> binding.navView.menu.add(0, index, index, tab.titleResId) }
        showTab(binding.navView.selectedItemId)
        applyLanguage()
        applyDarkMode()
        binding.navView.setOnItemSelectedListener { item ->
            showTab(item.itemId)
            true
        }
    }

    /**
     * Only tabs whose page has already been added appear here. A tab never shown yields no entry.
     */
    private fun tabFragments() = tabs.mapNotNull { supportFragmentManager.findFragmentByTag(it.filename) as H5PageFragment? }

    // a tab's page is added when it is first shown, so that only pages with a view are hidden
    private fun showTab(index: Int) {
        // All hides, shows and adds go into one transaction, and commitNow applies it before
        // returning, so findFragmentByTag finds a newly added page right afterwards. For example,
        // selecting index 2 when only home exists hides home and adds chat.html.
        val transaction = supportFragmentManager.beginTransaction()
        tabs.forEachIndexed { i, tab ->
            val fragment = supportFragmentManager.findFragmentByTag(tab.filename)
            // An index outside 0 to 4 matches no tab, so every added page is hidden and none is
            // shown.
            if (i != index) {
                if (fragment != null) transaction.hide(fragment)
            } else if (fragment != null) {
                transaction.show(fragment)
            } else {
                val page = H5PageFragment().apply { arguments = bundleOf("filename" to tab.filename) }
                transaction.add(binding.fragmentContainer.id, page, tab.filename)
            }
        }
        transaction.commitNow()
    }

    fun logElapsedIfStarted(label: String) {
        // startTime is 0 until onCreate sets it, so nothing is logged before then. The logged
        // value is the number of milliseconds since onCreate began.
        if (startTime > 0) Log.d(TAG, "$label: ${SystemClock.elapsedRealtime() - startTime}ms")
    }

    /**
     * Matched by identity against each added page's webView. Returns null when the view belongs to
     * no tab page or that page's binding is gone.
     */
    fun findWebFragment(webView: CommonWebView): H5PageFragment? = tabFragments().firstOrNull { it._binding?.webView === webView }

    /** Bar icons, the tab bar and its titles follow the stored dark mode */
    fun applyDarkMode() {
        // darkMode is false when it was never stored, and light bar icons are requested whenever
        // it is false.
        val darkMode = appPrefs().getBoolean("darkMode", false)
        applyLightBars(!darkMode)
        binding.navView.setBackgroundColor(if (darkMode) Color.BLACK else Color.WHITE)
        val (selected, other) = if (darkMode) Color.WHITE to Color.LTGRAY else Color.BLACK to Color.DKGRAY
        // The first state set matches the checked item and the empty second set matches every
        // other item. In dark mode, for example, the selected title is white and the rest are
        // light gray.
        binding.navView.itemTextColor = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()), intArrayOf(selected, other))
    }

    /** Tab titles in the stored language */
    fun applyLanguage() {
        // Only a copy of the configuration is localized, so the activity's own resources keep
        // their locale and just the tab titles change language.
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(Locale.forLanguageTag(currentLanguage()))
        val localized = createConfigurationContext(configuration).resources
        // Relies on the menu item at each position being the tab at that index, as added in
        // onCreate.
        tabs.forEachIndexed { index, tab -> binding.navView.menu.getItem(index).title = localized.getString(tab.titleResId) }
    }
}
