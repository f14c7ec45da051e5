package talnolor

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KMutableProperty0

/**
 * Read-only views of serialized backing properties.
 */
object PropertyDelegates {

    /**
     * Reads [backing]. [pools] name the server pools whose answers carry the value.
     */
    fun <T> of(backing: KMutableProperty0<T>, vararg pools: String): ReadOnlyProperty<Any?, T> =
        ReadOnlyProperty { _, _ -> backing.get() }

    /**
     * Reads the list in [backing], or [default] while it is empty. [pools] name the server pools
     * whose answers carry the list.
     */
    fun <T> create(backing: KMutableProperty0<List<T>>, default: List<T>, vararg pools: String): ReadOnlyProperty<Any?, List<T>> =
        ReadOnlyProperty { _, _ -> backing.get().ifEmpty { default } }
}
