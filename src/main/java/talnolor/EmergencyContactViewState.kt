package talnolor

import android.graphics.drawable.Drawable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import de.talnolor.emergencycontact.storage.room.EmergencyContact

/**
 * What the emergency-contact edit screen shows and edits: the photo, name and phone number of a new
 * contact or of the one set with [setContact]. Save is enabled once name and phone number are given
 * and differ from what is stored.
 */
class EmergencyContactViewState(private val storage: EmergencyContactStorage, photos: ContactPhotoResolver) {

    private var contact: EmergencyContact? = null

    val nameInput = MutableLiveData("")
    val phoneInput = MutableLiveData("")

    /** The address of the contact's photo; null when it has none. */
    val photo = MutableLiveData<String?>(null)
    val photoDrawable: LiveData<Drawable> = photo.map(photos::resolve)
    val deleteVisible = MutableLiveData(false)

    val saveEnabled: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        val update = { _: Any? -> value = isComplete() && edited() != (contact ?: EmergencyContact()) }
        addSource(nameInput, update)
        addSource(phoneInput, update)
        addSource(photo, update)
    }

    fun setContact(contact: EmergencyContact?) {
        this.contact = contact
        nameInput.value = contact?.name.orEmpty()
        phoneInput.value = contact?.phoneNumber.orEmpty()
        photo.value = contact?.photo
        deleteVisible.value = contact != null
    }

    fun save() {
        contact = storage.save(edited())
    }

    fun delete() {
        contact?.let { storage.delete(it.uid) }
    }

    private fun isComplete() = !nameInput.value.isNullOrBlank() && !phoneInput.value.isNullOrBlank()

    private fun edited() = EmergencyContact(contact?.uid ?: 0, nameInput.value.orEmpty().trim(), phoneInput.value.orEmpty().trim(), photo.value)
}
