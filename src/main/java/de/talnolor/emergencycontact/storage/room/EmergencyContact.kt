package de.talnolor.emergencycontact.storage.room

/** An emergency contact: its name, phone number and photo (the address of the cropped image); [uid] is 0 until it is stored. */
data class EmergencyContact(val uid: Int = 0, val name: String = "", val phoneNumber: String = "", val photo: String? = null)
