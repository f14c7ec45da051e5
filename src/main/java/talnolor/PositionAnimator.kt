package talnolor

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.ui.unit.Dp

class PositionAnimator(
    private var defaultTarget: Dp,
    private var pressedTarget: Dp,
    private var hoveredTarget: Dp,
    private var focusedTarget: Dp,
) {
    private var currentState: AnimationTarget? = null
    private var targetState: AnimationTarget? = null
    private val animatable = Animatable(defaultTarget, Dp.VectorConverter)

    /** Animates towards the value of [newState], which then becomes the current state even on failure. */
    suspend fun updateState(newState: AnimationTarget) {
        val target = when(newState) {
            is PressState.Pressed -> pressedTarget
            is HoverState -> hoveredTarget
            is FocusState -> focusedTarget
            else -> defaultTarget
        }
        // Recorded before animating, so animateToTarget can still snap to this state if the
        // animation is cancelled.
        targetState = newState
        try {
            // Compares with the target, not the current value, so a repeated request does not
            // restart a running animation.
            if (animatable.targetValue != target) {
                AnimationRunner.animate(animatable, target, currentState, newState)
            }
        } finally {
            currentState = newState
        }
    }

    /** Jumps to the value of the last requested state without animating. */
    suspend fun animateToTarget() {
        val target = when(targetState) {
            is PressState.Pressed -> pressedTarget
            is HoverState -> hoveredTarget
            is FocusState -> focusedTarget
            else -> defaultTarget
        }
        // Already at this value, so currentState is left unchanged. The value is compared, not the
        // target, as a cancelled animation leaves its target behind with the value short of it.
        if (animatable.value == target) {
            return
        }
        try {
            animatable.snapTo(target)
        } finally {
            currentState = targetState
        }
    }
}
