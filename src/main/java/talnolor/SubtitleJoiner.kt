/*
 * Joins the title and subtitle of the entries that subtitleHelper.find returns for info with a
 * comma, leaving out nulls. Null info gives an empty string.
 */
package talnolor

class SubtitleJoiner(@JvmField val subtitleHelper: SubtitleHelper) : Function1<SubtitleInfo?, String> {

    override fun invoke(info: SubtitleInfo?): String {
        val titleEntry = info?.let { subtitleHelper.find(it) }
        val subtitleEntry = info?.let { subtitleHelper.find(it) }
        return listOfNotNull(
            titleEntry?.title,
            subtitleEntry?.subtitle,
        ).joinToString(", ")
    }
}
