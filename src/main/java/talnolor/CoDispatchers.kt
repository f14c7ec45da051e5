package talnolor

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers the shop's loaders run on: I/O, and background work that is not I/O. */
class CoDispatchers {
    val io: CoroutineDispatcher = Dispatchers.IO

    fun background(): CoroutineDispatcher = Dispatchers.Default
}
