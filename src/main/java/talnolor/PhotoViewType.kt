package talnolor

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater

/** A field that can be set anew, for example once a permission it needs was granted. */
interface FieldController {
    fun refresh()
}

/** A photo field: a tap opens the device's image picker for a result, whose address becomes the value. */
class PhotoViewType(field: LayoutField) : ViewType(field), FieldController {

    override fun createViewHolder(layoutInflater: LayoutInflater, definition: FieldDefinition): FieldView =
        BaseFieldView(layoutInflater.context)

    override fun onViewClicked(fieldView: FieldView) =
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK)

    override fun onActivityResult(i: Int, i2: Int, intent: Intent?) {
        if (i == REQUEST_PICK && i2 == Activity.RESULT_OK) setValue(intent?.dataString)
    }

    override fun refresh() = setEnabledState(isChangeAllowed)

    override fun attachTo(serviceRequest: ServiceRequest, z: Boolean, z2: Boolean) = addStringToRequest(serviceRequest, value)

    companion object {
        const val REQUEST_PICK = 1
    }
}
