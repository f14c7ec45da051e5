package talnolor

import de.rendavia.mticket.helper.RegexFormatter

/** A check of a field's value; [message] is shown when it fails ("%value%" stands for the value). */
abstract class Validator(@JvmField var message: String?) {
    @JvmField
    var failed = false

    /** Checks the field's pending input when [input] is true, else its stored value. */
    abstract fun validate(viewType: ViewType, input: Boolean): Boolean
}

/** A field's validators and the message of the last one that failed. */
class ValidatorList : ArrayList<Validator>() {
    @JvmField
    var message: String? = null

    fun hasFailure(): Boolean = any { it.failed }
}

/** The field must hold more than white space. */
class RequiredValidator(viewType: ViewType, message: String) : Validator(message) {
    override fun validate(viewType: ViewType, input: Boolean): Boolean = !viewType.isEmptyValue(input)
}

/** An empty field passes; any other value must satisfy [check]. */
private class ValueValidator(message: String?, private val check: (String) -> Boolean) : Validator(message) {
    override fun validate(viewType: ViewType, input: Boolean): Boolean {
        val value = viewType.resolveValue(input)
        return value.isNullOrEmpty() || check(value)
    }
}

object ValidatorFactory {

    /** The validators of a field's validation rules; an unknown rule type throws. */
    @JvmStatic
    fun create(viewType: ViewType, rules: List<ValidationRule>): Collection<Validator> = rules.map { rule ->
        when (rule.type) {
            "required" -> RequiredValidator(viewType, rule.message.orEmpty())
            "regex" -> RegexFormatter.createPatternFromPHP(rule.value.orEmpty()).let { pattern ->
                ValueValidator(rule.message) { pattern.matcher(it).matches() }
            }
            "min_length" -> ValueValidator(rule.message) { it.length >= rule.value!!.toInt() }
            "max_length" -> ValueValidator(rule.message) { it.length <= rule.value!!.toInt() }
            else -> throw IllegalArgumentException("Unknown validation " + rule.type)
        }
    }
}
