package talnolor

/**
 * A title and a subtitle found for a [SubtitleInfo]; either may be missing.
 */
class SubtitleEntry(
    val title: String?,
    val subtitle: String?,
)
