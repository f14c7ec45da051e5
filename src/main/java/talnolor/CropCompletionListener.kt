package talnolor

import android.app.Activity
import android.content.Intent
import com.canhub.cropper.CropImageView
import de.talnolor.ui.TalnolorImageCropperActivity

/**
 * Sets the result of the activity [activity] when the image has been cropped
 */
class CropCompletionListener(private val activity: TalnolorImageCropperActivity) : CropImageView.e {
    override fun v(view: CropImageView, result: CropImageView.b) {

        // A non-null result.c leads to RESULT_CANCELED with no data. Otherwise result.b is
        // returned as the intent data. Both branches finish the activity.
        if (result.c != null) {
            activity.setResult(Activity.RESULT_CANCELED)
            activity.finish()
        } else {
            activity.setResult(Activity.RESULT_OK, Intent().setData(result.b))
            activity.finish()
        }
    }
}
