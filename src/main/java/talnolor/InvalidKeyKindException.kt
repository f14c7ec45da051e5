package talnolor

import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Thrown when a map key is neither primitive nor an enum and structured map keys are not allowed.
 */
class InvalidKeyKindException(keyDescriptor: SerialDescriptor) : SerializationException(
    "Map key '${keyDescriptor.serialName}' of kind ${keyDescriptor.kind} is neither primitive nor an enum; " +
        "such keys need allowStructuredMapKeys"
)
