package talnolor

/**
 * Finds the title and subtitle entry for a [SubtitleInfo]; null when there is none.
 */
fun interface SubtitleHelper {
    fun find(info: SubtitleInfo): SubtitleEntry?
}
