/*
 * Serializable rental booking properties in which every field is nullable and defaults to null, so
 * absent keys decode to null. SerialName fixes the serialized type name regardless of this class's
 * package, and usage overrides the BookingPropertiesBase member.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.spf.service.NextbikeBookingStateProperties")
data class NextbikeBookingStateProperties(
    val rentalId: String? = null,
    val code: String? = null,
    val bikeType: String? = null,
    val bikeNumber: String? = null,
    val lockTypes: List<String>? = null,
    val returnViaApp: Boolean? = null,
    val startLocation: Location? = null,
    val endLocation: Location? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val providedReferenceIds: ProvidedReferenceIds? = null,
    val bookee: Bookee? = null,
    override val usage: BookingUsage? = null,
) : BookingPropertiesBase()
