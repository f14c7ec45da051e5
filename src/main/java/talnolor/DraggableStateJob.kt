/*
 * Adapts a DragScope block into the function type that anchored dragging expects, so the block can
 * run as an anchored-drag job.
 */
package talnolor

import androidx.compose.foundation.gestures.DragScope
import androidx.compose.material.AnchoredDragScope
import androidx.compose.material.DraggableAnchors
import androidx.compose.material.ExperimentalMaterialApi

@OptIn(ExperimentalMaterialApi::class)
class DraggableStateJob(
    private val owner: yc,
    private val block: suspend DragScope.() -> Unit,
) : suspend (AnchoredDragScope, DraggableAnchors<*>) -> Unit {
    override suspend fun invoke(
        scope: AnchoredDragScope,
        anchors: DraggableAnchors<*>,
    ) {
        // The scope and anchors are ignored; the block runs with owner.a as its receiver.
        block(owner.a)
    }
}
