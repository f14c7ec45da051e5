/*
 * Draws the two faces of the map screen in Compose. showMap hosts the classic map view under a
 * button that hides it, and showEvents lists the event group names above a button that brings the
 * map back. Neither composable switches screens itself: both only write mapState.mapVisible, and
 * whatever reads that state picks which face to show.
 */
package talnolor

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import de.talnolor.android.R
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.view.DefaultMapContent

object MapComposables {

    /**
     * The map (DefaultMapContent bound to the screen and the navigation of its host activity), with
     * a button that switches the screen to the events.
     */
    @Composable
    fun showMap(
        activity: FragmentActivity,
        lifecycleOwner: LifecycleOwner,
        fragmentManager: FragmentManager,
        mapViewModel: MapViewModel,
        mapState: MapState
    ) {
        Box(Modifier.fillMaxSize()) {
            // The factory runs once, when the view is first created, not on each recomposition, so
            // the map content is set up and bound a single time per view.
            AndroidView(
                factory = { context ->
                    DefaultMapContent(context).apply {
                        initContent()
                        // The cast throws ClassCastException when the host activity does not
                        // implement ViewNavigationHost.
                        bind(lifecycleOwner, fragmentManager, mapViewModel, (activity as ViewNavigationHost).getViewNavigation())
                    }
                },
                modifier = Modifier.fillMaxSize()
            )
            // mapVisible is Compose state, so this write makes its readers recompose and switch to
            // the events. The button is declared after the map, so it draws on top of it, anchored
            // bottom-centre.
            Button(onClick = { mapState.mapVisible.value = false }, modifier = Modifier.align(Alignment.BottomCenter).padding(16.dp)) {
                Text(stringResource(R.string.haf_events))
            }
        }
    }
}

object EventComposables {

    /** The event groups, with a button that switches the screen back to the map. */
    @Composable
    fun showEvents(
        mapState: MapState,
        eventResourceProvider: EventResourceProvider,
        activity: FragmentActivity,
        viewNavigation: ViewNavigation
    ) {
        Column(Modifier.fillMaxSize().padding(16.dp)) {
            // eventGroups is read again on each composition. Before server info has loaded it is
            // empty, and only the button shows.
            for (group in eventResourceProvider.eventGroups) {
                // A group without a name still gets a row, with empty text.
                Text(group.name.orEmpty(), Modifier.padding(vertical = 8.dp))
            }
            Button(onClick = { mapState.mapVisible.value = true }) {
                Text(stringResource(R.string.haf_map))
            }
        }
    }
}
