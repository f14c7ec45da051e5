package talnolor

import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * Click listener to show a dialog with a set of selectable items.
 *
 * @property title Title of the dialog.
 * @property items Items to select from in the dialog.
 */
class ItemChoiceClickListener(
    private val dialogHost: ChoiceDialogHost,
    private val choice: OptionChoice,
    private val options: ChoiceOptions,
    private val title: String,
    private val items: Array<String>
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The choice is recorded on the host before the dialog is shown.
        dialogHost.setCurrentChoice(choice)
        AlertDialog.Builder(dialogHost.context).let { builder ->
            val checkedItem = with(options) { indexOf(dialogHost.values.get(key())) }
            with(builder) {
                setTitle(title)
                // A checked index of -1 leaves no item preselected in the dialog.
                setSingleChoiceItems(items, checkedItem, ChoiceSelectionListener(options, dialogHost))
                create()
            }
        }.show()
    }
}
