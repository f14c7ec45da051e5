/*
 * Returns a SourceModifier for source and keeps it in the composer passed as p2. The stored value
 * is reused across calls, and a new one is built and stored through D only when needed.
 */
package talnolor

import talnolor.ak1
import kotlin.jvm.internal.Lambda

class RememberLambda(val source: ModifierSource) : Lambda<SourceModifier?>(3),
    Function3<androidx.compose.ui.f?, ak1, Int, SourceModifier?> {

    override fun invoke(p1: androidx.compose.ui.f?, p2: ak1, p3: Int): SourceModifier? {
        val composer: ak1 = p2
        composer.K(-1415685722)
        val key = source

        val changed = composer.J(key)
        var value: Any? = composer.f()
        // Create a new value only when the key changed or nothing is remembered yet
        if (changed || value === ak1.a.a) {
            value = SourceModifier(key)
            composer.D(value)
        }
        // The slot is typed Any?, so this cast also lets a null value through.
        val result = value as SourceModifier?
        composer.C()
        return result
    }
}
