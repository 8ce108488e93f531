package com.ralnevik

import com.ralnevik.model.Config
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServers

@RunWith(RobolectricTestRunner::class)
class ConfigTest {
    private val stamp = "key.config.timestamp"
    private val stored = "key.config"
    private val day = 24L * 60 * 60 * 1000

    @Test
    fun remoteConfig_fetchedWhenMissingAndStored() {
        StubServers.start()
        val g = graph()
        g.preferences.edit().remove(stamp).remove(stored).commit()
        assertEquals(Config(tshirtEnabled = true), g.configService.retrieveConfig().toBlocking().single())
        assertTrue(g.preferences.getLong(stamp, 0) > 0)
        assertEquals("{\"tshirtEnabled\":true}", g.preferences.getString(stored, null))
    }

    @Test
    fun configurationService_freshReadBack_staleRefetched_failureGivesDefault() {
        StubServers.start()
        val g = graph()
        val sp = g.preferences
        fun retrieve() = g.configService.retrieveConfig().toBlocking().single()
        sp.edit().remove(stamp).commit()
        retrieve()
        val fetchedAt = sp.getLong(stamp, 0)

        // Fresh: the stored copy is read back (it differs from the served one), or a default when absent.
        sp.edit().putString(stored, "{\"tshirtEnabled\":false}").commit()
        assertEquals(Config(false), retrieve())
        sp.edit().remove(stored).commit()
        assertEquals(Config(), retrieve())

        // A day old: fetched again and the timestamp renewed.
        sp.edit().putLong(stamp, fetchedAt - day - 1).putString(stored, "{\"tshirtEnabled\":false}").commit()
        assertEquals(Config(true), retrieve())
        assertTrue(sp.getLong(stamp, 0) >= fetchedAt)

        // Fetch fails: a default Config, not the stored one; the stale timestamp is kept.
        sp.edit().putLong(stamp, fetchedAt - day - 1).putString(stored, "{\"tshirtEnabled\":true}").commit()
        StubServers.stop()
        try {
            assertEquals(Config(false), retrieve())
            assertEquals(fetchedAt - day - 1, sp.getLong(stamp, 0))
        } finally {
            StubServers.start()
        }
    }
}
