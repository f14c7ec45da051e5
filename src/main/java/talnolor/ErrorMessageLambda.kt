/*
 * Builds a number-parsing error message only when invoked. The message combines the rejected text,
 * what the consumer at index expects, and the message from source.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlin.jvm.internal.Lambda
import kotlinx.datetime.internal.format.parser.NumberConsumptionError
import kotlinx.datetime.internal.format.parser.NumberSpanParserOperation

internal class ErrorMessageLambda(
    val text: String,
    val items: NumberSpanParserOperation<Any>,
    val index: Int,
    val source: NumberConsumptionError
) : Lambda<Any>(0), Function0<Any> {
    /**
     * The message is only built when invoked; index must be valid for items.consumers.
     */
    override fun invoke(): Any {
        val token = items.consumers.get(index)
        // For text "ab", the result starts "Can not interpret the string 'ab' as ".
        return "Can not interpret the string '" + text + "' as " + token.whatThisExpects + ": " + source.errorMessage()
    }
}
