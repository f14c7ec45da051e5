package talnolor

import androidx.compose.runtime.Composable

/**
 * Every transition segment uses the same 150 ms tween, whatever its states.
 */
val Tween150Provider: @Composable Transition.Segment<*>.() -> FiniteAnimationSpec<Float> = {
    tween(durationMillis = 150)
}
