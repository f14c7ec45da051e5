package de.rendavia.mticket.view.viewtypes

import de.rendavia.mticket.view.viewtypes.content.VisibleIf

/** A form field as the visibility rules see it. */
interface ViewType {

    /** The field's own on-demand visibility rule. */
    fun getVisibleIfOnDemand(): VisibleIf
}
