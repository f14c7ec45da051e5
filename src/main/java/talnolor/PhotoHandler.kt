package talnolor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import de.talnolor.ui.TalnolorImageCropperActivity
import java.io.File

/**
 * Gets a contact photo for [fragment]: the user picks an image, crops it in the cropper screen, and
 * [callback] receives the cropped image, stored among the app's files.
 */
class PhotoHandler(fragment: Fragment, private val context: Context, private val callback: PhotoCallback) {

    private val cropper = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.data?.takeIf { result.resultCode == Activity.RESULT_OK }?.let(callback::onPhoto)
    }

    private val picker = fragment.registerForActivityResult(ActivityResultContracts.GetContent()) { image -> image?.let(::crop) }

    /** Lets the user pick an image, then crop it. */
    fun pick() = picker.launch("image/*")

    /** Opens the cropper screen on [image]. */
    fun crop(image: Uri) {
        val dir = File(context.filesDir, "emergency_contacts").apply { mkdirs() }
        val output = Uri.fromFile(File(dir, "photo_" + System.currentTimeMillis() + ".jpg"))
        cropper.launch(Intent(context, TalnolorImageCropperActivity::class.java).setData(image).putExtra(MediaStore.EXTRA_OUTPUT, output))
    }
}

/** Hands the cropped photo to the emergency-contact edit screen. */
class PhotoCallback(private val fragment: EmergencyContactEditFragment) {
    fun onPhoto(photo: Uri) {
        fragment.viewState.photo.value = photo.toString()
    }
}
