/*
 * Emits one surface item per filter, each sharing the same index map and content callback.
 */
package talnolor

import androidx.compose.runtime.Composable
import de.talnolor.model.TripSearchRequestFilter

class SurfaceLevel2Content(
    val content: (String, Int) -> Unit,
    val items: ArrayList<TripSearchRequestFilter>,
    val indices: Map<String, Int>
) {
    @Composable
    fun SurfaceScope.Content() {
        // Items are drawn in list order.
        for (e in items) {
            SurfaceItem(
                content = SurfaceItemContent(e, indices, content)
            )
        }
    }
}
