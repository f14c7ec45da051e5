/*
 * Returns true only when both arguments are non-null Boolean true values.
 */
package talnolor

class BothTrueCombiner : Function2<Any?, Any?, Any> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        return (p1 as Boolean?) == true && (p2 as Boolean?) == true
    }
}
