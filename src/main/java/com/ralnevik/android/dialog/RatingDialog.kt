/*
 * Shows a star-rating prompt and decides when it may appear again by storing a future timestamp
 * under Constants.ratingNextMillis in shared preferences. The companion check reads that
 * timestamp. Each button path and cancellation writes a new one: seven days to ask later, or
 * 36,400 days after a rating or a refusal. A stored counter, incremented each time the dialog is
 * built, decides whether the negative button does anything. Touching the stars sets `rated`, which
 * relabels the buttons and picks the positive action: a rating of three or less opens an email
 * draft with device details, and a higher one opens the store page.
 */
package com.ralnevik.android.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatDialogFragment
import android.view.LayoutInflater
import android.widget.RatingBar
import android.widget.TextView

import com.belvelor.utils.deviceInfo
import com.ralnevik.Constants
import com.ralnevik.R
import com.ralnevik.analytics.Analytics
import com.ralnevik.analytics.AnalyticsService
import com.ralnevik.di.RalnevikComponentInjector
import com.ralnevik.service.RuntimeConfig

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class RatingDialog : AppCompatDialogFragment() {

    @Inject lateinit var preferences: SharedPreferences
    @Inject lateinit var runtimeConfig: RuntimeConfig

    /**
     * Number of times the dialog was built before this one, read from preferences in
     * onCreateDialog; it is 0 on the first showing.
     */
    private var counter = 0
    /**
     * Set by the rating bar listener and reset to false each time the dialog is built; both button
     * handlers branch on it.
     */
    private var rated = false

    companion object {

        /**
         * Returns true only when a time is stored and has already passed; the -1 default means
         * nothing has been stored yet.
         */
        fun shouldShow(preferences: SharedPreferences): Boolean {
            return when (preferences.getLong(Constants.ratingNextMillis, -1L)) {
                // First check only schedules the prompt for one day later
                -1L -> preferences.edit().putLong(Constants.ratingNextMillis, System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1L)).apply().let { false }
                else -> preferences.getLong(Constants.ratingNextMillis, -1L) < System.currentTimeMillis()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RalnevikComponentInjector.instance.inject(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext(), R.style.Dialog)
        builder.setTitle(getString(R.string.rating_title))
        // Read, then store the incremented value: on the first showing counter is 0 and the stored
        // value becomes 1.
        counter = preferences.getInt(Constants.ratingCounter, 0)
        preferences.edit().putInt(Constants.ratingCounter, counter + 1).apply()
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_rating, null)
        builder.setView(view)
        val textView = view.findViewById(R.id.tv_rating_dialog) as TextView
        val ratingBar = view.findViewById(R.id.rb_rating_dialog) as RatingBar
        rated = false
        // Without a rating this postpones a week. A rating of 3 or less leads to email and a
        // higher one to the store. Both of those postpone 364 * 100 = 36,400 days, which stops
        // further prompts for practical purposes.
        builder.setPositiveButton(getString(R.string.rating_base_positive_button)) { _, _ ->
            if (!rated) {
                preferences.edit().putLong(Constants.ratingNextMillis,
                        System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7)).apply()
                AnalyticsService.event()
                        .screenName(Analytics.SCR_MAIN)
                        .category(Analytics.CAT_RATING)
                        .action(Analytics.ACT_RATING_LATER)
                        .value(if (runtimeConfig.isPro) 1L else 0L)
                        .track()
            } else if (ratingBar.rating <= 3) {
                preferences.edit().putLong(Constants.ratingNextMillis,
                        System.currentTimeMillis() + TimeUnit.DAYS.toMillis(364 * 100)).apply()
                startActivity(Intent(Intent.ACTION_SENDTO)
                        .setData(Uri.parse("mailto:contact@wallpapers.example"))
                        .putExtra(Intent.EXTRA_SUBJECT, "App report")
                        .putExtra(Intent.EXTRA_TEXT, deviceInfo(requireContext()))
                        .putExtra("finishActivityOnSaveCompleted", true))
                AnalyticsService.event()
                        .screenName(Analytics.SCR_MAIN)
                        .category(Analytics.CAT_RATING)
                        .action(Analytics.ACT_RATING_EMAIL)
                        .label("${ratingBar.rating}")
                        .value(if (runtimeConfig.isPro) 1L else 0L)
                        .track()
            } else {
                preferences.edit().putLong(Constants.ratingNextMillis,
                        System.currentTimeMillis() + TimeUnit.DAYS.toMillis(364 * 100)).apply()
                startActivity(Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("market://details?id=${context.packageName}")))
                AnalyticsService.event().screenName(Analytics.SCR_MAIN)
                        .category(Analytics.CAT_RATING)
                        .action(Analytics.ACT_RATING_STORE)
                        .label("${ratingBar.rating}")
                        .value(if (runtimeConfig.isPro) 1L else 0L)
                        .track()
            }
        }
        // When counter is 0 the label is a single space, and the handler does nothing unless a
        // rating was chosen, so the first showing offers no real refusal.
        builder.setNegativeButton(if (counter > 0) getString(R.string.rating_negative_button) else " ") { _, _ ->
            if (counter > 0 || rated) {
                // After a rating, the listener has relabelled this button with the base positive
                // text, so it postpones a week. Otherwise it acts as a refusal and postpones
                // 36,400 days.
                preferences.edit().putLong(Constants.ratingNextMillis,
                        System.currentTimeMillis() + if (rated) TimeUnit.DAYS.toMillis(7) else TimeUnit.DAYS.toMillis(364 * 100)).apply()
                AnalyticsService.event().screenName(Analytics.SCR_MAIN)
                        .category(Analytics.CAT_RATING)
                        .action(if (rated) Analytics.ACT_RATING_LATER else Analytics.ACT_RATING_NEVER)
                        .track()
            }
        }
        val dialog = builder.create()
        // A touch outside cancels the dialog, which reaches onCancel and its one-week
        // postponement.
        dialog.setCanceledOnTouchOutside(true)
        // Tints the first and third layers of the star drawable, only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val stars = ratingBar.progressDrawable as LayerDrawable
            stars.getDrawable(0).setColorFilter(ContextCompat.getColor(requireContext(), R.color.white54), PorterDuff.Mode.SRC_ATOP)
            stars.getDrawable(2).setColorFilter(ContextCompat.getColor(requireContext(), R.color.white_transparent), PorterDuff.Mode.SRC_ATOP)
        }
        // Runs on every rating change, and fromUser is not checked, so any change marks the dialog
        // as rated and swaps both button labels and the body text.
        ratingBar.setOnRatingBarChangeListener { bar, rating, fromUser ->
            rated = true
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text = getString(R.string.rating_base_positive_button)
            if (rating <= 3) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).text = getString(R.string.rating_good_positive_button)
                textView.text = getString(R.string.rating_bad_body)
            } else {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).text = getString(R.string.rating_bad_positive_button)
                textView.text = getString(R.string.rating_good_body)
            }
        }
        return dialog
    }

    /**
     * Runs on back press or outside touch, not on button clicks: it records the dismissal and
     * postpones the next prompt by seven days.
     */
    override fun onCancel(dialog: DialogInterface?) {
        AnalyticsService.event()
                .screenName(Analytics.SCR_MAIN)
                .category(Analytics.CAT_APP)
                .action(Analytics.ACT_RATING_DISMISSED)
                .track()
        preferences.edit().putLong(Constants.ratingNextMillis, System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7)).apply()
        super.onCancel(dialog)
    }
}
