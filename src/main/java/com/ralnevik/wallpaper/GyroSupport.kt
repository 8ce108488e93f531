/*
 * Turns accelerometer readings into a smoothed, clamped pair of tilt values streamed through
 * RxJava. Each call to values() builds a stream: subscribing registers a Proxy listener that
 * receives the emitter, and unsubscribing removes it.
 */
package com.ralnevik.wallpaper

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorManager

import javax.inject.Inject
import javax.inject.Singleton

import rx.Emitter
import rx.Observable

@Singleton
class GyroSupport @Inject
constructor(ctx: Context) {

  private val manager: SensorManager

  init {
    this.manager = ctx.getSystemService(Context.SENSOR_SERVICE) as SensorManager
  }

  fun values(): Observable<Array<Float>> {

    val sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    return if (sensor != null) {
      val proxy = Proxy()

      var lowPassX = 0f
      var lowPassY = 0f

      // Events the subscriber cannot keep up with are dropped. The filter state above is shared by
      // every subscription to this one observable.
      return Observable.create<SensorEvent>({ emitter -> proxy.emitter = emitter }, Emitter.BackpressureMode.DROP)
              .doOnSubscribe { manager.registerListener(proxy, sensor, SensorManager.SENSOR_DELAY_GAME) }
              .doOnUnsubscribe { manager.unregisterListener(proxy) }
              .map { event ->
                val x = event.values[0]
                val y = event.values[1]

                // Each step moves the average a seventh of the way toward the new reading:
                // starting at 0, a reading of 7 gives 1.
                lowPassX += (x - lowPassX) / LowPass
                lowPassY += (y - lowPassY) / LowPass

                // Scaled by 0.15, so the ±1.5 limits are reached once the filtered reading passes
                // ±10.
                var rotX = lowPassX * .15f
                var rotY = lowPassY * .15f

                if (rotX > MaxX) {
                  rotX = MaxX
                }
                if (rotX < MinX) {
                  rotX = MinX
                }
                if (rotY > MaxY) {
                  rotY = MaxY
                }
                if (rotY < MinY) {
                  rotY = MinY
                }

                arrayOf(rotX, rotY)
              }
    } else {
      // Without an accelerometer, the stream completes at once and emits nothing.
      Observable.empty<Array<Float>>()
    }
  }

  companion object {

    private val MaxX = 1.5f
    private val MinX = -1.5f

    private val MaxY = 1.5f
    private val MinY = -1.5f

    private val LowPass = 7f
  }
}
