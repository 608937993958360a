package app.h5

import android.view.View

/** Shows the page's error view for a failed main-frame load, with the message of its error code */
class ReceivedErrorListener(private val type: Int, private val fragment: H5PageFragment) : (String?, String) -> Unit {
    override fun invoke(description: String?, failingUrl: String) {
        val errorView = fragment._binding?.errorView ?: return
        val resId = H5PageFragment.ERROR_RES_IDS.firstOrNull { description?.contains(it.first) == true }?.second
        errorView.text = if (resId != null) fragment.getString(resId) else description
        errorView.visibility = View.VISIBLE
    }
}
