/*
 * Holds display settings for a time value: foreground, background and border colors, each with a
 * DM variant, plus a z-order, a display mode, an optional icon, a strikeout flag, and plain and
 * accessibility texts. kotlinx.serialization stores it under short keys, while strikeout keeps its
 * property name as its key.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * zIndex defaults to 0, so a missing "z" key decodes as 0.
 */
@Serializable
@SerialName(value = "de.talnolor.model.TimeFormatDetails")
data class TimeFormatDetails(
        @SerialName(value = "fg")
        val foregroundColor: IconColor?,
        @SerialName(value = "fgDM")
        val foregroundDMColor: IconColor?,
        @SerialName(value = "bg")
        private val backgroundColor: IconColor?,
        @SerialName(value = "bgDM")
        private val backgroundDMColor: IconColor?,
        @SerialName(value = "brd")
        private val borderColor: IconColor?,
        @SerialName(value = "brdDM")
        private val borderDMColor: IconColor?,
        @SerialName(value = "z")
        private val zIndex: Int = 0,
        @SerialName(value = "mode")
        private val mode: TimeDisplayMode,
        @SerialName(value = "icoX")
        private val icon: Icon?,
        val strikeout: Boolean,
        @SerialName(value = "txt")
        private val additionalText: String?,
        @SerialName(value = "txtA")
        private val accessibilityText: String?
) {
    /**
     * Lists every property, private ones included, under its Kotlin name rather than its serial
     * name.
     */
    override fun toString(): String {
        return "TimeFormatDetails(foregroundColor=$foregroundColor, foregroundDMColor=$foregroundDMColor, backgroundColor=$backgroundColor, backgroundDMColor=$backgroundDMColor, borderColor=$borderColor, borderDMColor=$borderDMColor, zIndex=$zIndex, mode=$mode, icon=$icon, strikeout=$strikeout, additionalText=$additionalText, accessibilityText=$accessibilityText)"
    }

}
