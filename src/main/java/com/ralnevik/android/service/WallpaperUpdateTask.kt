/*
 * Periodic task that calls NewPictureCmd.background() and then schedules the next wallpaper
 * update. It always returns success, so no retry is requested. When scheduled tasks are
 * reinitialized, it injects its dependencies and schedules the update again.
 */
package com.ralnevik.android.service

import com.google.android.gms.gcm.GcmNetworkManager
import com.google.android.gms.gcm.GcmTaskService
import com.google.android.gms.gcm.TaskParams
import com.ralnevik.di.RalnevikComponentInjector
import com.ralnevik.event.NewPictureCmd
import com.ralnevik.service.SchedulerService

import javax.inject.Inject

import timber.log.Timber

class WallpaperUpdateTask : GcmTaskService() {

    companion object {
        /**
         * Fully qualified class name, e.g. com.ralnevik.android.service.WallpaperUpdateTask.
         */
        val Tag = WallpaperUpdateTask::class.java.name
    }

    @Inject
    lateinit var schedulerService: SchedulerService

    override fun onRunTask(taskParams: TaskParams): Int {
        Timber.d("onRunTask | tag=${taskParams.tag}")
        // Injection must run before schedulerService is read, or the lateinit access throws.
        RalnevikComponentInjector.instance.inject(this)

        NewPictureCmd.background()
        schedulerService.rescheduleWallpaperUpdate()

        return GcmNetworkManager.RESULT_SUCCESS
    }

    override fun onInitializeTasks() {
        super.onInitializeTasks()

        RalnevikComponentInjector.instance.inject(this)
        schedulerService.rescheduleWallpaperUpdate()
    }
}
