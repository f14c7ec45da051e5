package talnolor

import androidx.compose.ui.text.font.Font

/**
 * Loads the fonts of a font list through [fontLoader].
 */
class AsyncFontListLoader(val fontLoader: FontLoader) {
    /**
     * Loads one font; the result is the platform's typeface, or null when the font can't be had.
     */
    fun interface FontLoader {
        suspend fun load(font: Font): Any?
    }
}
