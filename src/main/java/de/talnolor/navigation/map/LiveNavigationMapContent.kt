/*
 * Wraps an inner map content view from the live navigation layout and draws a Compose overlay
 * above it. The outer view inflates that layout into itself. It then forwards binding, top
 * padding, the live map button flag and the location search listener to both its base
 * implementation and the inner view, so the two stay configured alike.
 */
package de.talnolor.navigation.map

import android.content.Context
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import de.talnolor.android.R
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.view.DefaultMapContent
import talnolor.OnLocationSearchListener
import talnolor.ViewNavigation

class LiveNavigationMapContent(context: Context) : DefaultMapContent(context, null, 0) {
    // Inner map content taken from the inflated live navigation layout
    private val navigationContent: DefaultMapContent by lazy {
        // Resolved lazily on first use, after init has inflated the layout; the !! throws if the
        // inflated layout has no R.id.map_content.
        findViewById<DefaultMapContent>(R.id.map_content)!!
    }

    init {
        initContent()
        View.inflate(context, R.layout.haf_map_content_live_navigation, this)
        findViewById<ComposeView>(R.id.composables)!!.apply {
            // The composition is disposed when the view tree's lifecycle owner is destroyed, not
            // merely when the view detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { LiveNavigationOverlay() }
        }
    }

    override fun bind(
        lifecycleOwner: LifecycleOwner,
        fragmentManager: FragmentManager,
        mapViewModel: MapViewModel,
        talnolorViewNavigation: ViewNavigation
    ) {
        // The inner view is bound first with the same arguments, then the base class binds this
        // outer view.
        navigationContent.bind(lifecycleOwner, fragmentManager, mapViewModel, talnolorViewNavigation)
        super.bind(lifecycleOwner, fragmentManager, mapViewModel, talnolorViewNavigation)
    }

    override fun setPaddingTop(paddingTop: Int) {
        super.setPaddingTop(paddingTop)
        navigationContent.setPaddingTop(paddingTop)
    }

    override fun setHasLiveMapButtons(hasLiveMapButtons: Boolean) {
        super.setHasLiveMapButtons(hasLiveMapButtons)
        navigationContent.setHasLiveMapButtons(hasLiveMapButtons)
    }

    override fun setOnLocationSearchListener(listener: OnLocationSearchListener?) {
        super.setOnLocationSearchListener(listener)
        navigationContent.setOnLocationSearchListener(listener)
    }
}
