package talnolor

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import com.google.android.material.timepicker.MaterialTimePicker
import java.util.Calendar
import java.util.TimeZone

/** Takes the day picked for the validity begin into [calendar], then asks its time with [timePicker]. */
class DateSetListener(private val calendar: Calendar, private val timePicker: MaterialTimePicker, private val fragment: ProductFragment) {
    fun invoke(selection: Long?) {
        val day = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = selection ?: return }
        calendar.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        timePicker.show(fragment.childFragmentManager, "TIME_PICKER")
    }
}

/** Takes the time picked into [calendar], which becomes the form's validity begin. */
class TimeSetListener(private val calendar: Calendar, private val timePicker: MaterialTimePicker, private val fragment: ProductFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        calendar.set(Calendar.HOUR_OF_DAY, timePicker.hour)
        calendar.set(Calendar.MINUTE, timePicker.minute)
        fragment.validityBegin = calendar
        fragment.validityBeginView?.text = fragment.dateFormat.format(calendar.time)
    }
}

/** Keeps the location entered in the dialog as the start, via or destination of the [button] tapped. */
class AddLocationListener(
    private val id: EditText,
    private val name: EditText,
    private val region: EditText,
    private val fragment: ProductFragment,
    private val button: View,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.locations[button.id] = StopLocation(id.text.toString(), name.text.toString(), region.text.toString())
    }
}

/** Removes the location of the [button] tapped; its key stays, with no location. */
class RemoveLocationListener(private val fragment: ProductFragment, private val button: View) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.locations[button.id] = null
    }
}
