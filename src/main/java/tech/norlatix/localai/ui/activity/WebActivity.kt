/*
 * Shows the page named by the filename extra in one H5PageFragment under a toolbar, whose top
 * margin follows the status bar height. A filename starting with http is treated as a web address:
 * the toolbar is then always visible and offers an open-in-browser item. Back, from the toolbar
 * arrow or the system back press, goes through WebBackClickListener and WebBackCallback.
 */
package tech.norlatix.localai.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.h5.H5PageFragment
import app.startup.BaseBindingActivity
import app.startup.MenuItemClickHandler
import app.startup.NavClickListener
import app.startup.WebBackCallback
import app.startup.WebBackClickListener
import tech.norlatix.localai.R
import tech.norlatix.localai.databinding.ActivityWebBinding

/** A secondary page opened by navigateTo, under a native toolbar */
class WebActivity : BaseBindingActivity<ActivityWebBinding>(ActivityWebBinding::inflate) {
    @JvmField
    var webFragment: H5PageFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The filename extra is required: the !! throws when the intent lacks it.
        val filename = intent.getStringExtra("filename")!!
        val isHttp = filename.startsWith("http")
        val toolbar = binding.toolbar
        // Each new set of insets resets the toolbar's top margin to the status bar height. The
        // insets are passed on unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(toolbar) { _, insets ->
            (toolbar.layoutParams as FrameLayout.LayoutParams).topMargin = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            toolbar.requestLayout()
            insets
        }
        // showTitle must be exactly "Y". Otherwise the toolbar keeps the layout's visibility
        // unless the page is an http one.
        if (intent.getStringExtra("showTitle") == "Y" || isHttp) {
            toolbar.visibility = View.VISIBLE
            toolbar.title = intent.getStringExtra("title")
        }
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        toolbar.setNavigationOnClickListener(WebBackClickListener(this, 1))
        if (isHttp) {
            toolbar.menu.add(0, 1, 0, R.string.open_in_browser)
            toolbar.setOnMenuItemClickListener(MenuItemClickHandler(0, this, filename))
        }
        binding.toolbarMask.setOnClickListener(NavClickListener(1))
        onBackPressedDispatcher.addCallback(this, WebBackCallback(filename, this))

        // After recreation the fragment manager already holds the page under its filename tag, so
        // that page is reused instead of adding a second copy. commitNow makes webFragment usable
        // as soon as onCreate returns.
        webFragment = supportFragmentManager.findFragmentByTag(filename) as H5PageFragment?
        if (webFragment == null) {
            val fragment = H5PageFragment().apply { arguments = bundleOf("filename" to filename) }
            supportFragmentManager.beginTransaction().add(binding.fragmentContainer.id, fragment, filename).commitNow()
            webFragment = fragment
        }
    }
}
