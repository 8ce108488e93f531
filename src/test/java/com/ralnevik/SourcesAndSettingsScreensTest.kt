/*
 * Drives the sources and settings screens of MainActivity through their views under Robolectric.
 * setUp allows adult sources, selects only the first source and gives every source fresh stored
 * state in Realm, so each test starts from one known selection. The helpers click a view and then
 * idle the main looper, lay out the source grid so any cell can be found, and press the toolbar's
 * save button. The tests cover picking, clearing and refusing sources, local pictures picked
 * through a document chooser with their rotation, and the settings controls loading stored values
 * and writing changes back.
 */
package com.ralnevik

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import com.google.android.gms.gcm.GcmNetworkManager
import com.ralnevik.android.RalnevikApplication
import com.ralnevik.android.activity.MainActivity
import com.ralnevik.android.fragment.MainFragment
import com.ralnevik.android.fragment.PurchaseFragment
import com.ralnevik.android.fragment.SettingsFragment
import com.ralnevik.android.fragment.SourceFragment
import com.ralnevik.android.service.SourceUpdateTask
import com.ralnevik.event.NewPictureCmd
import com.ralnevik.service.SourceService
import com.ralnevik.source.FiveHundredPx
import com.ralnevik.source.Local
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.BaseCursor
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SourcesAndSettingsScreensTest {
    private lateinit var app: RalnevikApplication
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication() as RalnevikApplication
        activity = startMain(onboarded = false).get()
        app.settingsService.setAdultEnabled(true)
        // With only the first source selected it fills slot 1 and slot 2 stays empty.
        activity.sourceService.selection = listOf(SourceService.all[0])
        Realm.getDefaultInstance().executeTransaction { r -> SourceService.all.forEach { it.initState(r) } }
    }

    /**
     * Runs what has been posted to the main looper so far, so a click's effects are in place
     * before the checks.
     */
    private fun idle() = ShadowLooper.idleMainLooper()

    private fun <T : View> view(id: Int) = activity.findViewById<T>(id)

    private fun click(id: Int) {
        view<View>(id).performClick()
        // Idling after each click lets posted work, such as a change of fragment, run before the
        // next step.
        idle()
    }

    private fun openSources(): RecyclerView {
        click(R.id.sourcesButton)
        // Fails at once if the sources button did not open SourceFragment.
        assertTrue(activity.shown() is SourceFragment)
        return view(R.id.rv_sources)
    }

    // Lays the grid out large enough to hold every cell, then finds the source's cell.
    private fun cell(grid: RecyclerView, source: Any): TextView {
        val spec = View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)
        // Without a layout the grid binds no view holders, findViewHolderForAdapterPosition
        // returns null and the !! below throws.
        grid.measure(spec, spec)
        grid.layout(0, 0, 4000, 4000)
        // Cells follow the order of SourceService.all, so a source's index there is its adapter
        // position.
        return grid.findViewHolderForAdapterPosition(SourceService.all.indexOf(source))!!.itemView as TextView
    }

    /**
     * The save action is taken to be the toolbar's first ImageButton child; first throws if there
     * is none.
     */
    private fun save() {
        (0 until activity.toolbar.childCount).map { activity.toolbar.getChildAt(it) }
            .first { it is ImageButton }.performClick()
        idle()
    }

    /**
     * Text of a selection slot as a String, so it compares with string literals.
     */
    private fun slot(id: Int) = view<TextView>(id).text.toString()

    @Test
    fun sourcesScreen_pickOneSavesReschedulesAndReloads() {
        val grid = openSources()
        assertEquals(SourceService.all.size, grid.adapter!!.itemCount)
        assertEquals("UNSPLASH", slot(R.id.tv_sources_source_1))

        // Clicking the selected first source unselects it, so Landscapes takes slot 1, showing
        // category and site on two lines.
        cell(grid, SourceService.all[0]).performClick()
        cell(grid, FiveHundredPx.Landscapes).performClick()
        assertEquals("LANDSCAPES\n500px", slot(R.id.tv_sources_source_1))

        val posted = mutableListOf<NewPictureCmd>()
        val sub = NewPictureCmd.observe().subscribe { posted.add(it) }
        save()
        sub.unsubscribe()
        assertEquals(listOf(FiveHundredPx.Landscapes), activity.sourceService.selection)
        // Saving schedules one source update task per selected source, tagged with the source's
        // id.
        assertEquals(listOf(FiveHundredPx.Landscapes.id), GcmNetworkManager.scheduled(SourceUpdateTask::class.java).map { it.tag })
        assertTrue(posted.contains(NewPictureCmd.Reload))
        assertTrue(activity.shown() is MainFragment)
    }

    @Test
    fun sourcesScreen_nsfwRefused_clearFrees_emptyWarns_secondNeedsPro() {
        // With adult sources off, clicking the NSFW cell shows a toast and fills no slot.
        app.settingsService.setAdultEnabled(false)
        val grid = openSources()
        val nude = cell(grid, FiveHundredPx.Nude)
        assertEquals("NSFW", nude.text.toString())
        nude.performClick()
        assertEquals("Disabled category", ShadowToast.getTextOfLatestToast())
        assertEquals("", slot(R.id.tv_sources_source_2))

        // Clearing slot 1 leaves no source, so save warns and stays on the sources screen.
        click(R.id.iv_sources_clear_1)
        assertEquals("", slot(R.id.tv_sources_source_1))
        save()
        assertEquals(app.getString(R.string.settings_sources_warning), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.shown() is SourceFragment)

        // Two sources fill both slots; saving them opens PurchaseFragment and the stored selection
        // stays the first source alone.
        cell(grid, FiveHundredPx.Nature).performClick()
        cell(grid, FiveHundredPx.Landscapes).performClick()
        save()
        assertTrue(activity.shown() is PurchaseFragment)
        assertEquals(listOf(SourceService.all[0]), activity.sourceService.selection)
    }

    /**
     * Cursor with one row and one column whose strings are all the given name; the test expects
     * that name to become the art's artist.
     */
    private class NameCursor(private val name: String) : BaseCursor() {
        override fun moveToFirst() = true
        override fun getColumnCount() = 1
        override fun getString(columnIndex: Int) = name
        override fun close() {}
    }

    // A JPEG start with an EXIF block holding only Orientation = value.
    private fun exifJpeg(orientation: Int): ByteArray {
        val tiff = byteArrayOf(0x4d, 0x4d, 0, 0x2a, 0, 0, 0, 8, 0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1,
            0, orientation.toByte(), 0, 0, 0, 0, 0, 0)
        val app1 = "Exif\u0000\u0000".toByteArray() + tiff
        // A JPEG segment length counts its own two length bytes, hence size plus 2; shr 8 and
        // toByte split it into high and low bytes.
        val len = app1.size + 2
        return byteArrayOf(0xff.toByte(), 0xd8.toByte(), 0xff.toByte(), 0xe1.toByte(), (len shr 8).toByte(), len.toByte()) +
            app1 + byteArrayOf(0xff.toByte(), 0xd9.toByte())
    }

    @Test
    fun localPictures_pickedImagesBecomeLocalArtsWithRotation() {
        val grid = openSources()
        // Clicking Local starts a document chooser for a result instead of selecting at once.
        cell(grid, SourceService.all.first { it is Local }).performClick()
        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MainActivity.RC_PICK_IMAGE, chooser.requestCode)
        val open = chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.action)
        assertEquals("image/*", open.type)

        val resolver = shadowOf(activity.contentResolver)
        // Each URI gets a cursor for its name and a stream with its own orientation: 6 for the
        // first and 1 for the second.
        val uris = listOf(Uri.parse("content://docs.example/1"), Uri.parse("content://docs.example/2"))
        resolver.setCursor(uris[0], NameCursor("turned.jpg"))
        resolver.setCursor(uris[1], NameCursor("plain.jpg"))
        resolver.registerInputStream(uris[0], exifJpeg(6).inputStream())
        resolver.registerInputStream(uris[1], exifJpeg(1).inputStream())
        // Two picks arrive as ClipData items, in this order.
        val picked = Intent().apply { clipData = ClipData.newRawUri("", uris[0]).apply { addItem(ClipData.Item(uris[1])) } }
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, picked)

        val local = SourceService.all.first { it is Local }
        // The arts are not in place right after the result, so the test idles until both are
        // stored.
        idleUntil { local.state.arts.size == 2 }
        assertEquals(listOf("turned.jpg", "plain.jpg"), local.state.arts.map { it.artist })
        assertEquals(uris.map { it.toString() }, local.state.arts.map { it.imageUrl })
        // The test expects orientation 6 to give 90 degrees and orientation 1 none.
        assertEquals(listOf(90f, 0f), local.state.arts.map { it.rotation })

        // A single pick comes back in data.data and replaces the earlier pictures.
        cell(grid, local).performClick()
        // The first click unselects Local and the second selects it again, which starts a new
        // chooser.
        cell(grid, local).performClick()
        val again = shadowOf(activity).nextStartedActivityForResult
        // The second URI now reports orientation 3, which the test expects to give 180 degrees.
        resolver.registerInputStream(uris[1], exifJpeg(3).inputStream())
        shadowOf(activity).receiveResult(again.intent, Activity.RESULT_OK, Intent().setData(uris[1]))
        idleUntil { local.state.arts.size == 1 }
        assertEquals("content://docs.example/2", local.state.arts.single().imageUrl)
        assertEquals(180f, local.state.arts.single().rotation)
    }

    @Test
    fun localPictures_failedPickUnselectsLocal() {
        val grid = openSources()
        // A cancelled chooser may answer with an empty intent or with none.
        for (data in listOf(Intent(), null)) {
            cell(grid, SourceService.all.first { it is Local }).performClick()
            // Local takes slot 2 while the chooser is open, since the first source holds slot 1.
            assertEquals("LOCAL", slot(R.id.tv_sources_source_2))
            val chooser = shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, data)
            idle()
            // Either cancel empties slot 2 again, so the second pass starts from the same state.
            assertEquals("", slot(R.id.tv_sources_source_2))
        }
    }

    private fun openSettings() {
        // clickMenuItem returns false when the menu has no item with this id.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_settings))
        idle()
        assertTrue(activity.shown() is SettingsFragment)
    }

    /**
     * Sets the progress and fires only the stop-tracking callback; the test relies on that
     * callback alone to store the value.
     */
    private fun stopTracking(id: Int, progress: Int) {
        val bar = view<SeekBar>(id)
        bar.progress = progress
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        idle()
    }

    @Test
    fun settingsScreen_controlsLoadAndStore() {
        val s = app.settingsService
        // Known stored values, to check that opening the screen shows each one in its control.
        s.setDim(42); s.setInterval(2); s.setDoubleTapEnabled(false); s.setWifiOnly(false); s.setOverlayEnabled(true)
        s.setRotationEnabled(true); s.setRotateOnEachScroll(true); s.setNumberOfPages(3); s.setForceScrollEnabled(false)
        openSettings()
        assertEquals(42, view<SeekBar>(R.id.sb_settings_dim).progress)
        assertEquals(2, view<SeekBar>(R.id.sb_settings_interval).progress)
        // Index 2 reads as 4 hours, matching the 14400 s that SchedulingTest expects for it.
        assertEquals("4 hours", view<TextView>(R.id.tv_settings_interval).text.toString())
        assertFalse(view<CheckBox>(R.id.cb_settings_doubletap).isChecked)
        assertFalse(view<CheckBox>(R.id.cb_settings_wifi).isChecked)
        assertTrue(view<CheckBox>(R.id.cb_settings_rotate_shape).isChecked)
        // rotate-on-each-scroll set to true shows as the full rotation button.
        assertTrue(view<CompoundButton>(R.id.rb_rotate_full).isChecked)
        // Three pages show as progress 2, so progress is pages minus one; the bar is off while
        // force scroll is off.
        assertEquals(2, view<SeekBar>(R.id.sb_settings_number_of_pages).progress)
        assertFalse(view<SeekBar>(R.id.sb_settings_number_of_pages).isEnabled)

        stopTracking(R.id.sb_settings_dim, 7)
        stopTracking(R.id.sb_settings_interval, 4)
        click(R.id.cb_settings_doubletap)
        click(R.id.cb_settings_wifi)
        click(R.id.cb_settings_rotate_shape)
        click(R.id.rb_rotate_part)
        // The compatibility box turns force scroll on, which enables the pages bar.
        click(R.id.cb_settings_compatibility)
        assertTrue(view<SeekBar>(R.id.sb_settings_number_of_pages).isEnabled)
        // Progress 0 stores one page.
        stopTracking(R.id.sb_settings_number_of_pages, 0)
        // Turning overlay off disables the rotate-shape box.
        click(R.id.cb_settings_overlay)
        assertFalse(view<CheckBox>(R.id.cb_settings_rotate_shape).isEnabled)

        assertEquals(7, s.getDim())
        assertEquals(4, s.getInterval())
        // Each click flipped its stored value: double tap and wifi-only on, rotation off, and the
        // part button clears rotate-on-each-scroll.
        assertTrue(s.getDoubleTapEnabled())
        assertTrue(s.isWifiOnly())
        assertFalse(s.getRotationEnabled())
        assertFalse(s.getRotateOnEachScroll())
        assertTrue(s.getForceScrollEnabled())
        assertEquals(1, s.getNumberOfPages())
        assertFalse(s.getOverlayEnabled())
    }

    @Test
    fun settingsScreen_adultOffPrunesSources() {
        activity.sourceService.selection = listOf(FiveHundredPx.Nude, FiveHundredPx.Nature)
        openSettings()
        // Turning adult off drops the adult source and keeps the others in order.
        click(R.id.cb_settings_adult)
        assertFalse(app.settingsService.getAdultEnabled())
        assertEquals(listOf(FiveHundredPx.Nature), activity.sourceService.selection)

        activity.sourceService.selection = listOf(FiveHundredPx.Nude)
        // Adult is off after the first click, so this pair turns it on and then off; pruning the
        // lone adult source leaves nothing, and the selection falls back to the first source.
        click(R.id.cb_settings_adult)
        click(R.id.cb_settings_adult)
        assertEquals(listOf(SourceService.all[0]), activity.sourceService.selection)
    }

    @Test
    fun settingsScreen_neverIntervalAndLiveWallpaperNeedPro() {
        app.settingsService.setInterval(1)
        openSettings()
        // Index 6 is refused: the stored interval stays 1 and the purchase screen opens.
        stopTracking(R.id.sb_settings_interval, 6)
        assertEquals(1, app.settingsService.getInterval())
        assertTrue(activity.shown() is PurchaseFragment)

        activity.onBackPressed()
        idle()
        assertTrue(activity.shown() is SettingsFragment)
        // Live wallpaper likewise stays off and opens the purchase screen.
        click(R.id.cb_settings_live_wallpaper)
        assertFalse(app.settingsService.getLiveWallpaperEnabled())
        assertTrue(activity.shown() is PurchaseFragment)
    }
}
