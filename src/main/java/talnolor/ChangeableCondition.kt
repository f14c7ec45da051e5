package talnolor

/** When a field may be changed, as the service's "changeableif" says: "never" keeps it fixed. */
open class ChangeableCondition(val type: String? = null) {
    open fun isSatisfied(): Boolean = type != "never"
}

/** A field without a "changeableif" rule may always be changed. */
class DefaultChangeableCondition : ChangeableCondition()
