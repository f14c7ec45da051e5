/*
 * Provides two okio FileSystem helpers: one deletes everything under a directory while keeping the
 * directory itself, and one creates an empty file when none exists.
 */
package talnolor

import java.io.FileNotFoundException
import java.io.IOException

import okio.FileSystem
import okio.Path

object FileDeleter {
    @JvmStatic
    fun deleteRecursively(fileSystem: FileSystem, path: Path) {
        // A missing directory counts as having nothing to delete, so the method returns without
        // error.
        val children = try {
            fileSystem.list(path)
        } catch (e: FileNotFoundException) {
            return
        }
        // Only the first IOException is kept. The loop goes on past failures so that as many
        // children as possible are removed, then rethrows that first exception.
        var thrown: IOException? = null

        for (child in children) {
            try {
                // Subdirectories are emptied first so that the delete below sees an empty
                // directory.
                if (fileSystem.metadata(child).isDirectory) {
                    deleteRecursively(fileSystem, child)
                }
                fileSystem.delete(child)
            } catch (e: IOException) {
                if (thrown == null) thrown = e
            }
        }

        if (thrown != null) {
            throw thrown
        }
    }

    @JvmStatic
    fun createFile(fs: FileSystem, path: Path) {
        if (!fs.exists(path)) {
            // Opening a sink creates the file, and closing it at once leaves the file empty.
            val sink = fs.sink(path, false)
            // only runtime exceptions from closing are passed on
            try {
                sink.close()
            } catch (e: RuntimeException) {
                throw e
            } catch (e: Exception) {
            }
        }
    }
}
