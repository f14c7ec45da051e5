/*
 * Builds, when invoked, the error text for two conflicting values assigned to one parser field;
 * the suppression allows reaching the internal AssignableField type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlin.jvm.internal.Lambda
import kotlinx.datetime.internal.format.parser.AssignableField

internal class ConflictingValueMessage(
  private val firstValue: Any?,
  private val secondValue: String?,
  private val property: AssignableField<*, *>,
) : Lambda<Any>(0), () -> Any {
  public override fun invoke(): String = "" +
      "Attempting to assign conflicting values '$firstValue' and '$secondValue' to field '${property.name}'"
}
