package app.h5

import android.view.View

/** Page callbacks of an H5PageFragment: 0 toolbar action clicked, 1 page started, 2 progress, 3 page finished */
class PageLoadListener(private val fragment: H5PageFragment, private val type: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Only types 0 and 1 act here; progress, finish and any other type are ignored.
        when (type) {
            0 -> fragment.toolbarActionListener?.invoke(value as String)
            1 -> fragment._binding?.errorView?.visibility = View.GONE
        }
    }
}
