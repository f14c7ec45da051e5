/*
 * Composable entry for the map fragment: it reads the fragment's mapVisible flag and shows either
 * the map or the events view. Every argument is taken from the fragment at call time, and
 * requireActivity throws when the fragment is not attached.
 */
package talnolor

import androidx.compose.runtime.Composable

class MapFragmentContent(private val fragment: MapFragment) {

    @Composable
    operator fun invoke() {
        if (fragment.mapState.mapVisible.value) {
            MapComposables.showMap(
                fragment.requireActivity(),
                fragment.viewLifecycleOwner,
                fragment.childFragmentManager,
                fragment.mapViewModel,
                fragment.mapState
            )
        } else {
            EventComposables.showEvents(
                fragment.mapState,
                fragment.eventResourceProvider,
                fragment.requireActivity(),
                fragment.provideTalnolorViewNavigation(),
            )
        }
    }
}
