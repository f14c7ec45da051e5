package talnolor

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp

/** How a selection row shows its state. */
enum class CheckboxType { CHECKBOX, TOGGLE }

/** The content of a [ContentColumn]: rows in a column, whose hidden parts expand vertically. */
interface ExpandableScope : ColumnScope

/** A column of rows for [content]. */
@Composable
fun ContentColumn(modifier: Modifier, content: @Composable ExpandableScope.() -> Unit) {
    Column(modifier) {
        object : ExpandableScope, ColumnScope by this {}.content()
    }
}

/** A full-width row wrapper on the [backgroundColor] (ARGB) of the fourth level. */
@Composable
fun WrapperLvl4(backgroundColor: Long, content: @Composable () -> Unit) {
    Box(Modifier.fillMaxWidth().background(Color(backgroundColor)).padding(horizontal = 16.dp, vertical = 8.dp)) {
        content()
    }
}

/**
 * A row with [text] and its [icon] that the user checks and unchecks as a whole; a checkbox or a
 * switch shows the state ([checkboxType]; none without a type).
 */
@Composable
fun SelectionRow(
    text: String,
    icon: Painter? = null,
    checked: Boolean,
    checkboxType: CheckboxType?,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth().toggleable(value = checked, onValueChange = onCheckedChange),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (icon != null) {
            Image(painter = icon, contentDescription = null)
        }
        Text(text = text, modifier = Modifier.weight(1f))
        when (checkboxType) {
            CheckboxType.CHECKBOX -> Checkbox(checked = checked, onCheckedChange = null)
            CheckboxType.TOGGLE -> Switch(checked = checked, onCheckedChange = null)
            null -> Unit
        }
    }
}
