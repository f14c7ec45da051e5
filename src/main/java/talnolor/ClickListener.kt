package talnolor

import android.view.View

/** The parameters of the map that a map button acts on; a new instance for each change. */
class MapParams

/** What a map button does with the map parameters it was last given. */
fun interface ClickParams {
    fun onClick(mapParams: MapParams)
}

/** A map button's click: hands [mapParams] to [clickParams], when there is one. */
class ClickListener(private val clickParams: ClickParams?, private val mapParams: MapParams) : View.OnClickListener {
    override fun onClick(view: View) {
        clickParams?.onClick(mapParams)
    }
}
