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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK) setValue(data?.dataString)
    }

    override fun refresh() = setEnabledState(isChangeAllowed)

    override fun attachTo(serviceRequest: ServiceRequest, cleanDef: Boolean, updateFields: Boolean) = addStringToRequest(serviceRequest, value)

    companion object {
        const val REQUEST_PICK = 1
    }
}
