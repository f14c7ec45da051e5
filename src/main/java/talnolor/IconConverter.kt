package talnolor

/**
 * Turns an icon of an HCI answer into the icon the app shows.
 */
object IconConverter {

    /**
     * The icon when it has something to show (a resource, an image or a text), else [defaultIcon].
     * [common] is the common data the icon came from.
     */
    fun convert(icon: Icon, defaultIcon: Icon?, common: CommonData?): Icon? =
        if (icon.iconResource != null || icon.imageUrl != null || icon.shortText != null || icon.longText != null) icon
        else defaultIcon
}
