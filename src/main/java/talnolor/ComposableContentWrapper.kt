/*
 * Stores the dismiss callback, styling, colors, border and content of a surface so that invoking
 * this function object renders DismissibleSurface with exactly those values.
 */
package talnolor

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class ComposableContentWrapper(
    val onDismiss: () -> Unit,
    val modifier: Modifier,
    val textStyle: SurfaceTextStyle,
    val shape: SurfaceShape,
    val backgroundColor: Long,
    val contentColor: Long,
    val border: SurfaceBorder?,
    val content: @Composable () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        DismissibleSurface(onDismiss, modifier, textStyle, shape, backgroundColor, contentColor, border, content)
    }
}
