package talnolor

import java.io.File

/** Told about the library's resources as the resource worker gets them (registered in TickeosLibraryInternal.resourceListeners). */
interface ResourceLoadListener {
    fun onResourceLoaded(resource: ResourceEntry, file: File?)

    fun onLoadingChanged(isLoading: Boolean)
}
