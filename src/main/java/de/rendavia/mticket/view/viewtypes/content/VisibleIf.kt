package de.rendavia.mticket.view.viewtypes.content

import java.util.regex.Pattern
import talnolor.ViewType
import talnolor.VisibilityCondition

/** The field is always shown. */
class VisibleIfAlways(viewType: ViewType) : VisibilityCondition(viewType) {
    override fun isSatisfied(): Boolean = true
}

/** The field is never shown. */
class VisibleIfNever(viewType: ViewType) : VisibilityCondition(viewType) {
    override fun isSatisfied(): Boolean = false
}

/** The field is shown while the value of the field named fieldEqualTo matches pattern. */
class VisibleIfCondition(viewType: ViewType, val pattern: Pattern, val fieldEqualTo: String) : VisibilityCondition(viewType) {
    override fun isSatisfied(): Boolean {
        val other = viewType.layoutField.blockView.parentLayout.fields.firstOrNull { it.definition.name == fieldEqualTo }
        return pattern.matcher(other?.viewType?.value.orEmpty()).matches()
    }
}
