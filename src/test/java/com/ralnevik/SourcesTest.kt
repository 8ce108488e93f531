/*
 * Exercises SourceService, the image sources and SourceUpdateTask against stub servers and a Realm
 * store. setUp injects the task to reach its SourceService and resets every source's stored state
 * before each test. await subscribes to an Observable and idles until it completes or fails,
 * rethrowing any error; runTask runs the task on its own thread while the test idles. The tests
 * trace how nextArt cycles through the selected sources, how a used-up batch is fetched again, how
 * SourceState tracks its current art, and how the nightly task reschedules itself or asks for a
 * retry.
 */
package com.ralnevik

import android.os.Bundle
import com.google.android.gms.gcm.GcmNetworkManager
import com.google.android.gms.gcm.OneoffTask
import com.google.android.gms.gcm.Task
import com.google.android.gms.gcm.TaskParams
import com.ralnevik.android.service.SourceUpdateTask
import com.ralnevik.di.RalnevikComponentInjector
import com.ralnevik.model.Art
import com.ralnevik.model.SourceState
import com.ralnevik.service.SourceService
import com.ralnevik.source.FiveHundredPx
import com.ralnevik.source.Local
import com.ralnevik.source.Reddit
import com.ralnevik.util.secondsUntilMidnight
import io.realm.Realm
import io.realm.RealmList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import rx.Observable
import stubs.server.StubServers
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class SourcesTest {
    private lateinit var realm: Realm
    private lateinit var task: SourceUpdateTask
    private lateinit var service: SourceService

    @Before
    fun setUp() {
        StubServers.start()
        RuntimeEnvironment.getApplication()
        realm = Realm.getDefaultInstance()
        task = Robolectric.buildService(SourceUpdateTask::class.java).create().get()
        RalnevikComponentInjector.instance.inject(task)
        service = task.sourceService
        // The sources live as long as the process; give them this run's (empty) stored state.
        realm.executeTransaction { r -> SourceService.all.forEach { it.initState(r) } }
    }

    private fun <T> await(o: Observable<T>): T {
        var value: T? = null
        var error: Throwable? = null
        var done = false
        // An error also sets done so the wait ends; value keeps the last item emitted.
        o.subscribe({ value = it }, { error = it; done = true }, { done = true })
        idleUntil { done }
        error?.let { throw it }
        // value!! throws if the observable completed without emitting.
        return value!!
    }

    private fun runTask(params: TaskParams): Int {
        var result = -1
        // result stays -1 if onRunTask throws, since the thread then ends without assigning it.
        val t = thread { result = task.onRunTask(params) }
        idleUntil { !t.isAlive }
        return result
    }

    /**
     * first throws NoSuchElementException for an id no source has.
     */
    private fun source(id: String) = SourceService.all.first { it.id == id }

    @Test
    fun imageSources_eachSourceInTurnKeptInRealm() {
        val unsplash = source("Unsplash")
        service.selection = listOf(unsplash, Reddit.EarthPorn, FiveHundredPx.Landscapes)
        // The expected Unsplash URL asks for a width equal to the longer side of the screen.
        val size = RuntimeEnvironment.getApplication().resources.displayMetrics
            .let { maxOf(it.widthPixels, it.heightPixels) }

        val first = await(service.art)
        assertEquals("Quiet Lake", first.title)
        assertEquals("https://images.unsplash.com/photo-1000000000001-quietlake?w=$size&q=80&fm=jpg&crop=entropy&fit=max",
            first.imageUrl)

        // Each nextArt moves to the next selected source: Reddit, then 500px, then back to
        // Unsplash.
        assertEquals("Fjord at dawn [OC]", await(service.nextArt()).title)
        val reddit = Reddit.EarthPorn.state.arts
        assertEquals(50, reddit.size)
        // Every kept Reddit art links straight to a jpg, jpeg or png image.
        assertTrue(reddit.all { it.imageUrl.matches(Regex(".*\\.(jpg|jpeg|png)")) })
        assertTrue(reddit.any { it.title == "Basalt coast [OC]" })

        assertEquals("Dolomites morning", await(service.nextArt()).title)
        assertTrue(FiveHundredPx.Landscapes.state.arts.any { it.title == "Canyon bend" })

        // Back to the first source, which moves on to its next art.
        assertEquals("Fog Over Pines", await(service.nextArt()).title)
        // A new Realm instance reads the stored current art, so the move was saved.
        val stored = Realm.getDefaultInstance().where(SourceState::class.java).equalTo("id", "Unsplash").findFirst()!!
        assertEquals("Fog Over Pines", stored.current!!.title)
    }

    @Test
    fun nightlySourceRefresh_taskRefreshesAndReschedules_failureAsksReschedule() {
        val nature = FiveHundredPx.Nature
        service.selection = listOf(nature, Reddit.SkyPorn)
        // One task per selected source is scheduled, tagged with its id in selection order.
        service.rescheduleSourceUpdates()
        assertEquals(listOf(nature.id, Reddit.SkyPorn.id),
            GcmNetworkManager.scheduled(SourceUpdateTask::class.java).map { it.tag })

        val params = TaskParams(nature.id, Bundle().apply { putString(task.sourceId, nature.id) })
        // Read just before the run, so the task's own start may differ by at most 5 s.
        val midnight = secondsUntilMidnight()
        assertEquals(GcmNetworkManager.RESULT_SUCCESS, runTask(params))
        assertEquals(50, nature.state.arts.size)
        val stored = Realm.getDefaultInstance().where(SourceState::class.java).equalTo("id", nature.id).findFirst()!!
        assertEquals("Heron at the pond", stored.current!!.title)
        val next = GcmNetworkManager.scheduled(SourceUpdateTask::class.java).first { it.tag == nature.id } as OneoffTask
        assertTrue(Math.abs(next.windowStart - midnight) <= 5)
        // The window is one hour wide, starting at midnight.
        assertEquals(next.windowStart + 3600, next.windowEnd)
        assertEquals(Task.NETWORK_STATE_UNMETERED, next.requiredNetwork)
        assertEquals(nature.id, next.extras.getString(task.sourceId))

        // With the servers down the task asks for a reschedule; finally starts them again even if
        // the assertion fails.
        StubServers.stop()
        try {
            assertEquals(GcmNetworkManager.RESULT_RESCHEDULE, runTask(params))
        } finally {
            StubServers.start()
        }
    }

    @Test
    fun sourceState_currentIndexAndRange() {
        val arts = (0..2).map { Art("s", "artist$it") }
        val state = SourceState("s", arts = RealmList<Art>().apply { addAll(arts) })
        // Without a current art the index is -1, and an art outside the list gives -1 too.
        assertEquals(-1, state.currentIndex())
        assertFalse(state.indexInRange())
        state.current = Art("s", "elsewhere")
        assertEquals(-1, state.currentIndex())
        assertFalse(state.indexInRange())
        state.current = arts[1]
        assertEquals(1, state.currentIndex())
        assertTrue(state.indexInRange())
        state.current = arts[2]
        assertEquals(2, state.currentIndex())
        // At index 2 of three it is out of range, while index 1 is in range.
        assertFalse(state.indexInRange())
    }

    @Test
    fun sourceService_selectionAndIndexWrap() {
        val three = listOf(source("Unsplash"), source(Local.id), FiveHundredPx.CityAndArchitecture)
        service.selection = three
        assertEquals(three, service.selection)
        service.index = 2
        assertSame(three[2], service.current())
        // Index 3 of three wraps to 0.
        service.index = 3
        assertEquals(0, service.index)
        service.index = 1
        // A new selection resets the index to 0.
        service.selection = three.take(2)
        assertEquals(0, service.index)
        // Ids outside the selection update nothing.
        assertTrue(service.update(Reddit.SpacePorn.id).toList().toBlocking().single().isEmpty())
        assertTrue(Reddit.SpacePorn.state.arts.isEmpty())
    }

    @Test
    fun imageSource_nextArt_endOfListRefetches_localWraps() {
        val bw = FiveHundredPx.BlackAndWhite
        val first = await(bw.getArt(realm))
        val batch = bw.state.arts.toList()
        // Within a batch nextArt returns the stored object itself.
        assertSame(batch[1], await(bw.nextArt(realm)))
        // After 48 more steps the current art is the 50th and last of the batch.
        repeat(48) { await(bw.nextArt(realm)) }
        assertSame(batch.last(), bw.state.current)
        // Past the end the source fetches again: the same first title, but a new object, and again
        // 50 arts.
        val refetched = await(bw.nextArt(realm))
        assertEquals(first.title, refetched.title)
        assertNotSame(first, refetched)
        assertEquals(50, bw.state.arts.size)

        val local = SourceService.all.first { it is Local } as Local
        // Local's arts are set directly, replacing any picks.
        local.arts.clear()
        local.arts.addAll(listOf(Art(Local.id, "one", "", "content://pics/1"), Art(Local.id, "two", "", "content://pics/2")))
        assertEquals("content://pics/1", await(local.getArt(realm)).imageUrl)
        assertEquals("content://pics/2", await(local.nextArt(realm)).imageUrl)
        // Local wraps to its first picture instead of fetching again.
        assertEquals("content://pics/1", await(local.nextArt(realm)).imageUrl)
    }
}
