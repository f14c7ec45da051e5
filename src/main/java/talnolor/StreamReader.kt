package talnolor

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.jvm.javaio.toByteReadChannel
import kotlinx.coroutines.Dispatchers
import java.io.InputStream

/**
 * Wraps this stream in a channel that reads it with Dispatchers.IO as its dispatcher.
 */
fun InputStream.createReader(): ByteReadChannel {
    return toByteReadChannel(
        context = Dispatchers.IO
    )
}
