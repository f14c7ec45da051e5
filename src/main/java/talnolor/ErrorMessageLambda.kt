package talnolor

import kotlin.jvm.internal.Lambda

class ErrorMessageLambda(
    val text: String,
    val items: TokenList<Any>,
    val index: Int,
    val source: ErrorSource
) : Lambda<Any>(0), Function0<Any> {
    /**
     * The message is only built when invoked; index must be valid for items.entries.
     */
    override fun invoke(): Any {
        val token = items.entries.get(index)
        return "Can not interpret the string '" + text + "' as " + token.typeName + ": " + source.describe()
    }
}
