package de.talnolor.maps.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import de.talnolor.haconmap.view.MapView
import de.talnolor.map.viewmodel.MapViewModel
import talnolor.OnLocationSearchListener
import talnolor.ViewClickListener
import talnolor.ViewNavigation

/**
 * The map content of a screen: the map view (the renderer's view) bound to the screen's map view
 * model, so that a click on the map reaches the view model's clickEvent. Its content is made by
 * initContent(): by its creator, or after inflation when it comes from a layout.
 */
open class DefaultMapContent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val mapView = MapView(context)
    private var hasLiveMapButtons = false
    private var onLocationSearchListener: OnLocationSearchListener? = null

    fun initContent() {
        addView(mapView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initContent()
    }

    open fun bind(
        lifecycleOwner: LifecycleOwner,
        fragmentManager: FragmentManager,
        mapViewModel: MapViewModel,
        talnolorViewNavigation: ViewNavigation
    ) {
        mapView.setOnClickListener(ViewClickListener(1, mapViewModel))
    }

    /** Keeps the map's content clear of what covers its top. */
    open fun setPaddingTop(paddingTop: Int) {
        mapView.setPadding(0, paddingTop, 0, 0)
    }

    open fun setHasLiveMapButtons(hasLiveMapButtons: Boolean) {
        this.hasLiveMapButtons = hasLiveMapButtons
    }

    open fun setOnLocationSearchListener(listener: OnLocationSearchListener?) {
        onLocationSearchListener = listener
    }
}
