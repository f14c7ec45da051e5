package talnolor

/**
 * Holds a DZ URL, read and written through the static accessors.
 */
class DZUrlOwner {
    var _dZUrl: String? = null

    companion object {
        @JvmStatic
        fun getDZUrl(owner: DZUrlOwner): String? = owner._dZUrl

        @JvmStatic
        fun setDZUrl(owner: DZUrlOwner, value: String) {
            owner._dZUrl = value
        }
    }
}
