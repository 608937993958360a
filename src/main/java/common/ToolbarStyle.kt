/*
 * Supplies toolbar colours and icons. resolveTheme picks one of two fixed Themes from the darkMode
 * preference, and loadIcon renders an SVG string into a square 24dp bitmap and tints it.
 */
package common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.caverock.androidsvg.SVG
import settings.appPrefs

/** Colours of the native toolbars and their SVG icons */
object ToolbarStyle {
    class Theme(
        val background: Int,
        val iconBackground: Int,
        val titleColor: Int,
        val subtitleColor: Int,
        val actionTint: Int,
        val divider: Int,
    )

    /**
     * Each value is a packed ARGB colour int, in the field order of Theme.
     */
    private val light = Theme(-1, -1049857, -14606047, -7829368, -12434878, -1118482)
    private val dark = Theme(-15592942, -14540254, -1, -5592406, -2039584, -14277082)

    /**
     * darkMode defaults to false, so an unset preference gives the light theme.
     */
    fun resolveTheme(context: Context): Theme = if (context.appPrefs().getBoolean("darkMode", false)) dark else light

    /** The SVG drawn as a 24dp icon in the tint colour; null when there is no icon */
    fun loadIcon(context: Context, tint: Int, svg: String): Drawable? {
        if (svg.isBlank()) return null
        // E.g. a density of 2.75 gives 66 pixels; toInt truncates any fraction.
        val size = (24 * context.resources.displayMetrics.density).toInt()
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val image = SVG.getFromString(svg)
        image.documentWidth = size.toFloat()
        image.documentHeight = size.toFloat()
        image.renderToCanvas(Canvas(bitmap))
        // setTint, with the default SRC_IN mode, keeps the rendered shape's alpha and replaces its
        // colours with tint.
        return BitmapDrawable(context.resources, bitmap).apply { setTint(tint) }
    }
}
