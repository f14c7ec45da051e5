/*
 * Runs as WorkManager work that walks the resource entries of the stored manifest, takes each
 * entry's file from ResourceLoader's storage or downloads it, and hands that file on. The
 * receivers are the shared TickeosLibraryInternal.pendingResources list, which is locked while
 * matching entries are taken out, and resourceListeners. Both are called back on the main thread
 * through posted Handler tasks. Listeners also hear when loading starts and when it ends, around
 * the loop.
 */
package de.rendavia.mticket.services.resources

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.work.Worker
import androidx.work.WorkerParameters
import kotlinx.coroutines.runBlocking
import talnolor.BroadcastRegistry
import talnolor.Logger
import talnolor.ResourceLoader
import talnolor.TickeosLibraryInternal

/**
 * Downloads the resources that the shop's manifest lists and that are not stored yet. Each resource
 * that TickeosLibraryInternal.loadResource parked while this ran is delivered (on the main thread) once
 * its file is there.
 */
class ResourceWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        var failed = false
        notifyLoading(true)
        for (entry in BroadcastRegistry.get(applicationContext).shopData().resources) {
            val file = try {
                // An existing file is reused, so only absent files are downloaded, and the
                // download blocks this worker thread.
                ResourceLoader.file(applicationContext, entry.getKey()).takeIf { it.exists() }
                    ?: runBlocking { ResourceLoader.download(applicationContext, entry.getKey()) }
            } catch (e: Exception) {
                Logger.log("ResourceWorker", e)
                failed = true
                // A failed entry does not stop the loop, so the remaining entries are still
                // fetched.
                continue
            }
            // Filtering and removing happen under one lock, so no parked resource can be added
            // between the match and its removal.
            val pending = synchronized(TickeosLibraryInternal.pendingResources) {
                TickeosLibraryInternal.pendingResources.filter { it.matchesKey(entry) }
                    .also { TickeosLibraryInternal.pendingResources.removeAll(it) }
            }
            pending.forEach { resource -> Handler(Looper.getMainLooper()).post { resource.processFile(file) } }
            Handler(Looper.getMainLooper()).post { TickeosLibraryInternal.resourceListeners.forEach { it.onResourceLoaded(entry, file) } }
        }
        notifyLoading(false)
        // One failed entry makes the whole run a failure, even though the other files were
        // delivered.
        return if (failed) Result.failure() else Result.success()
    }

    private fun notifyLoading(isLoading: Boolean) =
        Handler(Looper.getMainLooper()).post { TickeosLibraryInternal.resourceListeners.forEach { it.onLoadingChanged(isLoading) } }
}
