package talnolor

import android.os.Bundle

/** Fragment result handler that passes the selected profile ID on to the profile store. */
class ProfileIdResultHandler(private val owner: ProfileResultOwner) : (String, Bundle) -> Unit {
    override operator fun invoke(key: String, result: Bundle) {
        val id = result.getString("de.talnolor.fragmentresults.profiles.ID")
        // The pending request is cleared before switching, even when the result holds no ID.
        owner.pendingRequest = null
        ProfileStore.getInstance().setActiveProfile(id)
    }
}
