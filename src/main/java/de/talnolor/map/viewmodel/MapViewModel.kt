package de.talnolor.map.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The state of a map screen: its zoom level, whether the map overlay shows, and the clicks on
 * the map.
 */
class MapViewModel : ViewModel() {

    /** The map's zoom level (MapZoomHandler keeps only positive ones). */
    var zoom: Int = 0

    @JvmField
    val overlayVisible = MutableLiveData(false)

    /** One value for each click on the map (ViewClickListener). */
    @JvmField
    val clickEvent = MutableLiveData<Unit>()

    fun setOverlayVisible(visible: Boolean) {
        LiveDataUpdates.update(overlayVisible, visible)
    }
}

object LiveDataUpdates {

    /** Sets [value] on the main thread; observers are told only when it differs from the current one. */
    @JvmStatic
    fun <T> update(data: MutableLiveData<T>, value: T) {
        if (data.value != value) data.value = value
    }
}

object MapViewModelEvents {

    /** Emits one event: every observer of [event] is told, even of equal events in a row. */
    @JvmStatic
    fun emit(event: MutableLiveData<Unit>) {
        event.value = Unit
    }
}
