package talnolor

/**
 * Delegates to the loader's fontLoader and returns its result untyped.
 */
suspend fun FontListLoadLambda(loader: AsyncFontListLoader, font: FontEntry): Any? {
    return loader.fontLoader.load(font)
}
