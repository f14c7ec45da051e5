/*
 * Serializable GIS search request around a reference location, a search strategy and
 * preselections; date and time default to null and snapCoordinates defaults to true.
 */
package talnolor

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_GisSearch")
class GisSearchRequest(
    private var refLoc: HCILocation,
    private var strategy: SearchStrategy,
    private var preselectionL: List<Preselection>,
    private var date: String? = null,
    private var snapCoordinates: Boolean = true,
    private var time: String? = null,
) : ServiceRequest()
