package talnolor

import kotlinx.coroutines.Dispatchers
import java.io.InputStream

/**
 * Wraps this stream in a StreamReader with Dispatchers.IO as its dispatcher.
 */
fun InputStream.createReader(): StreamReader {
    return StreamReader(
        reader = ByteStreamReader(inputStream = this),
        dispatcher = Dispatchers.IO
    )
}
