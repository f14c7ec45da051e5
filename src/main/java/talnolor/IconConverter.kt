package talnolor

/**
 * Turns an icon of an HCI answer into the icon the app shows.
 */
object IconConverter {

    /** The icon as the app shows it; [defaultIcon] and [common] are what the callers have beside it. */
    fun convert(icon: Icon, defaultIcon: Icon?, common: CommonData?): Icon? = icon
}
