/*
 * Shows and edits the app's settings. In onViewCreated each widget is loaded from SettingsService,
 * and then a listener is attached that writes later changes back, most of them with an analytics
 * event. Pro-only choices (the last interval step and live wallpaper) are undone for non-pro
 * users, and the purchase screen opens instead. A later PurchasedEvent moves the interval to that
 * last step. The fragment listens on the EventBus from onCreate to onDestroy, and the save,
 * purchase-later and purchased events each pop it off the back stack.
 */
package com.ralnevik.android.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.belvelor.view.widget.AbstractOnSeekBarChangeListener
import com.google.android.gms.analytics.ecommerce.Product
import com.google.android.gms.analytics.ecommerce.ProductAction
import com.ralnevik.R
import com.ralnevik.analytics.Analytics
import com.ralnevik.analytics.AnalyticsService
import com.ralnevik.android.activity.MainActivity
import com.ralnevik.di.RalnevikComponentInjector
import com.ralnevik.event.DimCmd
import com.ralnevik.event.PurchaseLaterCmd
import com.ralnevik.event.PurchasedEvent
import com.ralnevik.event.SaveSettingsCmd
import com.ralnevik.service.RuntimeConfig
import com.ralnevik.service.SettingsService
import com.ralnevik.service.SourceService
import com.ralnevik.util.light

