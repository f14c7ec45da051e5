/*
 * Gives every transition segment a 150-millisecond tween, regardless of which states it moves
 * between.
 */
package talnolor

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

val Tween150Provider: @Composable Transition.Segment<*>.() -> FiniteAnimationSpec<Float> = {
    tween(durationMillis = 150)
}
