package talnolor

import android.app.Activity
import android.content.Intent
import com.canhub.cropper.CropImageView
import de.talnolor.ui.TalnolorImageCropperActivity

/**
 * Sets the result of the activity [activity] when the image has been cropped
 */
class CropCompletionListener(private val activity: TalnolorImageCropperActivity) : CropImageView.OnCropImageCompleteListener {
    override fun onCropImageComplete(view: CropImageView, result: CropImageView.CropResult) {

        // A non-null result.error leads to RESULT_CANCELED with no data. Otherwise result.uriContent is
        // returned as the intent data. Both branches finish the activity.
        if (result.error != null) {
            activity.setResult(Activity.RESULT_CANCELED)
            activity.finish()
        } else {
            activity.setResult(Activity.RESULT_OK, Intent().setData(result.uriContent))
            activity.finish()
        }
    }
}
