package talnolor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import de.talnolor.emergencycontact.storage.room.EmergencyContact
import java.io.File

/** The app's emergency contacts, kept in a small JSON file among the app's files, so they outlive a restart. */
class EmergencyContactStorage private constructor(private val file: File) {

    private val list = MutableLiveData(load())

    /** The stored contacts, in the order they were added. */
    val contacts: LiveData<List<EmergencyContact>> get() = list

    /** Stores [contact]: a new one (uid 0) gets the next free uid, an existing one is replaced. */
    fun save(contact: EmergencyContact): EmergencyContact {
        val current = list.value.orEmpty()
        return if (contact.uid > 0) {
            write(current.map { if (it.uid == contact.uid) contact else it })
            contact
        } else {
            contact.copy(uid = (current.maxOfOrNull { it.uid } ?: 0) + 1).also { write(current + it) }
        }
    }

    fun delete(uid: Int) = write(list.value.orEmpty().filter { it.uid != uid })

    private fun load(): List<EmergencyContact> =
        if (file.exists()) Gson().fromJson(file.readText(), object : TypeToken<List<EmergencyContact>>() {}.type) else emptyList()

    private fun write(contacts: List<EmergencyContact>) {
        file.writeText(Gson().toJson(contacts))
        list.value = contacts
    }

    companion object {
        private var instance: EmergencyContactStorage? = null

        /** The storage of the app that [context] belongs to. */
        @Synchronized
        fun of(context: Context): EmergencyContactStorage {
            val file = File(context.applicationContext.filesDir, "emergency_contacts.json")
            return instance?.takeIf { it.file == file } ?: EmergencyContactStorage(file).also { instance = it }
        }
    }
}
