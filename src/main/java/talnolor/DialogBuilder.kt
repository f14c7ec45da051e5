/*
 * Builds the shop's alert dialogs with title and message held in params instead of the base
 * builder. Every setTitle and setMessage form, resource id included, only stores into params, and
 * only create copies them across, so the last value stored before create is the one shown.
 */
package talnolor

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/**
 * The shop's dialog builder. Title and message are kept in [params], where the dialog helpers
 * may change them until the dialog is created.
 */
class DialogBuilder(context: Context) : AlertDialog.Builder(context) {

    class Params(@JvmField val context: Context) {
        @JvmField
        var title: CharSequence? = null

        @JvmField
        var message: CharSequence? = null
    }

    @JvmField
    val params = Params(context)

    override fun setTitle(titleId: Int): DialogBuilder = setTitle(params.context.getText(titleId))

    override fun setTitle(title: CharSequence?): DialogBuilder {
        params.title = title
        return this
    }

    override fun setMessage(messageId: Int): DialogBuilder = setMessage(params.context.getText(messageId))

    override fun setMessage(message: CharSequence?): DialogBuilder {
        params.message = message
        return this
    }

    fun setNegativeButton(textId: Int): DialogBuilder {
        // Casting null picks the listener overload; a button without a listener just dismisses the
        // dialog.
        setNegativeButton(textId, null as DialogInterface.OnClickListener?)
        return this
    }

    override fun create(): AlertDialog {
        super.setTitle(params.title)
        super.setMessage(params.message)
        return super.create()
    }
}
