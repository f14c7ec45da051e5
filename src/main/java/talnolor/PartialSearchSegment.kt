/*
 * Serializable holder of a search segment between two required locations, each end also carrying
 * optional date and time strings and an optional integer field; every property is a private var,
 * and all but the locations default to null.
 */
package talnolor

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIPartialSearchSegment")
class PartialSearchSegment(

    @Required
    private var beginLoc: Location,

    @Required
    private var endLoc: Location,

    private var beginDate: String? = null,

    private var beginSupplChgTime: Int? = null,

    private var beginTime: String? = null,

    private var endDate: String? = null,

    private var endSupplChgTime: Int? = null,

    private var endTime: String? = null,

)
