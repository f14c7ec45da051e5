/*
 * Runs as unique WorkManager work. enqueue starts it only when no earlier sync is unfinished, and
 * passes the locale and completeRefresh as input data. doWork then fetches the manifest JSON,
 * writes it to the manifest file, records the sync time, optionally empties the resource
 * directory, and queues ResourceWorker. Any exception along the way is logged and ends the work as
 * a failure.
 */
package de.rendavia.mticket.services.sync.manifest

import android.content.Context
import android.os.SystemClock
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.gson.JsonObject
import de.rendavia.mticket.services.resources.ResourceWorker
import io.ktor.http.HttpMethod
import java.io.File
import kotlinx.coroutines.runBlocking
import talnolor.BroadcastRegistry
import talnolor.Logger
import talnolor.MobileService
import talnolor.PrefKey
import talnolor.PrefsUtils
import talnolor.ResourceLoader

/**
 * Fetches the shop's manifest (what the shop offers: its settings, products, shortcuts and resources) in
 * the given locale and stores it (BroadcastRegistry.shopData reads it), then has ResourceWorker fetch the
 * resources it lists. A complete refresh fetches every resource again.
 */
class ManifestSyncWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        // A missing locale becomes an empty string, so the request still goes out with "?locale="
        // and nothing after it.
        val locale = inputData.getString(KEY_LOCALE).orEmpty()
        val completeRefresh = inputData.getBoolean(KEY_COMPLETE_REFRESH, false)
        return try {
            val manifest = runBlocking {
                BroadcastRegistry.get(applicationContext).service.call<JsonObject>(HttpMethod.Get, MobileService.MANIFEST + "?locale=" + locale, null, JsonObject::class.java)
            }
            val file = File(applicationContext.filesDir, BroadcastRegistry.MANIFEST_FILE)
            // Writing to a .tmp file first and then renaming it means a half-written file does not
            // take the manifest's place.
            File(file.path + ".tmp").apply { writeText(manifest.toString()) }.renameTo(file)
            // Elapsed real time counts from boot, so this stamp only compares with other values
            // taken since the same boot.
            PrefsUtils.putLong(applicationContext, PrefKey.LAST_MANIFEST_SYNC, SystemClock.elapsedRealtime())
            if (completeRefresh) {
                // Deleting the stored files makes ResourceWorker's exists() check fail for every
                // entry, so each resource is downloaded anew.
                ResourceLoader.directory(applicationContext).listFiles()?.forEach { it.delete() }
            }
            // KEEP leaves a resource run that is already queued or running in place instead of
            // starting a second one.
            WorkManager.getInstance(applicationContext).enqueueUniqueWork(
                ResourceWorker::class.java.name, ExistingWorkPolicy.KEEP, OneTimeWorkRequest.from(ResourceWorker::class.java)
            )
            Result.success()
        } catch (e: Exception) {
            Logger.log(TAG, e)
            Result.failure()
        }
    }

    companion object {
        private const val TAG = "ManifestSyncWorker"
        const val KEY_LOCALE = "locale"
        const val KEY_COMPLETE_REFRESH = "completeRefresh"

        /** Enqueues the manifest sync; null (nothing enqueued) while one is still to run or running. */
        @JvmStatic
        fun enqueue(context: Context, locale: String, completeRefresh: Boolean): OneTimeWorkRequest? {
            val workManager = WorkManager.getInstance(context)
            val name = ManifestSyncWorker::class.java.name
            // Blocks until WorkManager answers, and any state that is not finished, such as
            // enqueued, running or blocked, counts as busy.
            if (workManager.getWorkInfosForUniqueWork(name).get().any { !it.state.isFinished }) {
                return null
            }
            val request = OneTimeWorkRequest.Builder(ManifestSyncWorker::class.java)
                .setInputData(workDataOf(KEY_LOCALE to locale, KEY_COMPLETE_REFRESH to completeRefresh))
                .build()
            // REPLACE only meets finished work here, because unfinished work already returned null
            // above.
            workManager.enqueueUniqueWork(name, ExistingWorkPolicy.REPLACE, request)
            return request
        }
    }
}
