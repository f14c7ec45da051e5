package talnolor

object FieldLookup {

    /** The field named [name] among [fields]. */
    @JvmStatic
    fun findField(name: String, fields: List<FieldDefinition>?): FieldDefinition? = fields?.firstOrNull { it.name == name }
}
