/*
 * The application class, which holds process-wide state for the watch app. onCreate publishes the
 * single instance, creates the EventBus shared by the listener service and the watch face, and
 * opens private shared preferences. The handle color and the first-start flag are read from those
 * preferences, and written back to them.
 */
package com.ralnevik

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color

import org.greenrobot.eventbus.EventBus

class WearApp : Application() {

    companion object {
        /**
         * Set in onCreate, and read statically by other components such as the listener service.
         * Reading it before onCreate runs throws UninitializedPropertyAccessException.
         */
        lateinit var instance: WearApp
            private set
    }

    lateinit var eventBus: EventBus

    private lateinit var sharedPreferences: SharedPreferences

    override fun onCreate() {
        super.onCreate()
        instance = this

        eventBus = EventBus()

        sharedPreferences = getSharedPreferences(Constants.PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Falls back to black when no color has been stored yet. The setter uses apply, which commits
     * to disk asynchronously, but later reads see the new value at once.
     */
    var handleColor: Int
        get() = sharedPreferences.getInt(Constants.SP_HANDLE_COLOR, Color.BLACK)
        set(handleColor) {
            sharedPreferences.edit().putInt(Constants.SP_HANDLE_COLOR, handleColor).apply()
        }

    /**
     * False until something stores true, so a fresh install reports that the first start has not
     * happened.
     */
    var isFirstStartHappened: Boolean
        get() = sharedPreferences.getBoolean(Constants.SP_FIRST_START_HAPPENED, false)
        set(firstStart) {
            sharedPreferences.edit().putBoolean(Constants.SP_FIRST_START_HAPPENED, firstStart).apply()
        }
}
