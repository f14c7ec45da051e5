package de.talnolor.haconmap.view

import android.content.Context
import android.widget.FrameLayout

/**
 * The view that shows the map. The map renderer is not part of this build, so it is a plain
 * container.
 */
open class MapView(context: Context) : FrameLayout(context)
