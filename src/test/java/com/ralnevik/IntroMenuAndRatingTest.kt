/*
 * Tests the intro screen, main-screen onboarding, the about screen, the report and inspiration
 * menu items, and the rating prompt. The extension helpers share the steps. menu fires a toolbar
 * item and runs the main looper so the result is visible. next takes the next intent MainActivity
 * started. resolves registers an activity and intent filter with the shadow package manager so
 * that lookups for that intent find a handler. Each test starts MainActivity through startMain,
 * and finishMains runs after every test.
 */
package com.ralnevik

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.content.DialogInterface
import android.content.IntentFilter
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.view.WindowManager
import android.support.v7.app.AlertDialog
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.gms.analytics.Tracker
import com.ralnevik.android.activity.MainActivity
import com.ralnevik.android.dialog.RatingDialog
import com.ralnevik.android.fragment.AboutFragment
import com.ralnevik.android.fragment.IntroFragment
import com.ralnevik.android.fragment.MainFragment
import com.ralnevik.wallpaper.LiveWallpaperService
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class IntroMenuAndRatingTest {
    @After
    fun finish() = finishMains()

    private fun MainActivity.menu(id: Int) {
        // performIdentifierAction triggers the item as if it were tapped; idling the looper lets
        // the resulting transaction or dialog complete before assertions.
        toolbar.menu.performIdentifierAction(id, 0)
        ShadowLooper.idleMainLooper()
    }

    /**
     * Declared non-null, so it is used only where a start is expected; the no-start case reads the
     * shadow directly.
     */
    private fun MainActivity.next(): Intent = shadowOf(this).nextStartedActivity

    private fun MainActivity.resolves(component: ComponentName, filter: IntentFilter) {
        // Implicit activity intents only match filters that carry CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT)
        shadowOf(packageManager).addActivityIfNotPresent(component)
        shadowOf(packageManager).addIntentFilterForActivity(component, filter)
    }

    @Test
    fun introScreen_tapStartsLiveWallpaperChangeOrToastsWhenNothingResolves() {
        // Without a set wallpaper or finished onboarding, the intro fragment shows and the toolbar
        // is hidden.
        val activity = startMain(wallpaper = false, onboarded = false).get()
        val intro = activity.shown() as IntroFragment
        assertEquals(View.GONE, activity.toolbar.visibility)

        // Nothing resolves ACTION_CHANGE_LIVE_WALLPAPER yet, so the tap only shows a toast and
        // starts nothing.
        intro.view!!.performClick()
        assertEquals(activity.getString(R.string.intro_toast), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)

        activity.resolves(ComponentName("com.android.wallpaper.livepicker", "LiveWallpaperChange"),
                IntentFilter(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER))
        // Once the picker is registered, the start text launches it with this app's
        // LiveWallpaperService as the component extra.
        intro.view!!.findViewById<View>(R.id.tv_intro_start).performClick()
        val started = activity.next()
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.action)
        assertEquals(ComponentName(activity, LiveWallpaperService::class.java),
                started.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))
    }

    @Test
    fun mainScreen_onboardingClosesToMainMenuFollowingConfigAndPro() {
        val activity = startMain(onboarded = false).get()
        val main = activity.shown() as MainFragment
        assertEquals(View.VISIBLE, activity.toolbar.visibility)
        // FLAG_SHOW_WALLPAPER lets the live wallpaper show behind the activity.
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER != 0)
        val hints = listOf(main.sourcesText, main.filterText, main.refreshText, main.shareText, main.saveText, main.onboardingLayer)
        assertTrue(hints.all { it.visibility == View.VISIBLE })
        assertEquals(View.VISIBLE, activity.onboardingTitle.visibility)
        // During onboarding the toolbar menu holds only the OK item.
        assertEquals(listOf(MainFragment.okMenuItemId), (0 until activity.toolbar.menu.size()).map { activity.toolbar.menu.getItem(it).itemId })

        activity.menu(MainFragment.okMenuItemId)
        // 500 ms lets the hints finish hiding before their visibility is checked.
        shadowOf(activity.mainLooper).idleFor(Duration.ofMillis(500))
        assertTrue(activity.runtimeConfig.isOboardingShowed())
        assertTrue(hints.all { it.visibility == View.GONE })
        assertEquals(View.GONE, activity.onboardingTitle.visibility)
        assertEquals(View.VISIBLE, activity.infoText.visibility)
        val menu = activity.toolbar.menu
        // The order item turns visible only after later asynchronous work, hence idleUntil rather
        // than a single idle.
        idleUntil("order item") { menu.findItem(R.id.menu_order)?.isVisible == true }
        assertTrue(menu.findItem(R.id.menu_purchase).isVisible)

        activity.preferences.edit().putBoolean("feature.pro", true).commit()
        // After pro is set, the menu has to be rebuilt before the purchase item is hidden.
        activity.invalidateOptionsMenu()
        ShadowLooper.idleMainLooper()
        assertFalse(activity.toolbar.menu.findItem(R.id.menu_purchase).isVisible)
    }

    @Test
    fun aboutScreen_showsVersionHtmlTextsAndLinks() {
        val activity = startMain().get()
        activity.menu(R.id.menu_about)
        val about = activity.shown() as AboutFragment
        val view = about.view!!
        assertEquals("v1.0.0", view.findViewById<TextView>(R.id.tv_about_version).text.toString())
        for (id in listOf(R.id.tv_about_text, R.id.tv_about_terms)) {
            val text = view.findViewById<TextView>(id).text
            // The texts are parsed HTML: no raw anchor tag remains and each carries exactly one
            // URLSpan.
            assertFalse(text.contains("<a"))
            assertEquals(1, (text as Spanned).getSpans(0, text.length, URLSpan::class.java).size)
        }
        view.findViewById<View>(R.id.tv_about_logo).performClick()
        assertEquals("https://wallpapers.example", activity.next().dataString)
        view.findViewById<View>(R.id.tv_about_email).performClick()
        val mail = activity.next()
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:contact@wallpapers.example", mail.dataString)
    }

    @Test
    fun reportAndInspiration_mailWithDeviceInfoAndInstagramAppOrBrowser() {
        val activity = startMain().get()
        activity.menu(R.id.menu_report)
        val report = activity.next()
        assertEquals(Intent.ACTION_SENDTO, report.action)
        assertEquals("mailto:reports@mail.example", report.dataString)
        // The report mail body carries device info that includes the app version.
        assertTrue(report.getStringExtra(Intent.EXTRA_TEXT)!!.contains("App: 1.0.0"))

        // Cleared so the final assertion sees only this test's two events.
        Tracker.SENT.clear()
        activity.menu(R.id.menu_inspiration)
        val browser = activity.next()
        assertEquals("http://instagram.com/exampleapp", browser.dataString)
        // With no app handling the link, the plain web URL opens with no target package.
        assertNull(browser.`package`)

        activity.resolves(ComponentName("com.instagram.android", "UrlHandlerActivity"),
                IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("http") })
        activity.menu(R.id.menu_inspiration)
        val app = activity.next()
        // Once the app is registered, the link switches to the _u/ path and targets its package.
        assertEquals("http://instagram.com/_u/exampleapp", app.dataString)
        assertEquals("com.instagram.android", app.`package`)
        // "&el" is the event label: browser first, then app.
        assertEquals(listOf("In Browser", "In App"), Tracker.SENT.map { it["&el"] })
    }

    @Test
    fun ratingPrompt_firstCheckSchedulesThenDueDialogReschedulesByChoice() {
        val controller = startMain()
        val activity = controller.get()
        val prefs = activity.preferences
        fun days(n: Long) = TimeUnit.DAYS.toMillis(n)
        // True when the stored next date lies between n days minus 10 s and n days from now; for n
        // = 7 that is a window just under a week out.
        fun inDays(n: Long) = prefs.getLong("rating.next.date", -1) - System.currentTimeMillis() in days(n) - 10_000..days(n)
        // The first check only schedules a prompt one day ahead and shows no dialog.
        assertTrue(inDays(1))
        assertNull(activity.supportFragmentManager.findFragmentByTag(RatingDialog::class.java.name))

        fun prompt(rating: Float = 0f): AlertDialog {
            // A date 1 s in the past makes the prompt due; pause and resume run the check again.
            prefs.edit().putLong("rating.next.date", System.currentTimeMillis() - 1000).commit()
            controller.pause().resume()
            ShadowLooper.idleMainLooper()
            val dialog = (activity.supportFragmentManager.findFragmentByTag(RatingDialog::class.java.name) as RatingDialog).dialog as AlertDialog
            assertTrue(dialog.isShowing)
            // The rating bar is left untouched when rating is 0.
            if (rating > 0) dialog.findViewById<RatingBar>(R.id.rb_rating_dialog)!!.rating = rating
            return dialog
        }
        fun AlertDialog.press(button: Int) {
            getButton(button).performClick()
            ShadowLooper.idleMainLooper()
        }
        // Positive with no rating postpones by 7 days.
        prompt().press(DialogInterface.BUTTON_POSITIVE)
        assertTrue(inDays(7))
        // Negative pushes the next date 36400 days out.
        prompt().press(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(inDays(36400))
        // Three stars then positive opens the contact mail and also pushes the date 36400 days
        // out.
        prompt(3f).press(DialogInterface.BUTTON_POSITIVE)
        assertTrue(inDays(36400))
        assertEquals("mailto:contact@wallpapers.example", activity.next().dataString)
        // Four stars then positive opens the store page for this package.
        prompt(4f).press(DialogInterface.BUTTON_POSITIVE)
        assertEquals("market://details?id=${activity.packageName}", activity.next().dataString)
    }
}
