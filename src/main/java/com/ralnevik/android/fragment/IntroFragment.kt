/*
 * Shows the intro screen, which fades in a title and a start label, and lets the user set the
 * app's live wallpaper. onCreate records the screen view in analytics. onCreateView blackens the
 * system bars on Lollipop and later, inflates the layout, and gives the title, the start label and
 * the root view one shared click action. That action builds a wallpaper intent suited to the API
 * level and starts it, or shows a toast when no activity can handle it.
 */
package com.ralnevik.android.fragment

import android.annotation.TargetApi
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.widget.TextView
import android.widget.Toast
import com.belvelor.utils.canResolveIntent
import com.belvelor.utils.navBarCorrection
import com.ralnevik.R
import com.ralnevik.analytics.Analytics
import com.ralnevik.analytics.AnalyticsService
import com.ralnevik.di.RalnevikComponentInjector
import com.ralnevik.util.light
import com.ralnevik.wallpaper.LiveWallpaperService

class IntroFragment : BaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RalnevikComponentInjector.instance.inject(this)

        // Sent from onCreate, so once per fragment creation rather than on every view recreation.
        AnalyticsService.screen()
                .screenName(Analytics.SCR_INTRO)
                .track()
    }

    /**
     * Suppresses the API-level lint check for the window colour setters, which the runtime check
     * below guards.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // statusBarColor and navigationBarColor exist only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requireActivity().window.statusBarColor = Color.BLACK
            requireActivity().window.navigationBarColor = Color.BLACK
        }

        val view = inflater.inflate(R.layout.fragment_intro, container, false)

        // One listener shared by three views, so a tap anywhere on the screen starts the wallpaper
        // flow.
        val set = { _: View ->
            val intent = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Intent().apply {
                    action = WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER
                }
            } else {
                Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).apply {
                    val componentName = ComponentName(activity, LiveWallpaperService::class.java)
                    putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, componentName)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }

            if (canResolveIntent(requireContext(), intent)) {
                startActivity(intent)
            } else {
                Toast.makeText(activity, getString(R.string.intro_toast), Toast.LENGTH_SHORT).show()
            }
        }

        view.findViewById<TextView>(R.id.tv_intro_title).apply {
            light()
            setOnClickListener(set)
        }

        view.findViewById<TextView>(R.id.tv_intro_start).run {
            light()

            // Pad the bottom by the navigation bar correction on KitKat.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                setPadding(0, 0, 0, requireContext().navBarCorrection())
            }

            setOnClickListener(set)
        }

        view.setOnClickListener(set)

        // Alpha goes from 0 to 1, starting 300 ms after start and lasting 500 ms, so it is fully
        // visible at 800 ms, easing in faster toward the end.
        val an = AlphaAnimation(0f, 1f).apply {
            startOffset = 300
            duration = 500
            interpolator = AccelerateInterpolator()
        }

        // Both views share this one Animation instance, so they fade in together.
        view.findViewById<TextView>(R.id.tv_intro_title).startAnimation(an)
        view.findViewById<TextView>(R.id.tv_intro_start).startAnimation(an)

        return view
    }
}
