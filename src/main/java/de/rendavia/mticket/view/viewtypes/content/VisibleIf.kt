package de.rendavia.mticket.view.viewtypes.content

import de.rendavia.mticket.view.viewtypes.ViewType
import java.util.regex.Pattern

/** When a form field is shown; every rule is bound to its field. */
abstract class VisibleIf(val viewType: ViewType)

/** The field is always shown. */
class VisibleIfAlways(viewType: ViewType) : VisibleIf(viewType)

/** The field is never shown. */
class VisibleIfNever(viewType: ViewType) : VisibleIf(viewType)

/** The field is shown while the value of the field named fieldEqualTo matches pattern. */
class VisibleIfCondition(viewType: ViewType, val pattern: Pattern, val fieldEqualTo: String) : VisibleIf(viewType)
