package talnolor

object Formatter {
    /**
     * A template together with the arguments to fill it with.
     */
    class Formatted(val template: Template, vararg val args: Any?)
}
