package talnolor

/**
 * Creates a [Formatter.Formatted] from this template and the given [args].
 */
public fun Template.newSpan(vararg args: Any?): Formatter.Formatted {
    // The spread passes args on as separate varargs rather than one array.
    return Formatter.Formatted(this, *args)
}