import java.util.UUID

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SettingsFragment : BaseFragment() {

    /**
     * Filled by ButterKnife.bind in onViewCreated, so reading any of these view fields before that
     * throws UninitializedPropertyAccessException.
     */
    @BindView(R.id.cb_settings_live_wallpaper) lateinit var liveWallpaperCheckBox: CheckBox
    @BindView(R.id.tv_settings_interval) lateinit var intervalTextView: TextView
    @BindView(R.id.tv_settings_dim) lateinit var dimTextView: TextView
    @BindView(R.id.sb_settings_dim) lateinit var dimSeekBar: SeekBar
    @BindView(R.id.sb_settings_interval) lateinit var intervalSeekBar: SeekBar
    @BindView(R.id.cb_settings_doubletap) lateinit var doubleTapCheckBox: CheckBox
    @BindView(R.id.cb_settings_wifi) lateinit var wifiCheckBox: CheckBox
    @BindView(R.id.cb_settings_overlay) lateinit var overlayCheckBox: CheckBox
    @BindView(R.id.cb_settings_adult) lateinit var adultCheckBox: CheckBox
    @BindView(R.id.rb_rotate_full) lateinit var rotateOnEachButtonRadio: RadioButton
    @BindView(R.id.rb_rotate_part) lateinit var rotatePartRadio: RadioButton
    @BindView(R.id.cb_settings_rotate_shape) lateinit var rotateCheckBox: CheckBox
    @BindView(R.id.tv_settings_number_of_pages) lateinit var numberOfPagesTextView: TextView
    @BindView(R.id.sb_settings_number_of_pages) lateinit var numberOfPagesSeekBar: SeekBar
    @BindView(R.id.cb_settings_compatibility) lateinit var compatCheckBox: CheckBox

    /**
     * Injected in onCreate; every control on this screen reads its starting value from here and
     * writes its changes back here.
     */
    @Inject lateinit var settingsService: SettingsService

    @Inject lateinit var sourceService: SourceService

    @Inject lateinit var eventBus: EventBus

    /**
     * isPro decides whether the last interval step and live wallpaper may be turned on.
     */
    @Inject lateinit var runtimeConfig: RuntimeConfig

    /**
     * Closing is all the save and purchase-later commands do, because each control already stores
     * its value as soon as it changes.
     */
    @Subscribe fun onEvent(cmd: SaveSettingsCmd) {
        requireFragmentManager().popBackStack()
    }

    @Subscribe fun onEvent(cmd: PurchaseLaterCmd) {
        requireFragmentManager().popBackStack()
    }

    @Subscribe fun onEvent(event: PurchasedEvent) {
        // Setting progress in code fires onProgressChanged, so the label follows, but not
        // onStopTrackingTouch, so the new step is stored explicitly on the next line.
        intervalSeekBar.progress = intervalSeekBar.max
        settingsService.setInterval(intervalSeekBar.progress)
        requireFragmentManager().popBackStack()
        val product = Product().apply {
            setCategory(Analytics.CAT_SETTINGS)
                    .setId("Never Interval")
                    .setName("Never Interval")
        }

        // The purchase is reported with a fresh random transaction id, so each report carries its
        // own id.
        AnalyticsService.screen().screenName(Analytics.SCR_SETTINGS)
                .addProduct(product)
                .productAction(ProductAction(ProductAction.ACTION_PURCHASE)
                        .setTransactionId(UUID.randomUUID().toString()))
                .track()

        // The interval change is tracked as well, labelled with the new step index as text.
        AnalyticsService.event().category(Analytics.CAT_SETTINGS)
                .action(Analytics.ACT_INTERVAL_CHANGED)
                .label(intervalSeekBar.progress.toString())
                .screenName(Analytics.SCR_SETTINGS)
                .track()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run before register, because eventBus is an injected lateinit field and
        // reading it earlier throws.
        RalnevikComponentInjector.instance.inject(this)
        AnalyticsService.screen().screenName(Analytics.SCR_SETTINGS).track()
        eventBus.register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before any view field below is touched.
        ButterKnife.bind(this, view)

        setNavigationIconState(MainActivity.navigationOk)


        val dim = settingsService.getDim()

        var numberOfPages = settingsService.getNumberOfPages()
        // The stored interval is used directly as an index into this array, so it has to lie
        // between 0 and the array's last index or the lookup throws.
        val intervals = resources.getStringArray(R.array.settings_interval)

        intervalTextView.text = intervals[settingsService.getInterval()]

        intervalTextView.light()
        dimTextView.light()

        // Progress is set before the listener is attached, so restoring the stored value neither
        // writes it back nor tracks it.
        dimSeekBar.progress = dim

        dimSeekBar.setOnSeekBarChangeListener(object : AbstractOnSeekBarChangeListener() {
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Dim is stored only when the user lets go, not on every step of a drag.
                settingsService.setDim(seekBar.progress)
                AnalyticsService.event().category(Analytics.CAT_SETTINGS)
                        .action(Analytics.ACT_DIM_CHANGED)
                        .value(seekBar.progress.toLong())
                        .screenName(Analytics.SCR_SETTINGS)
                        .track()
            }
        })

        // The label for this value was already set above, because no listener is attached yet to
        // update it.
        intervalSeekBar.progress = settingsService.getInterval()

        intervalSeekBar.setOnSeekBarChangeListener(object : AbstractOnSeekBarChangeListener() {
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // the highest interval ("never") is only available to pro users
                if (seekBar.progress >= seekBar.max && !runtimeConfig.isPro) {
                    // Example: with a max of 5, a non-pro release on step 5 snaps back to 4. The
                    // assignment fires onProgressChanged, so the label shows step 4, and nothing
                    // is stored.
                    seekBar.progress = seekBar.max - 1
                    showPurchaseFragment(false)
                    val product = Product().apply {
                        setCategory(Analytics.CAT_SETTINGS)
                                .setId("Never Interval")
                                .setName("Never Interval")
                    }

                    AnalyticsService.screen().screenName(Analytics.SCR_SETTINGS)
                            .addProduct(product)
                            .productAction(ProductAction(ProductAction.ACTION_CLICK))
                            .track()
                } else {
                    // Any step below max, or any step for a pro user, is stored and tracked with
                    // the step index as its label.
                    settingsService.setInterval(seekBar.progress)
                    AnalyticsService.event().category(Analytics.CAT_SETTINGS)
                            .action(Analytics.ACT_INTERVAL_CHANGED)
                            .label(seekBar.progress.toString())
                            .screenName(Analytics.SCR_SETTINGS)
                            .track()
                }
            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Runs for user drags and for changes made in code, such as the snap-back and the
                // purchase handler, so the label always matches the bar.
                intervalTextView.text = intervals[seekBar.progress]
            }
        })

        // Each checkbox is set from storage before its listener is attached, so restoring it
        // causes no write and no analytics event.
        doubleTapCheckBox.isChecked = settingsService.getDoubleTapEnabled()

        doubleTapCheckBox.setOnCheckedChangeListener { compoundButton, doubletapEnabled ->
            settingsService.setDoubleTapEnabled(doubletapEnabled)
            AnalyticsService.event().category(Analytics.CAT_SETTINGS)
                    .action(Analytics.ACT_DOUBLE_TAP_CHANGED)
                    .label(if (doubletapEnabled) "On" else "Off")
                    .screenName(Analytics.SCR_SETTINGS)
                    .track()
        }

        wifiCheckBox.isChecked = settingsService.isWifiOnly()

        wifiCheckBox.setOnCheckedChangeListener { compoundButton, wifiOnly ->
            settingsService.setWifiOnly(wifiOnly)
            AnalyticsService.event().category(Analytics.CAT_SETTINGS)
                    .action(Analytics.ACT_WIFI_ONLY_CHANGED)
                    .label(if (wifiOnly) "On" else "Off")
                    .screenName(Analytics.SCR_SETTINGS)
                    .track()
        }

        overlayCheckBox.isChecked = settingsService.getOverlayEnabled()

        overlayCheckBox.setOnCheckedChangeListener { compoundButton, overlayEnabled ->
            settingsService.setOverlayEnabled(overlayEnabled)
            AnalyticsService.event().category(Analytics.CAT_SETTINGS)
                    .action(Analytics.ACT_OVERLAY_VISIBILITY_CHANGED)
                    .label(if (overlayEnabled) "On" else "Off")
                    .screenName(Analytics.SCR_SETTINGS)
                    .track()
            // Rotation controls depend on the overlay. With the overlay off, all three are
            // disabled. With it on, the checkbox is enabled and the radios follow the stored
            // rotation flag.
            if (overlayEnabled) {
                rotateCheckBox.isEnabled = true
                val isRotationEnabled = settingsService.getRotationEnabled()
                rotatePartRadio.isEnabled = isRotationEnabled
                rotateOnEachButtonRadio.isEnabled = isRotationEnabled
            } else {
                rotateCheckBox.isEnabled = false
                rotatePartRadio.isEnabled = false
                rotateOnEachButtonRadio.isEnabled = false
            }
            rotateCheckBox.isEnabled = overlayEnabled
        }

        adultCheckBox.isChecked = settingsService.getAdultEnabled()

        adultCheckBox.setOnCheckedChangeListener { compoundButton, adultEnabled ->
            settingsService.setAdultEnabled(adultEnabled)

            // Turning adult content off also drops adult sources from the current selection.
            // Example: a selection of adult A and B becomes just B, while a selection holding only
            // adult sources becomes the first entry of SourceService.all.
            if (!adultEnabled) {

                val selectedImageSources = sourceService.selection

                val imageSources = selectedImageSources.filterNot {
                    it.isAdult()
                }

                // keep at least one source selected
                sourceService.selection = if (imageSources.isEmpty())
                    SourceService.all.take(1) else imageSources
            }

            AnalyticsService.event().category(Analytics.CAT_SETTINGS)
                    .action(Analytics.ACT_ADULT_CATEGORY_CHANGED)
                    .label(if (adultEnabled) "On" else "Off")
                    .screenName(Analytics.SCR_SETTINGS)
                    .track()
        }

        val rotationEnabled = settingsService.getRotationEnabled()

        rotateCheckBox.isChecked = rotationEnabled

        // Starting state matches the overlay listener: the radios are usable only when both
        // overlay and rotation are on.
        rotateCheckBox.isEnabled = settingsService.getOverlayEnabled()

        rotatePartRadio.isEnabled = rotationEnabled && rotateCheckBox.isEnabled
        rotateOnEachButtonRadio.isEnabled = rotationEnabled && rotateCheckBox.isEnabled

        // The user can only toggle this checkbox while the overlay is on, because it is disabled
        // otherwise.
        rotateCheckBox.setOnCheckedChangeListener { compoundButton, rotationOnEnabled ->
            rotatePartRadio.isEnabled = rotationOnEnabled
            rotateOnEachButtonRadio.isEnabled = rotationOnEnabled
            settingsService.setRotationEnabled(rotationOnEnabled)
        }

        val rotateOnEachScroll = settingsService.getRotateOnEachScroll()

        rotateOnEachButtonRadio.isChecked = rotateOnEachScroll

        // Only this radio's state is stored; rotatePartRadio is shown as its opposite below.
        rotateOnEachButtonRadio.setOnCheckedChangeListener { compoundButton, rotationOnEachEnabled ->
            settingsService.setRotateOnEachScroll(rotationOnEachEnabled)
        }

        rotatePartRadio.isChecked = !rotateOnEachScroll

        liveWallpaperCheckBox.isChecked = settingsService.getLiveWallpaperEnabled()

        liveWallpaperCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (runtimeConfig.isPro) {
                settingsService.setLiveWallpaperEnabled(isChecked)
            } else {
                liveWallpaperCheckBox.isChecked = false
                showPurchaseFragment(false)
                val product = Product().apply {
                    setCategory(Analytics.CAT_SETTINGS)
                            .setId("Live Wallpaper")
                            .setName("Live Wallpaper")
                }

                AnalyticsService.screen().screenName(Analytics.SCR_SETTINGS)
                        .addProduct(product)
                        .productAction(ProductAction(ProductAction.ACTION_CLICK))
                        .track()
            }
        }

        numberOfPagesTextView.light()
        // Example: a stored count of 3 shows 3 in the label and puts the bar at 2.
        numberOfPagesTextView.text = "${getString(R.string.settings_number_of_pages)} $numberOfPages"
        // seek bar progress is zero-based, the page count starts at one
        numberOfPages--
        numberOfPagesSeekBar.progress = numberOfPages

        numberOfPagesSeekBar.setOnSeekBarChangeListener(object : AbstractOnSeekBarChangeListener() {
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The one is added back, so a bar at 4 stores 5 pages.
                settingsService.setNumberOfPages(seekBar.progress + 1)
            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                numberOfPagesTextView.text = "${getString(R.string.settings_number_of_pages)} ${progress + 1}"
            }
        })

        numberOfPagesSeekBar.isEnabled = false

        compatCheckBox.isChecked = settingsService.getForceScrollEnabled()

        // The page count can only be changed while this compatibility option, stored as force
        // scroll, is on.
        compatCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            numberOfPagesSeekBar.isEnabled = isChecked
            numberOfPagesTextView.isEnabled = isChecked
            settingsService.setForceScrollEnabled(isChecked)
        }

        // Starting enabled state follows the restored checkbox, and the listener keeps it in step
        // after that.
        numberOfPagesSeekBar.isEnabled = compatCheckBox.isChecked
        numberOfPagesTextView.isEnabled = compatCheckBox.isChecked
    }

    override fun onPause() {
        // Leaving posts the dim command as true unless purchaseOnTop is set, and every resume
        // posts it as false.
        if (!purchaseOnTop) {
            eventBus.post(DimCmd(true))
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        eventBus.post(DimCmd(false))

    }

    override fun onDestroy() {
        // Matches the register call in onCreate, so the bus holds no reference to this fragment
        // once it is destroyed.
        eventBus.unregister(this)
        super.onDestroy()
    }
}
