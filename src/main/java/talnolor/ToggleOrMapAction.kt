/*
 * Runs one of two actions chosen by kind: 0 flips a ToggleState's boolean and returns Unit, and
 * any other kind builds a MapPresenter from MapFragmentData.
 */
package talnolor

class ToggleOrMapAction(
    @JvmField val kind: Int,
    @JvmField val target: Any,
) : () -> Any {
    override fun `invoke`(): Any = when (kind) {
        0 -> {
            val state = target as ToggleState
            state.value = !(state.value as Boolean)
            Unit
        }
        else -> {
            val fragment = target as MapFragmentData
            MapPresenter(fragment.mapViewModel, fragment.configuration)
        }
    }
}
