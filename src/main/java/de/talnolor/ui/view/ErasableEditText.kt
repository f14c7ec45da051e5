package de.talnolor.ui.view

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/** The app's text field. */
class ErasableEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs, android.R.attr.editTextStyle) {

    /** Shows [input] while [owner] lives; the user's edits reach it through [binding]. */
    fun bind(owner: LifecycleOwner, input: LiveData<String>, binding: TextWatcher) {
        input.observe(owner) { if (it != text?.toString()) setText(it) }
        addTextChangedListener(binding)
    }
}
