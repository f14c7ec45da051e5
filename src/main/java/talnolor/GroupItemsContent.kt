/*
 * Renders a column group: a title, then a body holding the given items.
 */
package talnolor

import androidx.compose.runtime.Composable

class GroupItemsContent(private val items: ArrayList<*>) {
    @Composable
    fun ColumnScope.Content() {
        GroupTitle(content = GroupTitleContent())

        GroupBody(GroupBodyContent(this@GroupItemsContent.items))
    }
}
