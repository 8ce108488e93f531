/*
 * Shows the about screen: an underlined site link and email link that fire ACTION_VIEW and
 * ACTION_SENDTO intents, HTML-formatted body and terms text with tappable links, and the app
 * version. It stays subscribed to the injected EventBus from onCreateView until onDestroyView. It
 * pops itself off the back stack when a SaveSettingsCmd arrives. It posts DimCmd(false) on resume
 * and DimCmd(true) on pause, bracketing the time it is visible.
 */
package com.ralnevik.android.fragment

import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.belvelor.utils.appVersionName
import com.belvelor.utils.toHtml
import com.ralnevik.R
import com.ralnevik.analytics.Analytics
import com.ralnevik.analytics.AnalyticsService
import com.ralnevik.android.activity.MainActivity
import com.ralnevik.di.RalnevikComponentInjector
import com.ralnevik.event.DimCmd
import com.ralnevik.event.SaveSettingsCmd
import com.ralnevik.util.light

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AboutFragment : BaseFragment() {

    @Inject lateinit var eventBus: EventBus

    /**
     * Leaves this screen when settings are saved; it is only delivered while the view exists,
     * because registration follows the view lifecycle.
     */
    @Subscribe fun onEvent(cmd: SaveSettingsCmd) {
        requireFragmentManager().popBackStack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen here, before onCreateView uses eventBus.
        RalnevikComponentInjector.instance.inject(this)
        AnalyticsService.screen()
                .screenName(Analytics.SCR_ABOUT)
                .track()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_about, container, false)
        // Switches the host activity's navigation icon to its OK state while this screen is shown.
        setNavigationIconState(MainActivity.navigationOk)
        val logo = view.findViewById(R.id.tv_about_logo) as TextView
        logo.light()
        logo.paintFlags = logo.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        logo.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://wallpapers.example")))
        }
        val from = view.findViewById(R.id.tv_about_email) as TextView
        from.light()
        from.paintFlags = from.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        from.setOnClickListener {
            startActivity(Intent(Intent.ACTION_SENDTO)
                    .setData(Uri.parse("mailto:contact@wallpapers.example"))
                    .putExtra("finishActivityOnSaveCompleted", true))
        }
        val about = view.findViewById(R.id.tv_about_text) as TextView
        about.light()
        // toHtml turns the string resource into styled text, and LinkMovementMethod makes the
        // embedded links respond to taps.
        about.text = getString(R.string.about_text).toHtml()
        about.movementMethod = LinkMovementMethod.getInstance()
        val terms = view.findViewById(R.id.tv_about_terms) as TextView
        terms.light()
        terms.text = getString(R.string.about_terms).toHtml()
        terms.movementMethod = LinkMovementMethod.getInstance()
        val version = view.findViewById(R.id.tv_about_version) as TextView
        version.light()
        // Shows the version name with a "v" prefix, for example "v" followed by the installed
        // version name.
        version.text = "v${appVersionName(requireContext())}"
        // Registered with each new view, as onDestroyView unregisters.
        eventBus.register(this)
        return view
    }

    override fun onResume() {
        super.onResume()
        eventBus.post(DimCmd(false))
    }

    override fun onPause() {
        // Posted before super.onPause so the dim state is restored while the fragment is still
        // attached.
        eventBus.post(DimCmd(true))
        super.onPause()
    }

    override fun onDestroyView() {
        eventBus.unregister(this)
        super.onDestroyView()
    }
}
