package talnolor

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The "my movement profile" screen; its state lives in [stateModel]. */
open class MovementScreen : Fragment() {
    val stateModel: MovementStateModel by viewModels()
}

/** The movement profile screen's state and the option the user has selected. */
class MovementStateModel : ViewModel() {
    var state = MovementState(List(MovementState.SIZE) { null })

    @JvmField
    val selectedValue = MutableLiveData<Any?>()
}

/** The screen's state: five values, of which the second is the stored option. */
data class MovementState(val values: List<Any?>) {

    val selectedOption: Any? get() = values[1]

    companion object {
        const val SIZE = 5

        /**
         * A copy as a data class copies with defaults: each value whose bit is set in [keep] stays,
         * each other one is replaced by its argument.
         */
        @JvmStatic
        fun copyOf(state: MovementState, p0: Any?, p1: Any?, p2: Any?, p3: Any?, p4: Any?, keep: Int): MovementState =
            MovementState(listOf(p0, p1, p2, p3, p4).mapIndexed { i, value -> if (keep and (1 shl i) != 0) state.values[i] else value })
    }
}
