/*
 * Holds one jd1 wrapping ComposableContentLambda's shared instance, built when this object is
 * first initialized.
 */
package talnolor

object ComposableHolder {
    @JvmField
    val content =
        jd1(
            -426398407,
            ComposableContentLambda.INSTANCE,
            false,
        )
}
