package talnolor

class SchemaLambda(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(kindArg: Any?): Any? {
        // Kind 0 only casts its argument and returns Unit. Other kinds return a nullable
        // serializer or null.
        return when (kind) {
            0 -> {
                kindArg as SemanticsReceiver
                Unit
            }
            else -> {
                kindArg as KotlinClass
                // An interface without its own serializer falls back to a polymorphic one. Other
                // classes without a serializer yield null.
                val serializer = serializerOrNull(kindArg) ?: if (isInterface(kindArg)) {
                    PolymorphicSerializer(kindArg)
                } else {
                    null
                }
                serializer?.let {
                    nullable(it)
                }
            }
        }
    }
}
