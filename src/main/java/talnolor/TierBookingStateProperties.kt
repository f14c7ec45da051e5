/*
 * Booking state properties whose fields are all nullable and default to null, so absent keys
 * decode as null. The keys startedAt and endedAt map to startTime and endTime.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A fixed class serial name keeps the serialized type id independent of this Kotlin package and
 * class name.
 */
@Serializable
@SerialName("de.talnolor.spf.service.TierBookingStateProperties")
data class TierBookingStateProperties(
    val batteryLevel: Int? = null,
    @SerialName("startedAt")
    val startTime: String? = null,
    @SerialName("endedAt")
    val endTime: String? = null,
    val providedReferenceIds: ProvidedReferenceIds? = null,
    val bookee: Bookee? = null,
    override val usage: BookingUsage? = null,
    val vehicleCode: Int? = null,
    val licensePlate: String? = null,
    val rentalId: String? = null,
    val startLocation: Location? = null,
    val endLocation: Location? = null,
) : BookingPropertiesBase()
