/*
 * Runs the main screen: a refresh button that spins while a picture loads, four action buttons, an
 * onboarding overlay and an options menu. Clicks go out as events on the shared EventBus, and the
 * fragment reacts to LoadingEvent and FinishedEvent posted back on it. The spinner's run depends
 * on two flags: isAnimating blocks clicks while the rotation runs, and shouldAnimate decides
 * whether it stops at the next full turn. The options menu has two forms, a single close item
 * during onboarding and the normal menu afterwards, and the view state is switched between them.
 */
package com.ralnevik.android.fragment

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.annotation.TargetApi
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageButton
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.belvelor.animation.AbstractAnimatorListener
import com.belvelor.core.safeAsyncIo
import com.belvelor.utils.getDrawableCompat
import com.belvelor.utils.gone
import com.belvelor.utils.visible
import com.ralnevik.R
import com.ralnevik.analytics.Analytics
import com.ralnevik.analytics.AnalyticsService
import com.ralnevik.android.dialog.RatingDialog
import com.ralnevik.di.RalnevikComponentInjector
import com.ralnevik.event.BgClickedEvent
import com.ralnevik.event.ButtonClickedEvent
import com.ralnevik.event.FinishedEvent
import com.ralnevik.event.InfoTextChangedCmd
import com.ralnevik.event.LoadingEvent
import com.ralnevik.event.NewPictureCmd
import com.ralnevik.event.OnboardingShowedEvent
import com.ralnevik.service.ConfigurationService
import com.ralnevik.service.RuntimeConfig
import com.ralnevik.service.SettingsService
import com.ralnevik.service.SourceService

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.dip

import timber.log.Timber

class MainFragment : BaseFragment() {

    /**
     * Kept in the companion, so tShirtEnabled is shared by every instance and keeps its last value
     * for the life of the process.
     */
    companion object {
        val okMenuItemId = 1
        /**
         * Stays false until retrieveConfig succeeds in onResume.
         */
        var tShirtEnabled = false
    }

    @BindView(R.id.iv_main_update) lateinit var imageButton: ImageButton

    @BindView(R.id.sourcesButton) lateinit var sourcesButton: ImageButton
    @BindView(R.id.filtersButton) lateinit var filtersButton: ImageButton
    @BindView(R.id.shareButton) lateinit var shareButton: ImageButton
    @BindView(R.id.saveButton) lateinit var saveButton: ImageButton

    @BindView(R.id.sourcesText) lateinit var sourcesText: TextView
    @BindView(R.id.filterText) lateinit var filterText: TextView
    @BindView(R.id.refreshText) lateinit var refreshText: TextView
    @BindView(R.id.shareText) lateinit var shareText: TextView
    @BindView(R.id.saveText) lateinit var saveText: TextView

    @BindView(R.id.onboardingLayer) lateinit var onboardingLayer: View

    @BindView(R.id.constraintLayout) lateinit var constraintLayout: ConstraintLayout

    @Inject lateinit var eventBus: EventBus
    @Inject lateinit var sourceService: SourceService
    @Inject lateinit var settingsService: SettingsService
    @Inject lateinit var runtimeConfig: RuntimeConfig
    @Inject lateinit var configService: ConfigurationService
    @Inject lateinit var preferences: SharedPreferences

    /**
     * True from the animator's start callback until it is cancelled or ends; while true, refresh
     * and background clicks are ignored.
     */
    private var isAnimating: Boolean = false
    /**
     * Read at each repeat, so clearing it lets the current turn finish before the spinner stops.
     */
    private var shouldAnimate: Boolean = false
    private lateinit var animator : ObjectAnimator

