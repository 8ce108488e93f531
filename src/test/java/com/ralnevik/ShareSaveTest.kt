/*
 * Runs share and save on the main screen, with external storage and the public Pictures folder
 * pointed at one temporary directory. Share first asks for the write permission; granting it
 * through onRequestPermissionsResult lets the pending share go on to a chooser that wraps an
 * ACTION_SEND carrying a content URI from the app's provider. Save then writes a nonempty JPEG
 * under Pictures/ralnevik and posts a notification with two actions.
 */
package com.ralnevik

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.ImageButton
import com.ralnevik.android.fragment.MainFragment
import com.ralnevik.android.fragment.SFESettingsFragment
import com.ralnevik.di.RalnevikComponentInjector
import com.ralnevik.model.Effect
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class ShareSaveTest {
    /**
     * A getter, so each use asks RuntimeEnvironment for the application again.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Test
    fun shareAndSave_askPermissionThenExportChooserAndSavedFileWithNotification() {
        // As on a phone, the public Pictures folder lies on external storage.
        val storage = Files.createTempDirectory("storage")
        ShadowEnvironment.setExternalStorageDirectory(storage)
        ShadowEnvironment.setExternalStoragePublicDirectory(storage)
        // The default graphics keep no pixels for Blur and Pixel to read.
        SFESettingsFragment().also { RalnevikComponentInjector.instance.inject(it) }.effectService.selected = Effect.normal
        val activity = startMain().get()
        val fragment = stepUntil { activity.shown() as? MainFragment }
        val share = fragment.view!!.findViewById<ImageButton>(R.id.shareButton)
        val save = fragment.view!!.findViewById<ImageButton>(R.id.saveButton)

        share.performClick()
        stepFor(10)
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0])
        // Reading nextStartedActivity removes it, so the later read finds only the chooser.
        shadowOf(activity).nextStartedActivity
        // The grant continues the pending share.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                intArrayOf(PackageManager.PERMISSION_GRANTED))
        val chooser = stepUntil { shadowOf(activity).nextStartedActivity }
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The shared stream is a content URI of the app's provider rather than a file path.
        assertTrue(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString()
                .startsWith("content://" + app.getString(R.string.provider_name)))

        stepFor(1000)
        save.performClick()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val posted = stepUntil { notifications.allNotifications.firstOrNull() }
        // The notification carries two actions, and a matching file must exist with some bytes in
        // it.
        assertEquals(2, posted.actions.size)
        val saved = File(storage.toFile(), "Pictures/ralnevik").listFiles()!!
        // A name matches as ralnevik, two digits, a word, four digits, then three pairs of two
        // digits, with a .jpg ending.
        assertTrue(saved.any { it.name.matches(Regex("ralnevik-\\d\\d-\\w+-\\d{4}(-\\d\\d){3}\\.jpg")) && it.length() > 0 })
    }
}
