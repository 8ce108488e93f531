/*
 * Robolectric test that launching MainActivity shows the intro screen.
 */
package com.ralnevik

import android.app.Application
import android.support.v4.app.FragmentActivity
import com.ralnevik.android.activity.MainActivity
import com.ralnevik.android.fragment.IntroFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.billing.BillingHost

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun introShows() {
        // Registered first, so it is in place while setup() drives the activity through create,
        // start and resume.
        BillingHost.register(RuntimeEnvironment.getApplication() as Application)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Passes if any fragment held by the support fragment manager is an IntroFragment.
        assertTrue(activity.supportFragmentManager.fragments.any { it is IntroFragment })
    }
}
