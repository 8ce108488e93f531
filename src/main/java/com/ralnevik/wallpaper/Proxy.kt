/*
 * Passes each sensor reading to an Rx emitter and ignores accuracy changes.
 */
package com.ralnevik.wallpaper

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener

import rx.Emitter

class Proxy : SensorEventListener {
    /**
     * Must be set before the listener is registered, or the first reading throws.
     */
    lateinit var emitter: Emitter<SensorEvent>

    override fun onSensorChanged(event: SensorEvent) {
        emitter.onNext(event)
    }
    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) = Unit
}
