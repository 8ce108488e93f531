package com.ralnevik

import android.app.Application
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.content.SharedPreferences
import android.support.v4.app.Fragment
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
import com.ralnevik.di.RalnevikComponentInjector
import com.ralnevik.event.NewPictureCmd
import com.ralnevik.model.Shape
import com.ralnevik.wallpaper.LiveWallpaperService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.billing.BillingHost
import stubs.server.StubServers

@RunWith(RobolectricTestRunner::class)
class MainScreensT3Test {
    private var controller: ActivityController<MainActivity>? = null
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /** The preferences the app's graph reads (the graph outlives each test's Application). */
    private fun prefs(): SharedPreferences =
        MainFragment().also { RalnevikComponentInjector.instance.inject(it) }.preferences

    private fun start(pro: Boolean = false): MainActivity {
        StubServers.start()
        BillingHost.register(app)
        prefs().edit().putBoolean("feature.pro", pro).putBoolean("onboarding.showed", true).commit()
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT")
        WallpaperManager.getInstance(app).setWallpaperComponent(ComponentName(app, LiveWallpaperService::class.java))
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val a = controller!!.get()
        t3WaitFor { shown(a) is MainFragment }
        if (pro) {
            // the start's pro check (billing answers unpaid) clears pro; make it pro again after it
            t3WaitFor { !prefs().getBoolean("feature.pro", true) }
            prefs().edit().putBoolean("feature.pro", true).commit()
        }
        return a
    }

    private fun shown(a: MainActivity): Fragment? = a.supportFragmentManager.findFragmentById(R.id.fl_main)

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        prefs().edit().putBoolean("feature.pro", false).commit()
    }

    @Test
    fun j5_artistInfo_showsArtistAndTitleFadesAndOpensUrl() {
        val a = start()
        val info = a.findViewById<TextView>(R.id.tv_main_info)
        shown(a)!!.view!!.performClick()
        t3WaitFor { info.text.isNotEmpty() }
        val art = a.sourceService.art.t3Await()
        assertEquals(art.artist.uppercase() + "\n" + art.title.uppercase(), info.text.toString())
        t3Advance(400)
        assertEquals(1f, info.alpha)
        info.performClick()
        val open = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals(art.imageUrl, open.dataString)
        t3Advance(2500)
        assertEquals(0f, info.alpha)
    }

    private fun openFilters(a: MainActivity): SFESettingsFragment {
        a.findViewById<View>(R.id.filtersButton).performClick()
        return t3WaitFor { shown(a) as? SFESettingsFragment }
    }

    /** Taps the first shape tile that differs from the preview; returns its shape. */
    private fun tapOtherShape(a: MainActivity, sfe: SFESettingsFragment): Shape {
        val list = t3WaitFor { (a.findViewById<ViewGroup>(R.id.fl_settings).getChildAt(0) as? RecyclerView)?.takeIf { it.childCount > 2 } }
        val tile = (1 until list.childCount).map { list.getChildAt(it) }.first { it.tag != sfe.shapeService.preview }
        tile.performClick()
        return tile.tag as Shape
    }

    private fun navButton(a: MainActivity): View =
        (0 until a.toolbar.childCount).map { a.toolbar.getChildAt(it) }.first { it is ImageButton }

    @Test
    fun j8_nonPro_saveOpensPurchaseScreen() {
        val a = start()
        tapOtherShape(a, openFilters(a))
        navButton(a).performClick()
        t3WaitFor { shown(a) is PurchaseFragment }
    }

    @Test
    fun j8_nonPro_backLeavesUnchangedPromptsWhenChanged() {
        val a = start()
        openFilters(a)
        a.onBackPressed()
        t3WaitFor { shown(a) is MainFragment }
        tapOtherShape(a, openFilters(a))
        a.onBackPressed()
        t3WaitFor { shown(a) is PurchaseFragment }
    }

    @Test
    fun j8_pro_tabsPreviewReloadSaveCommitsBackResets() {
        val a = start(pro = true)
        var sfe = openFilters(a)
        val tabs = a.findViewById<FixedTabStrip>(R.id.fts_settings)
        val inTab = { sfe.childFragmentManager.findFragmentById(R.id.fl_settings) }
        for ((i, c) in listOf(1 to FilterFragment::class.java, 2 to EffectFragment::class.java, 0 to ShapeFragment::class.java)) {
            tabs.getChildAt(i).performClick()
            t3WaitFor { c.isInstance(inTab()) }
        }
        val reloads = mutableListOf<NewPictureCmd>()
        val sub = NewPictureCmd.observe().subscribe { reloads += it }
        val shape = tapOtherShape(a, sfe)
        t3WaitFor { sfe.shapeService.preview == shape && NewPictureCmd.Reload in reloads }
        sub.unsubscribe()
        navButton(a).performClick()
        t3WaitFor { a.supportFragmentManager.backStackEntryCount == 0 && shown(a) is MainFragment }
        t3WaitFor { sfe.shapeService.selected == shape && sfe.shapeService.preview == shape }

        sfe = openFilters(a)
        val other = tapOtherShape(a, sfe)
        t3WaitFor { sfe.shapeService.preview == other }
        a.onBackPressed()
        t3WaitFor { shown(a) is MainFragment && sfe.shapeService.preview == shape && sfe.shapeService.selected == shape }
    }
}
