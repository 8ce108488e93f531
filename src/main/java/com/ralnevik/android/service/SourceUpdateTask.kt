/*
 * Runs a scheduled update for one source, blocks until it finishes, then schedules that source's
 * next update. Any failure is logged and reported as RESULT_RESCHEDULE so the task is retried.
 * When scheduled tasks are reinitialized, every source update is rescheduled.
 */
package com.ralnevik.android.service

import com.google.android.gms.gcm.GcmNetworkManager
import com.google.android.gms.gcm.GcmTaskService
import com.google.android.gms.gcm.TaskParams
import com.ralnevik.Extras
import com.ralnevik.di.RalnevikComponentInjector
import com.ralnevik.service.SourceService

import javax.inject.Inject

import timber.log.Timber

class SourceUpdateTask : GcmTaskService(), Extras {

    @Inject
    lateinit var sourceService: SourceService

    override fun onRunTask(taskParams: TaskParams): Int {
        Timber.d("onRunTask | tag=${taskParams.tag}")
        RalnevikComponentInjector.instance.inject(this)
        // getString yields null when the extras lack this key, and that null reaches both service
        // calls.
        val id = taskParams.extras.getString(sourceId, null)

        try {
            // Blocks this worker thread until the update completes; a stream error is rethrown
            // here, which skips the reschedule.
            sourceService.update(id).toBlocking().subscribe()
            sourceService.rescheduleSourceUpdate(id)
        } catch(e: Exception) {
            Timber.e(e)
            return GcmNetworkManager.RESULT_RESCHEDULE
        }

        return GcmNetworkManager.RESULT_SUCCESS
    }

    override fun onInitializeTasks() {
        super.onInitializeTasks()

        RalnevikComponentInjector.instance.inject(this)
        sourceService.rescheduleSourceUpdates()
    }
}
