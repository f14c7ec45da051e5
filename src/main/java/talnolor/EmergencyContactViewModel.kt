package talnolor

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/** The emergency-contact screens' view of the stored contacts. */
class EmergencyContactViewModel(application: Application) : AndroidViewModel(application) {
    val contacts = EmergencyContactStorage.of(application).contacts
}
