/*
 * Function object switched by kind: kind 0 casts its argument to a semantics receiver and returns
 * Unit, while any other kind resolves a nullable serializer for a class.
 */
@file:OptIn(InternalSerializationApi::class)

package talnolor

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import kotlin.reflect.KClass
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.serializerOrNull

class SchemaLambda(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                value as SemanticsPropertyReceiver
                Unit
            }
            else -> {
                value as KClass<Any>
                // Without a generated serializer, interfaces fall back to a polymorphic serializer
                // and other classes give null.
                val serializer = value.serializerOrNull() ?: if (value.java.isInterface) {
                    PolymorphicSerializer(value)
                } else {
                    null
                }
                serializer?.let {
                    it.nullable
                }
            }
        }
    }
}