    init {
        // A retained instance survives configuration changes, so onCreate, with its injection and
        // screen tracking, runs once, while onCreateView runs again and rebinds views and rebuilds
        // the animator.
        retainInstance = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RalnevikComponentInjector.instance.inject(this)
        // With no arguments or no key this resolves to false, because null == true is false.
        val doubleTapped = arguments?.getBoolean("DoubleTapped", false) == true
        AnalyticsService.screen().screenName(Analytics.SCR_MAIN).track()
        if (doubleTapped) AnalyticsService.event()
                .category(Analytics.CAT_APP)
                .action(Analytics.ACT_DOUBLE_TAP_USED)
                .screenName(Analytics.SCR_MAIN)
                .track()
        setHasOptionsMenu(true)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // On API 21 and later, the status bar colour and the elevation and state list animator
        // below only apply there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = requireActivity().window
            window.statusBarColor = Color.TRANSPARENT
        }
        val view = inflater.inflate(R.layout.fragment_main, container, false)
        ButterKnife.bind(this, view)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageButton.elevation = requireContext().dip(4).toFloat()
            imageButton.stateListAnimator = AnimatorInflater.loadStateListAnimator(activity, R.anim.animator_fab)
        }
        imageButton.setOnClickListener {
            // Taps during a spin are dropped, so only one refresh can be started per load.
            if (!isAnimating) {
                NewPictureCmd.random()
                val provider = sourceService.current().id
                AnalyticsService.event().category(Analytics.CAT_IMAGE).action(Analytics.ACT_IMAGE_REFRESHED)
                        .label(provider)
                        .screenName(Analytics.SCR_MAIN)
                        .track()
            }
        }
        // One full turn per 1000 ms, repeated without end; the repeat callback is the only place
        // that stops it after loading.
        animator = ObjectAnimator.ofFloat(imageButton, "rotation", 0f, 360f)
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.repeatMode = ObjectAnimator.RESTART
        animator.duration = 1000
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addListener(object : AbstractAnimatorListener() {
            override fun onAnimationStart(animation: Animator?) {
                isAnimating = true
            }

            override fun onAnimationEnd(animation: Animator?) {
                isAnimating = false
            }

            override fun onAnimationRepeat(animation: Animator?) {
                // Cancelling at a repeat leaves the button at a whole turn. For example, if
                // FinishedEvent arrives 300 ms into a turn, rotation goes on for 700 ms more and
                // then stops.
                if (!shouldAnimate) animator.cancel()
            }

            override fun onAnimationCancel(animation: Animator?) {
                isAnimating = false
            }
        })
        view.setOnClickListener {
            if (!isAnimating) {
                eventBus.post(BgClickedEvent())
            }
        }
        sourcesButton.setOnClickListener { eventBus.post(ButtonClickedEvent.Sources()) }
        // The Filters event is only posted while the overlay setting is on; otherwise the tap does
        // nothing.
        filtersButton.setOnClickListener { if (settingsService.getOverlayEnabled()) eventBus.post(ButtonClickedEvent.Filters()) }
        shareButton.setOnClickListener { eventBus.post(ButtonClickedEvent.Share()) }
        saveButton.setOnClickListener { eventBus.post(ButtonClickedEvent.Save()) }
        // Animates layout changes in the constraint layout for 300 ms, such as the hint texts and
        // overlay being shown or hidden in the menu methods.
        val ltr = LayoutTransition()
        ltr.setDuration(300)
        constraintLayout.layoutTransition = ltr
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration is paired with the unregister in onDestroyView, so each created view has
        // one subscription and the bus drops this fragment when the view goes.
        eventBus.register(this)
    }

    override fun onDestroyView() {
        eventBus.unregister(this)
        super.onDestroyView()
        // The animator belongs to the destroyed view, so a running spin is cancelled here.
        if (animator.isRunning) {
            animator.cancel()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(@Suppress("UNUSED_PARAMETER") evt: LoadingEvent) {
        // start() fires onAnimationStart at once, which sets isAnimating; shouldAnimate is set
        // before the first repeat can occur.
        animator.start()
        shouldAnimate = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(evt: FinishedEvent) {
        shouldAnimate = false
        // Success is matched by equality, and Failure by type to read its message; any other
        // FinishedEvent only clears shouldAnimate.
        if (evt == FinishedEvent.Success) {
            eventBus.post(BgClickedEvent())
        } else if (evt is FinishedEvent.Failure) {
            eventBus.post(InfoTextChangedCmd(evt.message))
        }
    }

    override fun onResume() {
        super.onResume()
        // This handler is not a sticky subscriber, so a LoadingEvent left on the bus is checked
        // here. It is removed after use so a later resume does not spin again.
        val evt = eventBus.getStickyEvent(LoadingEvent::class.java)
        if (evt != null) {
            animator.start()
            shouldAnimate = true
            eventBus.removeStickyEvent(LoadingEvent::class.java)
        }
        val shouldShow = RatingDialog.shouldShow(preferences)
        if (shouldShow) {
            // The tag lookup stops a second rating dialog being added if one is already showing.
            val existing = requireFragmentManager().findFragmentByTag(RatingDialog::class.java.name)
            if (existing == null) {
                RatingDialog().show(fragmentManager, RatingDialog::class.java.name)
            }
        }
        // Only the first component of the config is used; a new value invalidates the menu so
        // onCreateOptionsMenu rebuilds it. On error it is only logged and tShirtEnabled keeps its
        // previous value.
        configService.retrieveConfig().safeAsyncIo(this).subscribe({ (tShirt) ->
            tShirtEnabled = tShirt
            requireActivity().invalidateOptionsMenu()
        },
        {
            Timber.e(it)
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the onboarding close item has this id; other items fall through to the superclass
        // call.
        if (item.itemId == okMenuItemId) {
            runtimeConfig.setOnboardingShowed(true)
            // Invalidating after the flag is saved makes onCreateOptionsMenu take its first branch
            // and show the normal menu.
            activity!!.invalidateOptionsMenu()
            sourcesText.gone()
            filterText.gone()
            refreshText.gone()
            shareText.gone()
            saveText.gone()
            onboardingLayer.gone()
            eventBus.post(OnboardingShowedEvent())
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (runtimeConfig.isOboardingShowed()) {
            inflater.inflate(R.menu.menu_main, menu)
            menu.findItem(R.id.menu_order).isVisible = tShirtEnabled
            // For pro users the purchase item is hidden; otherwise it keeps its visibility from
            // the menu resource.
            if (runtimeConfig.isPro) {
                menu.findItem(R.id.menu_purchase).isVisible = false
            }
        } else {
            // Before onboarding is marked shown, the menu holds only this close item with an empty
            // title and an icon. The hint texts and overlay are made visible here, and
            // onOptionsItemSelected hides them again.
            val okItem = menu.add(Menu.NONE, okMenuItemId, Menu.NONE, "")
            okItem.icon = requireContext().getDrawableCompat(R.drawable.ic_close_white_24dp)
            okItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            sourcesText.visible()
            filterText.visible()
            refreshText.visible()
            shareText.visible()
            saveText.visible()
            onboardingLayer.visible()
        }
    }
}
