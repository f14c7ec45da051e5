/*
 * Builds the display and spoken texts for one connection once, in the constructor, from its
 * duration, sections, CO2 value, change count, distance, altitudes and tariff. Every property is
 * fixed after init. The intermediate labels feed three joined texts: a comma-separated summary, a
 * semicolon-separated detail list, and a description that puts the spoken duration before those
 * details. Whether any section is flagged decides between showing the change count and showing the
 * distance.
 */
package talnolor

import android.content.Context
import de.talnolor.app.MainConfig
import de.talnolor.common.R
import de.talnolor.utils.StringUtils
import de.talnolor.utils.TariffUtils
import de.talnolor.utils.formatDistance

class ConnectionOverview(
    val appContext: Context,
    val connection: Connection,
    withPrice: Boolean
) {
    /**
     * Duration in the overview format, which is also the first item of summary.
     */
    val formattedDuration: String
    val co2Text: String?
    val changesShort: String?
    val distanceText: String?
    val ascentText: String?
    val descentText: String?
    val priceText: String?
    val availableTime: String?
    val summary: String
    val detailsJoined: String
    val description: String
    val durationText: String

    init {
        this.formattedDuration = StringUtils.formatDurationSeconds(
            appContext,
            connection.durationSeconds,
            StringUtils.DurationFormatType.CON_OVERVIEW
        )

        val conSections = connection.sections
        // True if at least one section is flagged; this switches the change labels on and the
        // distance text off.
        val flagged = conSections.any { it.isFlagged }

        var co2 = connection.co2.value
        // Written as !(co2 >= 0) so that a NaN value is hidden as well as a negative one.
        if (!(co2 >= 0) || !MainConfig.instance.getBoolean("TRAVEL_INFOS_SHOW_CO2_DEFAULT", true)) {
            // CO2 is hidden when the value is negative or when the config flag is off
            co2 = -1.0
        }
        val co2AnnotationText = when {
            co2 < 0 -> null
            // Values from 0 up to but not including 0.1 use a separate string for small amounts.
            co2 >= 0.1 -> appContext.resources.getString(R.string.haf_connection_eco, co2)
            else -> appContext.resources.getString(R.string.haf_connection_eco_small, co2)
        }

        val changesShort: String?
        val changeDescriptionLabel: String?
        val changesDescriptionLabel: String?
        if (flagged) {
            val changeCount = connection.changeCount
            changesShort = appContext.resources.getString(R.string.haf_changes_short, changeCount.toString())
            changeDescriptionLabel = appContext.resources.getQuantityString(R.plurals.haf_changes, changeCount, changeCount)
            changesDescriptionLabel = appContext.resources.getQuantityString(R.plurals.haf_plural_changes_description, changeCount, changeCount)
        } else {
            changesShort = null
            changeDescriptionLabel = null
            changesDescriptionLabel = null
        }

        this.co2Text = co2AnnotationText
        this.changesShort = changesShort
        this.availableTime = connection.availableSeconds?.let { StringUtils.formatDurationSeconds(appContext, it.toInt(), StringUtils.DurationFormatType.SHORT) }

        val distance = formatDistance(appContext, connection.distance)
        this.distanceText = if (flagged) null else distance
        var ascent: String? = null
        var descent: String? = null
        // Ascent and descent are read only when the connection has exactly one section and that
        // section is a GisConSection.
        if (connection.sections.size == 1 && connection.sections[0] is GisConSection) {
            val section = connection.sections[0] as GisConSection
            ascent = section.gisData.altitudes.ascent?.let { StringUtils.getFormattedAltitude(appContext, it) }
            descent = section.gisData.altitudes.descent?.let { StringUtils.getFormattedAltitude(appContext, it) }
        }
        this.ascentText = ascent
        this.descentText = descent

        val price = connection.getTariff()?.let { TariffUtils.getShortPriceText(appContext, it) }
        // The tariff is looked up either way, and withPrice only decides whether its text is kept.
        this.priceText = if (!withPrice) null else price

        // Null parts drop out, so a duration plus a distance gives two items joined by a comma.
        this.summary = listOf(
                formattedDuration,
                changeDescriptionLabel,
                this.distanceText,
                this.priceText,
                co2AnnotationText
        ).filterNotNull().joinToString(", ")

        // Empty when the connection has no duration; otherwise an hours part and a minutes part
        // are wrapped in the trip-duration string.
        this.durationText = this.connection.durationSeconds?.let { seconds ->
            var duration = ""
            // Integer division: 3725 s gives 1 hour and 3725 / 60 % 60 = 2 minutes, and leftover
            // seconds are dropped.
            val hours = seconds / 3600
            // An hours part is added only when hours is positive, so 59 s yields only the minutes
            // part, with 0 minutes.
            if (hours > 0) {
                duration = duration + appContext.resources.getQuantityString(R.plurals.haf_plural_hours, hours, hours) + " "
            }
            val mins = seconds / 60 % 60
            duration = duration + appContext.resources.getQuantityString(R.plurals.haf_plural_minutes, mins, mins)
            appContext.resources.getString(R.string.haf_descr_conn_trip_duration, duration)
        } ?: ""

        // Each entry wraps its value in its own describing string, and entries whose value is null
        // are left out.
        val details = listOf(
                changesDescriptionLabel,
                this.distanceText?.let { appContext.resources.getString(R.string.haf_descr_conn_trip_distance, it) },
                ascent?.let { appContext.resources.getString(R.string.haf_descr_conn_trip_ascent, it) },
                descent?.let { appContext.resources.getString(R.string.haf_descr_conn_trip_descent, it) },
                this.availableTime?.let { appContext.resources.getString(R.string.haf_descr_conn_trip_avail_time, it) },
                this.priceText?.let { appContext.resources.getString(R.string.haf_descr_conn_trip_price, it) },
                this.co2Text?.let { appContext.resources.getString(R.string.haf_descr_conn_trip_emissions, it) }
        ).filterNotNull()
        this.detailsJoined = details.joinToString("; ")
        // description always starts with durationText, even when it is empty, and then repeats the
        // details.
        this.description = (listOf(this.durationText) + details).joinToString("; ")
    }
}
