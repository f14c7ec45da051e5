package talnolor

/** Keeps which of the user's profiles is active. */
class ProfileStore private constructor() {

    @Volatile
    var activeProfileId: String? = null
        private set

    fun setActiveProfile(id: String?) {
        activeProfileId = id
    }

    companion object {
        private val instance = ProfileStore()

        @JvmStatic
        fun getInstance(): ProfileStore = instance
    }
}

/** A screen that asked the profile picker for a profile and waits for its result. */
interface ProfileResultOwner {
    var pendingRequest: String?
}
