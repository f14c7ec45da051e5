/*
 * Suspends while the loader's font loader loads the given font, then returns that result.
 */
package talnolor

import androidx.compose.ui.text.font.Font

suspend fun FontListLoadLambda(loader: AsyncFontListLoader, font: Font): Any? {
    return loader.fontLoader.load(font)
}
