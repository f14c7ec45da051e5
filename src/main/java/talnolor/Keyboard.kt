package talnolor

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object Keyboard {

    /** Focuses [editText] and shows the soft keyboard for it. */
    @JvmStatic
    fun show(editText: EditText?) {
        editText ?: return
        editText.requestFocus()
        (editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }
}
