/*
 * Holds serializable subscription settings made of three parts: selected days, lead time and
 * initial notification delay. Each part carries an isEnabled flag; the lead time and delay parts
 * add a default in minutes and a list of minute values. The explicit serial names fix the type
 * names written into encoded data, so renaming or moving the Kotlin classes leaves them unchanged.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.mytrips.MyTripsSubscriptionConfiguration")
public data class MyTripsSubscriptionConfiguration(
  public val selectedDaysConfiguration: MyTripsSubscriptionConfiguration.SelectedDaysConfiguration,
  public val leadTimeConfiguration: MyTripsSubscriptionConfiguration.LeadTimeConfiguration,
  public val initialNotificationDelayConfiguration:
      MyTripsSubscriptionConfiguration.InitialNotificationDelayConfiguration,
) {
  /**
   * A plain class rather than a data class, because generated equals, hashCode and toString would
   * treat the BooleanArray by reference; the hand-written ones below use its contents.
   */
  @Serializable
  @SerialName("de.talnolor.mytrips.MyTripsSubscriptionConfiguration.SelectedDaysConfiguration")
  public class SelectedDaysConfiguration(
    public val isEnabled: Boolean,
    public val defaultSelectedDays: BooleanArray = BooleanArray(7) { false },
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (javaClass != other?.javaClass) return false

      other as MyTripsSubscriptionConfiguration.SelectedDaysConfiguration

      if (isEnabled != other.isEnabled) return false
      // Compares element by element, so two separately built arrays with the same flags still
      // count as equal.
      if (!defaultSelectedDays.contentEquals(other.defaultSelectedDays)) return false

      return true
    }

    public override fun hashCode(): Int {
      var result = isEnabled.hashCode()
      result = 31 * result + defaultSelectedDays.contentHashCode()
      return result
    }

    public override fun toString(): String {
      return "SelectedDaysConfiguration(isEnabled=$isEnabled, defaultSelectedDays=${defaultSelectedDays.contentToString()})"
    }

    public companion object
  }

  @Serializable
  @SerialName("de.talnolor.mytrips.MyTripsSubscriptionConfiguration.LeadTimeConfiguration")
  public data class LeadTimeConfiguration(
    public val isEnabled: Boolean,
    public val defaultInMinutes: Int,
    public val leadTimeValuesInMinutes: List<Int>,
  ) {
    public companion object
  }

  @Serializable
  @SerialName("de.talnolor.mytrips.MyTripsSubscriptionConfiguration.InitialNotificationDelayConfiguration")
  public data class InitialNotificationDelayConfiguration(
    public val isEnabled: Boolean,
    public val defaultInMinutes: Int,
    public val initialNotificationDelayValuesInMinutes: List<Int>,
  ) {
    public companion object
  }

  public companion object
}
