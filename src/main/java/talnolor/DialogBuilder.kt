package talnolor

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/**
 * The shop's dialog builder. Title and message are kept in [params] (context a, title e,
 * message g), where the dialog helpers may change them until the dialog is created.
 */
class DialogBuilder(context: Context) : AlertDialog.Builder(context) {

    class Params(@JvmField val a: Context) {
        @JvmField
        var e: CharSequence? = null

        @JvmField
        var g: CharSequence? = null
    }

    @JvmField
    val params = Params(context)

    override fun setTitle(titleId: Int): DialogBuilder = setTitle(params.a.getText(titleId))

    override fun setTitle(title: CharSequence?): DialogBuilder {
        params.e = title
        return this
    }

    override fun setMessage(messageId: Int): DialogBuilder = setMessage(params.a.getText(messageId))

    override fun setMessage(message: CharSequence?): DialogBuilder {
        params.g = message
        return this
    }

    fun setNegativeButton(textId: Int): DialogBuilder {
        setNegativeButton(textId, null as DialogInterface.OnClickListener?)
        return this
    }

    override fun create(): AlertDialog {
        super.setTitle(params.e)
        super.setMessage(params.g)
        return super.create()
    }
}
