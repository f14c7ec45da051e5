/*
 * Time zone bound to a fixed UTC offset, serialized with UtcOffsetZoneSerializer.
 */
package talnolor

import java.time.ZoneId
import kotlinx.serialization.Serializable

@Serializable(with = UtcOffsetZoneSerializer::class)
class UtcOffsetZone(private val offset: UtcOffset, zoneId: ZoneId) :
    ZoneIdTimeZone(zoneId) {

    constructor(offset: UtcOffset) : this(offset, offset.toZoneId())

    companion object
}
