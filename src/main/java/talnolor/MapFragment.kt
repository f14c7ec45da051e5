package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import de.talnolor.map.viewmodel.MapViewModel

/**
 * The map screen (MapFragmentContent): the map while mapState's mapVisible is true, else the
 * events. Its host offers the view navigation (ViewNavigationHost).
 */
class MapFragment : Fragment() {

    val mapState = MapState()
    val mapViewModel: MapViewModel by viewModels()
    val eventResourceProvider = EventResourceProvider()

    fun provideTalnolorViewNavigation(): ViewNavigation = requireViewNavigation()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            val content = MapFragmentContent(this@MapFragment)
            setContent { content() }
        }
}

/** What the map screen shows: the map while mapVisible is true, else the events. */
class MapState {
    val mapVisible = mutableStateOf(true)
}

/** The event groups of the server info loaded at start (none before a load succeeded). */
class EventResourceProvider {
    val eventGroups: List<EventGroupInfo>
        get() = ServerInfoStore.bundle?.talnolorServerInfo?.eventGroupConfiguration?.groups.orEmpty()
}
