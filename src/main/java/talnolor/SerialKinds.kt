/*
 * Picks the kotlinx.serialization JSON write mode for a descriptor, using internal library members
 * that the file-level suppression makes reachable. unwrapDescriptor strips contextual and inline
 * wrappers so that getKind can judge the real kind of a map key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.capturedKClass
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.internal.InvalidKeyKindException
import kotlinx.serialization.json.internal.WriteMode
import kotlinx.serialization.modules.SerializersModule

fun unwrapDescriptor(descriptor: SerialDescriptor, module: SerializersModule): SerialDescriptor {
    var desc = descriptor

    // A contextual descriptor is replaced by the descriptor of the module's registered serializer,
    // which is then unwrapped again; with no captured class or no registration it stays as it is.
    if (desc.kind == SerialKind.CONTEXTUAL) {
        desc = desc.capturedKClass?.let {
            module.getContextual(it, emptyList())?.descriptor
        }?.let {
            unwrapDescriptor(it, module)
        } ?: desc
    } else if (desc.isInline) {
        desc = unwrapDescriptor(desc.getElementDescriptor(0), module)
    }

    return desc
}


internal fun Json.getKind(desc: SerialDescriptor): WriteMode {
    return when (desc.kind) {
        is PolymorphicKind -> WriteMode.POLY_OBJ
        StructureKind.LIST -> WriteMode.LIST
        // Map keys that unwrap to a primitive or an enum use MAP mode. Any other key needs
        // allowStructuredMapKeys, which writes the map as a list; without it the call throws.
        StructureKind.MAP -> {
            val keyUnboxed = unwrapDescriptor(desc.getElementDescriptor(0), serializersModule)
            when (keyUnboxed.kind) {
                is PrimitiveKind, SerialKind.ENUM -> WriteMode.MAP
                else -> if (configuration.allowStructuredMapKeys)
                    WriteMode.LIST
                else
                    throw InvalidKeyKindException(keyUnboxed)
            }
        }

        else -> WriteMode.OBJ
    }
}
