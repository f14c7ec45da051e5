// Stand-in for the map library's view (the map renderer is a host that is not rebuilt here):
// a plain container, so that the app's map code can hold and lay out a map view.
package de.talnolor.haconmap.view

import android.content.Context
import android.widget.FrameLayout

/**
 * The view that shows the map. The map renderer is not part of this build, so it is a plain
 * container.
 */
open class MapView(context: Context) : FrameLayout(context)
