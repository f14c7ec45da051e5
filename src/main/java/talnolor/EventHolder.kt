package talnolor

import androidx.lifecycle.MutableLiveData

/** Holds the event that a screen's observers wait for. */
open class EventHolder {
    @JvmField
    val event = MutableLiveData<Event<Any?>>()
}
