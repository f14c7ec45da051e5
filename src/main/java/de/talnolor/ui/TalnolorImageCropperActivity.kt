package de.talnolor.ui

import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import com.canhub.cropper.CropImageView
import de.talnolor.android.R
import talnolor.CropCompletionListener

/**
 * The image cropper screen: shows the image of the intent's data; Crop writes the cropped image to the
 * intent's [MediaStore.EXTRA_OUTPUT] and closes the screen with it ([CropCompletionListener]).
 */
class TalnolorImageCropperActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.haf_screen_image_cropper)
        val cropView = findViewById<CropImageView>(R.id.image_cropper_view)!!
        cropView.setOnCropImageCompleteListener(CropCompletionListener(this))
        if (savedInstanceState == null) {
            cropView.setImageUriAsync(intent.data)
        }
        findViewById<Button>(R.id.image_cropper_button_done)!!.setOnClickListener {
            cropView.croppedImageAsync(customOutputUri = IntentCompat.getParcelableExtra(intent, MediaStore.EXTRA_OUTPUT, Uri::class.java))
        }
    }
}
