package talnolor

import android.app.Dialog
import android.content.ContextWrapper
import android.content.DialogInterface
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/** A tap on the contact's photo: pick a new one. */
class PhotoClickListener(private val fragment: EmergencyContactEditFragment) : View.OnClickListener {
    override fun onClick(view: View) = fragment.photoHandler.pick()
}

/** A tap on the edit mark of the photo: crop the photo again, or pick one when there is none. */
class EditPhotoClickListener(private val fragment: EmergencyContactEditFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.viewState.photo.value?.let { fragment.photoHandler.crop(Uri.parse(it)) } ?: fragment.photoHandler.pick()
    }
}

class SaveClickListener(private val fragment: EmergencyContactEditFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.viewState.save()
        fragment.leave()
    }
}

class DeleteClickListener(private val fragment: EmergencyContactEditFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.viewState.delete()
        fragment.leave()
    }
}

/** Closes the edit screen without asking. */
private fun EmergencyContactEditFragment.leave() {
    leaveConfirmCallback.isEnabled = false
    requireActivity().onBackPressedDispatcher.onBackPressed()
}

/** Writes what the user types into [input]. */
class TextBinding(private val input: MutableLiveData<String>) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        if (input.value != s?.toString()) input.value = s?.toString().orEmpty()
    }
}

/** While there is something to save, Back asks before leaving the edit screen. */
class SaveEnabledObserver(private val fragment: EmergencyContactEditFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        fragment.leaveConfirmCallback.isEnabled = value
    }
}

/** "Leave" in the unsaved-changes dialog: Back is asked no more and goes on. */
class LeaveConfirmListener(private val callback: OnBackPressedCallback) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        callback.isEnabled = false
        var context = (dialog as Dialog).context
        while (context !is ComponentActivity) context = (context as ContextWrapper).baseContext
        context.onBackPressedDispatcher.onBackPressed()
    }
}
