package talnolor

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.core.content.ContextCompat
import de.talnolor.android.R

/** Turns a contact's photo address into what the screen shows: the image, or a placeholder when there is none or it can't be read. */
class ContactPhotoResolver(private val context: Context) {

    fun resolve(photo: String?): Drawable {
        val image = photo?.let {
            runCatching { context.contentResolver.openInputStream(Uri.parse(it))?.use { stream -> Drawable.createFromStream(stream, it) } }.getOrNull()
        }
        return image ?: ContextCompat.getDrawable(context, R.drawable.haf_emergency_contact_photo)!!
    }
}
