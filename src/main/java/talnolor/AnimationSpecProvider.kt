/*
 * Supplies the same 150 ms tween for every transition segment, ignoring the segment, composer and
 * changed flags.
 */
package talnolor

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composer

public object AnimationSpecProvider : Function3<Transition.Segment<*>, Composer, Int, FiniteAnimationSpec<Float>> {
    public override fun invoke(segment: Transition.Segment<*>, composer: Composer, changed: Int): FiniteAnimationSpec<Float> =
        tween(150)
}
