package talnolor

/** When a form field is shown; every rule is bound to its field. */
abstract class VisibilityCondition(val viewType: ViewType) {
    abstract fun isSatisfied(): Boolean
}
