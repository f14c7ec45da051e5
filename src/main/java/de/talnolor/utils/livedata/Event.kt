package de.talnolor.utils.livedata

import androidx.lifecycle.MutableLiveData
import talnolor.Event

/** Hands [event] to this live data's observers. */
fun <T> MutableLiveData<Event<T>>.setEvent(event: Event<T>) {
    value = event
}
