/*
 * Holds XML output settings copied once from a Builder at construction; every property is a val,
 * so the config never changes afterwards.
 */
package talnolor

class XmlConfig(builder: Builder){
    val indentString: String = builder.indentString
    val indentEnabled = builder.indentEnabled
    // Without an explicit config a default one is built from the builder's settings
    val serializersModule = builder.serializersModule
        ?: SerializersModuleConfigImpl(
            builder.encodeDefaultFlag
                ?: (builder.serializersModule as? SerializersModuleConfigImpl)?.encodeDefaultFlag
                ?: false,
            builder.encodeDefault,
            builder.unknownChildHandler ?: defaultUnknownChildHandler,
            null,
            false,
            false
        )
    val xmlDeclMode = builder.xmlDeclMode
    val encodeDefaultConfig = builder.encodeDefaultConfig
    val prettyPrint = builder.prettyPrint
    /**
     * Only indentEnabled and encodeDefaultConfig can be changed; every other setting is a fixed
     * val, and the Int argument is never read.
     */
    class Builder(@Suppress("UNUSED_PARAMETER") ignored: Int) {
        val indentString: String = ""
        var indentEnabled: Boolean = true
        val unknownChildHandler: UnknownChildHandler? = defaultUnknownChildHandler
        val serializersModule: SerializersModuleConfig? = null
        val encodeDefaultFlag: Boolean? = null
        val encodeDefault = SerializersModuleConfig.EncodeDefault.ANNOTATED
        val xmlDeclMode = XmlDeclMode.None
        val prettyPrint = true
        var encodeDefaultConfig : XmlVersion = XmlVersion.XML11

        /**
         * Delegates with 0, so it gives the same defaults as the main constructor.
         */
        @Deprecated("")
        constructor() : this(0)
    }

    companion object {
        /**
         * Namespace URIs for XML Schema instance attributes and for the reserved xml prefix.
         */
        val wellKnownNamespaces = arrayOf(
            "http://www.w3.org/2001/XMLSchema-instance",
            "http://www.w3.org/XML/1998/namespace"
        )
        /**
         * One shared handler, used both as the Builder default and as the fallback when the
         * serializers config is built.
         */
        val defaultUnknownChildHandler =
            DefaultUnknownChildHandler()
    }
}
