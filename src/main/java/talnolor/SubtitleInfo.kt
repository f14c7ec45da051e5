package talnolor

/**
 * What a [SubtitleHelper] looks up the title and subtitle for.
 */
interface SubtitleInfo
