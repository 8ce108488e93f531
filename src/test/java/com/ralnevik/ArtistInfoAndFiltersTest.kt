/*
 * Robolectric tests that drive MainActivity through the artist info text and the filters settings
 * screen. start brings up the main screen. For pro runs it first waits for the start-up check to
 * clear "feature.pro", then writes it back, so the rest of the test runs as a pro user.
 * openFilters, tapOtherShape and navButton are shared steps: open the settings fragment, change
 * the preview shape, and press the toolbar's image button. Non-pro tests expect a change to end on
 * the purchase screen. The pro test expects tab switching, a Reload command on a shape change,
 * save to commit the shape and back to restore the saved one.
 */
package com.ralnevik

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.ralnevik.android.activity.MainActivity
import com.ralnevik.android.fragment.MainFragment
import com.ralnevik.android.fragment.PurchaseFragment
import com.ralnevik.android.fragment.SFESettingsFragment
import com.ralnevik.android.fragment.EffectFragment
import com.ralnevik.android.fragment.FilterFragment
import com.ralnevik.android.fragment.ShapeFragment
import com.ralnevik.android.widget.FixedTabStrip
import com.ralnevik.event.NewPictureCmd
import com.ralnevik.model.Shape
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ArtistInfoAndFiltersTest {
    private fun start(pro: Boolean = false): MainActivity {
        val a = startMain(pro = pro).get()
        stepUntil { a.shown() is MainFragment }
        if (pro) {
            // the start's pro check (billing answers unpaid) clears pro; make it pro again after it
            stepUntil { !a.preferences.getBoolean("feature.pro", true) }
            // commit writes synchronously, so the flag is set again before the caller's first
            // step.
            a.preferences.edit().putBoolean("feature.pro", true).commit()
        }
        return a
    }

    /**
     * JUnit runs this after each test, whether it passed or failed.
     */
    @After
    fun tearDown() = finishMains()

    @Test
    fun artistInfo_showsArtistAndTitleFadesAndOpensUrl() {
        val a = start()
        val info = a.findViewById<TextView>(R.id.tv_main_info)
        // Clicking the shown fragment's root view brings up the info text, which starts empty.
        a.shown()!!.view!!.performClick()
        stepUntil { info.text.isNotEmpty() }
        val art = a.sourceService.art.awaitFirst()
        // Artist and title are each upper-cased and joined by a newline; artist "a" with title "b"
        // gives "A\nB".
        assertEquals(art.artist.uppercase() + "\n" + art.title.uppercase(), info.text.toString())
        // After 400 ms the text has faded fully in.
        stepFor(400)
        assertEquals(1f, info.alpha)
        info.performClick()
        // nextStartedActivity takes the intent recorded by the tap; it must be ACTION_VIEW on the
        // art's imageUrl.
        val open = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals(art.imageUrl, open.dataString)
        // About 2.5 s later the text has faded out to alpha 0.
        stepFor(2500)
        assertEquals(0f, info.alpha)
    }

    private fun openFilters(a: MainActivity): SFESettingsFragment {
        a.findViewById<View>(R.id.filtersButton).performClick()
        // The as? cast yields null until the settings fragment is shown, so the fragment itself is
        // what stepUntil hands back.
        return stepUntil { a.shown() as? SFESettingsFragment }
    }

    /** Taps the first shape tile that differs from the preview; returns its shape. */
    private fun tapOtherShape(a: MainActivity, sfe: SFESettingsFragment): Shape {
        // More than two children guarantees tiles at indices 1 and 2, and only one of them can
        // equal the preview.
        val list = stepUntil { (a.findViewById<ViewGroup>(R.id.fl_settings).getChildAt(0) as? RecyclerView)?.takeIf { it.childCount > 2 } }
        // Child 0 is skipped. first throws NoSuchElementException if every remaining tile's tag
        // equals the preview.
        val tile = (1 until list.childCount).map { list.getChildAt(it) }.first { it.tag != sfe.shapeService.preview }
        tile.performClick()
        return tile.tag as Shape
    }

    /**
     * The first ImageButton among the toolbar's children; the tests press it as the save action.
     */
    private fun navButton(a: MainActivity): View =
        (0 until a.toolbar.childCount).map { a.toolbar.getChildAt(it) }.first { it is ImageButton }

    @Test
    fun nonPro_saveOpensPurchaseScreen() {
        val a = start()
        tapOtherShape(a, openFilters(a))
        // Saving a changed shape as a non-pro user leads to the purchase screen instead.
        navButton(a).performClick()
        stepUntil { a.shown() is PurchaseFragment }
    }

    @Test
    fun nonPro_backLeavesUnchangedPromptsWhenChanged() {
        val a = start()
        openFilters(a)
        // With nothing changed, back returns straight to the main screen.
        a.onBackPressed()
        stepUntil { a.shown() is MainFragment }
        tapOtherShape(a, openFilters(a))
        // After a change, the same back press leads to the purchase screen.
        a.onBackPressed()
        stepUntil { a.shown() is PurchaseFragment }
    }

    @Test
    fun pro_tabsPreviewReloadSaveCommitsBackResets() {
        val a = start(pro = true)
        var sfe = openFilters(a)
        val tabs = a.findViewById<FixedTabStrip>(R.id.fts_settings)
        // Re-read on each call because every tab puts a different fragment into fl_settings.
        val inTab = { sfe.childFragmentManager.findFragmentById(R.id.fl_settings) }
        // Pairs are tab index to the fragment class expected there; the loop ends on tab 0 so
        // tapOtherShape finds the shape list.
        for ((i, c) in listOf(1 to FilterFragment::class.java, 2 to EffectFragment::class.java, 0 to ShapeFragment::class.java)) {
            tabs.getChildAt(i).performClick()
            stepUntil { c.isInstance(inTab()) }
        }
        val reloads = mutableListOf<NewPictureCmd>()
        // Subscribed before the tap so that the Reload sent on a preview change is captured.
        val sub = NewPictureCmd.observe().subscribe { reloads += it }
        val shape = tapOtherShape(a, sfe)
        stepUntil { sfe.shapeService.preview == shape && NewPictureCmd.Reload in reloads }
        sub.unsubscribe()
        navButton(a).performClick()
        // Save pops the whole back stack back to the main screen.
        stepUntil { a.supportFragmentManager.backStackEntryCount == 0 && a.shown() is MainFragment }
        // Both selected and preview end as the saved shape.
        stepUntil { sfe.shapeService.selected == shape && sfe.shapeService.preview == shape }

        sfe = openFilters(a)
        val other = tapOtherShape(a, sfe)
        stepUntil { sfe.shapeService.preview == other }
        // Back discards the unsaved preview: it returns to the saved shape, and selected stays
        // unchanged.
        a.onBackPressed()
        stepUntil { a.shown() is MainFragment && sfe.shapeService.preview == shape && sfe.shapeService.selected == shape }
    }
}
