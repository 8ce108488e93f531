/*
 * Provides an RxJava scheduler that runs work on the libGDX render thread. Immediate actions are
 * posted to the app loop along with a render request, while delayed ones go through a libGDX
 * Timer. Each worker owns its own timer, so unsubscribing a worker clears all of its pending
 * tasks.
 */
package com.ralnevik.wallpaper

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.utils.Timer
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import rx.Scheduler
import rx.Subscription
import rx.functions.Action0
import rx.subscriptions.Subscriptions

object GdxSchedulers {
    private val MAIN_LOOP_SCHEDULER = MainLoopScheduler()

    fun mainLoopScheduler(): MainLoopScheduler {
        return MAIN_LOOP_SCHEDULER
    }

    class MainLoopScheduler : Scheduler() {
        override fun createWorker(): Worker {
            return InnerMainLoopScheduler()
        }

        internal class InnerMainLoopScheduler : Worker() {
            private val unsubscribe = AtomicBoolean(false)
            private val timer = Timer()

            override fun unsubscribe() {
                timer.clear()
                unsubscribe.set(true)
            }

            override fun isUnsubscribed(): Boolean {
                return unsubscribe.get()
            }

            override fun schedule(action: Action0, delayTime: Long, unit: TimeUnit): Subscription {
                // Only an exact zero delay goes to the render loop; a posted action cannot be
                // withdrawn, so it returns an empty subscription.
                if (delayTime == 0L) {
                    Gdx.app.postRunnable { action.call() }
                    Gdx.graphics.requestRendering()

                    return Subscriptions.empty()
                } else {
                    val task = object : Timer.Task() {
                        override fun run() {
                            action.call()
                        }
                    }

                    // The delay is truncated to whole seconds, so 1500 ms becomes 1 second and 500
                    // ms becomes 0.
                    timer.scheduleTask(task, unit.toSeconds(delayTime).toFloat())

                    return Subscriptions.create { task.cancel() }
                }
            }

            override fun schedule(action: Action0): Subscription {
                return schedule(action, 0L, TimeUnit.MILLISECONDS)
            }
        }
    }
}
