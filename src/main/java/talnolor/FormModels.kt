package talnolor

/** A block of form fields as the mobile service sends it. */
class LayoutBlock(val name: String? = null, val label: String? = null, var fields: MutableList<FieldDefinition> = ArrayList()) {

    /** A copy with its own list of the same fields. */
    fun duplicate(): LayoutBlock = LayoutBlock(name, label, ArrayList(fields))

    fun findField(name: String): FieldDefinition? = fields.firstOrNull { it.name == name }
}

/** One choice of a selection field: the value sent and the label shown. */
class FieldOption(val value: String = "", val label: String = "")

/** A check of a field's value: its type ("required", "regex", "min_length", "max_length"), its value and message. */
class ValidationRule(val type: String = "", val value: String? = null, val message: String? = null)

/** What went wrong with a form: the field (block and name) and the message to show there. */
class ValidationError(val blockName: String?, val name: String?, val message: String?)

/** A validation error of a field that is not shown, for its screen to handle. */
class DeferredValidationError(val viewType: ViewType, val error: ValidationError)

/** A result handed to a field, for example by the screen it opened; handled once. */
open class ResultEvent {
    var consumed = false
        private set

    fun consume() {
        consumed = true
    }
}

/** A result that carries the field's new value. */
class ValueResultEvent(val value: String?) : ResultEvent()
