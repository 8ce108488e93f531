/*
 * Runs the app's single main screen: it shows an intro fragment until this app's live wallpaper is
 * active, then a main fragment, and it opens settings, sources, filters, purchase and other
 * screens as fragments on a back stack. Most user actions reach it as EventBus events, which it
 * turns into fragment swaps, purchase flows or image exports. Purchase and image-pick results come
 * back through onActivityResult and are routed to the stored purchaseFlow or to sourceService.
 * Save and share first need the storage permission; a flag set before the permission request lets
 * onRequestPermissionsResult resume the export. Info text about the current art is faded in, kept
 * for two seconds, then faded out.
 */
package com.ralnevik.android.activity

import android.Manifest
import android.animation.Animator
import android.app.ActivityManager
import android.app.ProgressDialog
import android.app.WallpaperManager
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import butterknife.BindView
import butterknife.ButterKnife

import com.belvelor.animation.AbstractAnimatorListener
import com.belvelor.core.safeAsyncIo
import com.belvelor.iab.PurchaseFlow
import com.belvelor.utils.Truss
import com.belvelor.utils.deviceInfo
import com.belvelor.utils.getColorCompat
import com.belvelor.utils.getDrawableCompat
import com.belvelor.utils.gone
import com.belvelor.utils.tintedDrawable
import com.belvelor.utils.visible
import com.ralnevik.R
import com.ralnevik.analytics.Analytics
import com.ralnevik.analytics.AnalyticsService
import com.ralnevik.android.fragment.AboutFragment
import com.ralnevik.android.fragment.IntroFragment
import com.ralnevik.android.fragment.MainFragment
import com.ralnevik.android.fragment.OrderFragment
import com.ralnevik.android.fragment.PurchaseFragment
import com.ralnevik.android.fragment.SFESettingsFragment
import com.ralnevik.android.fragment.SettingsFragment
import com.ralnevik.android.fragment.SourceFragment
import com.ralnevik.di.RalnevikComponentInjector
import com.ralnevik.event.BgClickedEvent
import com.ralnevik.event.ButtonClickedEvent
import com.ralnevik.event.CancelCmd
import com.ralnevik.event.ClosePurchaseCmd
import com.ralnevik.event.FinishedEvent
import com.ralnevik.event.InfoTextChangedCmd
import com.ralnevik.event.MainPausedEvent
import com.ralnevik.event.MainResumedEvent
import com.ralnevik.event.OnboardingShowedEvent
import com.ralnevik.event.PurchaseCmd
import com.ralnevik.event.PurchaseLaterCmd
import com.ralnevik.event.PurchasedEvent
import com.ralnevik.event.SaveSettingsCmd
import com.ralnevik.model.Art
import com.ralnevik.service.BitmapService
import com.ralnevik.service.ConfigurationService
import com.ralnevik.service.NotificationService
import com.ralnevik.service.ProService
import com.ralnevik.service.RuntimeConfig
import com.ralnevik.service.SourceService
import com.ralnevik.util.light
import com.trello.rxlifecycle.components.support.RxAppCompatActivity
import com.trello.rxlifecycle.kotlin.bindToLifecycle

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.dip
import org.solovyev.android.checkout.BillingException

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

import timber.log.Timber

class MainActivity : RxAppCompatActivity() {
    /**
     * Request codes and the three navigation-icon states understood by setNavigationIconState; the
     * two request codes are both 2 but arrive through different callbacks.
     */
    companion object {
        val RC_PICK_IMAGE = 2
        private val RC_WRITE_STORAGE = 2
        val navigationOk = 1
        val navigationCancel = 2
        val navigationHide = 3
    }

    @field:[
    BindView(com.ralnevik.wllppr.R.id.tv_main_info)]
    lateinit var infoText: TextView
    @field:[
    BindView(R.id.tb_main)]
    lateinit var toolbar: Toolbar
    @field:[
    BindView(R.id.onboardingTitle)]
    lateinit var onboardingTitle: TextView

    @Inject lateinit var configService: ConfigurationService
    @Inject lateinit var bitmapService: BitmapService
    @Inject lateinit var notificationService: NotificationService
    @Inject lateinit var sourceService: SourceService
    @Inject lateinit var proService: ProService
    @Inject lateinit var preferences: SharedPreferences
    @Inject lateinit var eventBus: EventBus
    @Inject lateinit var runtimeConfig: RuntimeConfig

    /**
     * Whether this app's live wallpaper was the active wallpaper at the last check in onCreate or
     * onResume.
     */
    private var isWallpaperSet: Boolean = false
    /**
     * saveStarted and shareStarted remember which export waits on the storage-permission dialog;
     * onRequestPermissionsResult clears both.
     */
    private var saveStarted = false
    private var shareStarted = false
    /**
     * The pending art lookup started by a background tap, kept so a newer tap or onDestroy can
     * cancel it.
     */
    private var subscription: Subscription? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Kept after a purchase starts so onActivityResult can hand the billing result to the same
     * flow.
     */
    private var purchaseFlow: PurchaseFlow? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(cmd: InfoTextChangedCmd) {
        setInfoText(cmd.text)
    }

    /**
     * Without a threadMode this runs on the thread that posted the command. The progress dialog
     * stays up until the purchase stream ends, fails or a FinishedEvent.Failure arrives.
     */
    @Subscribe
    fun onEvent(cmd: PurchaseCmd) {
        progressDialog = ProgressDialog(this).apply {
            show()
        }

        purchaseFlow = proService.purchaseFlow(this, cmd.sku)
        purchaseFlow!!.purchase()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { purchase ->  proService.processPurchase(purchase) }
                .doAfterTerminate {
                    progressDialog!!.dismiss()
                }
                .subscribe({
                    /* ignore */
                }, {
                    e -> handleError(e)
                })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PurchasedEvent) {
        // Rebuilding the options menu lets the menu items be recreated after the purchase.
        Toast.makeText(this, getString(R.string.purchase_toast), Toast.LENGTH_SHORT).show()
        invalidateOptionsMenu()
    }

    @Subscribe
    fun onEvent(event: BgClickedEvent) {
        // Only reacts while the info text is fully hidden, so taps during the two-second display
        // do nothing; the earlier lookup is cancelled so only the latest art result is shown.
        if (infoText.alpha == 0f) {
            subscription?.unsubscribe()
            val source = sourceService.current().id
            AnalyticsService.event().category(Analytics.CAT_IMAGE).action(Analytics.ACT_ARTIST_CHECKED).label(source).screenName(Analytics.SCR_MAIN).track()
            subscription = sourceService.art
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { artObserver(it) }
        }
    }

    @Subscribe
    fun onEvent(event: ButtonClickedEvent) {
        when (event) {
            is ButtonClickedEvent.Sources -> {
                loadFragmentWithAnimation(SourceFragment())
            }
            is ButtonClickedEvent.Filters -> {
                loadFragmentWithAnimation(SFESettingsFragment())
            }
            is ButtonClickedEvent.Share -> {
                share()
            }
            is ButtonClickedEvent.Save -> {
                save()
            }
        }
    }

    @Subscribe
    fun onEvent(event: OnboardingShowedEvent) {
        // Fades the onboarding title out over 300 ms and only after the fade swaps it for the info
        // text, reversing the visibility set in onCreate.
        onboardingTitle.animate().alpha(0f).setDuration(300).setListener(object : AbstractAnimatorListener() {
            override fun onAnimationEnd(animation: Animator?) {
                onboardingTitle.gone()
                findViewById<TextView>(R.id.tv_main_info).visible()
            }
        }).start()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FinishedEvent) {
        when (event) {
            is FinishedEvent.Failure -> {
                // A failed flow only closes the purchase progress dialog, if one is showing; every
                // other FinishedEvent is ignored.
                progressDialog?.dismiss()
            }
            else -> Unit
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        // Injection comes before registering on the bus because the event handlers use the
        // injected services.
        RalnevikComponentInjector.instance.inject(this)
        eventBus.register(this)

        if (resources.getBoolean(R.bool.is_phone)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        setContentView(R.layout.activity_main)
        // Checked before the views are bound; onResume checks again and picks the fragment.
        isWallpaperSet = isWallpaperSet()

        // Binding must follow setContentView so the toolbar, info text and onboarding title can be
        // found in the inflated layout.
        ButterKnife.bind(this)
        setTitle(null)
        setSupportActionBar(toolbar)

        infoText.light()
        // Default navigation action; setNavigationIconState replaces it for the cancel state and
        // restores it for the others.
        toolbar.setNavigationOnClickListener {
            eventBus.post(SaveSettingsCmd())
        }

        supportFragmentManager.apply {
            addOnBackStackChangedListener {
                // When the back stack empties the main screen is showing again, so the navigation
                // icon is hidden and the t-shirt flag on MainFragment is refreshed from the remote
                // config.
                if (this.backStackEntryCount == 0) {
                    setNavigationIconState(navigationHide)
                    configService.retrieveConfig()
                            .safeAsyncIo(this@MainActivity)
                            .subscribe({
                                MainFragment.tShirtEnabled = it.tshirtEnabled
                            }, { Timber.e(it) })
                }
                // Runs on every back-stack change, push or pop, so the menu matches the visible
                // fragment.
                invalidateOptionsMenu()
            }
        }

        // Checks the pro state once per creation; failures are only logged and the result is
        // dropped.
        proService.checkPro().bindToLifecycle(this).subscribe({
            /* ignore */
        }, {
            Timber.w(it)
        })

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTaskDescription(ActivityManager.TaskDescription(
                    getString(R.string.app_name),
                    BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher),
                    getColorCompat(R.color.theme)
            ))
        }

        // Spreads the toolbar from the right edge based on screen width: at 1080 px wide and a
        // density of 3, dip(64)=192 and 4*dip(18)=216, so (1080-408)/6=112, minus dip(28)=84 gives
        // a 28 px right margin.
        with(toolbar.layoutParams as LinearLayout.LayoutParams) {
            rightMargin = (resources.displayMetrics.widthPixels -
                    (dip(64) + (4 * dip(18)))) / 6 - dip(28)
        }

        // Onboarding title and info text share the same spot; exactly one of them is visible,
        // chosen by whether onboarding was already shown.
        onboardingTitle.visibility = if (runtimeConfig.isOboardingShowed()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_main_info).visibility = if (runtimeConfig.isOboardingShowed()) View.VISIBLE else View.GONE
    }

    override fun onStart() {
        // Passing zero for both animations turns off the window transition when the activity comes
        // to the front.
        overridePendingTransition(0, 0)
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        runtimeConfig.isActivityVisible = true

        val isWallpaperSet = isWallpaperSet()
        // Whatever the branch, the field ends equal to the freshly read value.
        if (this.isWallpaperSet != isWallpaperSet || !isWallpaperSet) {
            this.isWallpaperSet = isWallpaperSet
        }

        if (isWallpaperSet) {
            val f = supportFragmentManager.findFragmentById(R.id.fl_main)
            // A MainFragment or any other screen already in the container is kept; only an empty
            // container or the intro is replaced, with the launch intent's extras passed on.
            if (f == null || f is IntroFragment) {
                toolbar.visibility = View.VISIBLE
                supportInvalidateOptionsMenu()

                val fragment = MainFragment().apply {
                    arguments = intent.extras
                }

                supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.fl_main, fragment, MainFragment::class.java.name)
                        .commitAllowingStateLoss()
            }
        } else {
            // Without this app's wallpaper active, the intro replaces whatever is showing and the
            // toolbar is hidden.
            toolbar.visibility = View.GONE
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.fl_main, IntroFragment())
                    .commitAllowingStateLoss()
        }

        // Posted last, after the fragment transaction has been committed.
        eventBus.post(MainResumedEvent())
    }

    override fun onPause() {
        // Cleared before MainPausedEvent is posted so subscribers see the activity as hidden.
        runtimeConfig.isActivityVisible = false
        eventBus.post(MainPausedEvent())
        super.onPause()
    }

    override fun onDestroy() {
        // Cancels a pending art lookup so its callback does not touch views after the activity is
        // gone.
        subscription?.unsubscribe()
        eventBus.unregister(this)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_settings -> {
                loadFragmentWithAnimation(SettingsFragment())
                return true
            }
            R.id.menu_order -> {
                loadFragmentWithAnimation(OrderFragment())
                return true
            }
            R.id.menu_report -> {
                // Opens a mail composer whose body is the device info.
                startActivity(Intent(Intent.ACTION_SENDTO)
                        .setData(Uri.parse("mailto:reports@mail.example"))
                        .putExtra(Intent.EXTRA_SUBJECT, "RALNEVIK report")
                        .putExtra(Intent.EXTRA_TEXT, deviceInfo())
                        .putExtra("finishActivityOnSaveCompleted", true))
                return true
            }
            R.id.menu_inspiration -> {
                // Tries the native app first by pinning the package; if no activity handles that
                // intent, the same page opens in a browser, and analytics records which way was
                // used.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/exampleapp")).apply {
                    `package` = "com.instagram.android"
                }
                if (isIntentAvailable(intent)) {
                    startActivity(intent)
                    AnalyticsService.event()
                            .category(Analytics.CAT_APP)
                            .action(Analytics.ACT_INSPIRATION_LAUNCHED)
                            .label("In App")
                            .screenName(Analytics.SCR_MAIN)
                            .track()
                } else {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/exampleapp")))
                    AnalyticsService.event()
                            .category(Analytics.CAT_APP)
                            .action(Analytics.ACT_INSPIRATION_LAUNCHED)
                            .label("In Browser")
                            .screenName(Analytics.SCR_MAIN)
                            .track()
                }
                return true
            }
            R.id.menu_about -> {
                loadFragmentWithAnimation(AboutFragment())
                return true
            }
            R.id.menu_purchase -> {
                // Opening the purchase screen is skipped for pro users, yet the item still counts
                // as handled.
                if(!runtimeConfig.isPro) showPurchaseFragment(true)
                return true
            }
            else -> return false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Timber.d("onActivityResult | req=$requestCode, res=$resultCode, data=$data")

        // A null data intent is ignored for purchase results; for an image pick it counts as a
        // failed pick.
        if (data != null || requestCode == RC_PICK_IMAGE) {
            // A successful pick carries either a single Uri in data or several items in clipData;
            // data is checked first, so the single Uri wins when both are present.
            if (requestCode == RC_PICK_IMAGE) {
                if (resultCode == RESULT_OK && data != null && (data.data != null || data.clipData != null)) {
                    if (data.data != null) {
                        sourceService.addLocalImage(data.data, contentResolver)
                                .safeAsyncIo(this)
                                .subscribe({ /* ignore */ }, { Timber.e(it) })
                    } else {
                        sourceService.addLocalImages(data.clipData, contentResolver)
                                .safeAsyncIo(this)
                                .subscribe({ /* ignore */ }, { Timber.e(it) })
                    }
                } else {
                    // A cancelled or empty pick unselects the local source in the source screen if
                    // that screen is showing.
                    val f = supportFragmentManager.findFragmentById(R.id.fl_main)
                    if (f != null && f is SourceFragment) {
                        f.unselectLocalSource()
                    }
                }
            } else {
                // This branch is reached only when requestCode differs from RC_PICK_IMAGE, so the
                // outer check has already made data non-null.
                purchaseFlow?.activityResultHandler?.invoke(requestCode, resultCode, data!!)
                progressDialog?.dismiss()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == RC_WRITE_STORAGE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Save is checked before share, so if both flags were set only the save runs.
                if (saveStarted) {
                    exportImage(false, getString(R.string.saving))
                } else if (shareStarted) {
                    exportImage(true, getString(R.string.sharing))
                }
            } else {
                // A denied or empty result only shows a help toast; the export is not retried.
                Toast.makeText(this, R.string.storage_permission_help, Toast.LENGTH_LONG).show()
            }
            saveStarted = false
            shareStarted = false
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onBackPressed() {
        // CancelCmd is posted on every back press, but with SFESettingsFragment on screen the back
        // press is not passed to the default handling.
        eventBus.post(CancelCmd())
        val f = supportFragmentManager.findFragmentById(R.id.fl_main)
        if (f == null || f !is SFESettingsFragment) {
            super.onBackPressed()
        }
    }

    /**
     * navigationOk shows a done icon and navigationCancel shows a close icon; any other value,
     * including navigationHide, clears the icon. All except cancel restore the save-settings click
     * action.
     */
    fun setNavigationIconState(navigationIconState: Int) {
        val drawable = when (navigationIconState) {
            navigationOk -> {
                setSaveSettingsForNavigationClick()
                tintedDrawable(R.drawable.ic_done_black_24dp, android.R.color.white)
            }
            navigationCancel -> {
                // Cancel posts ClosePurchaseCmd and then PurchaseLaterCmd, in that order.
                toolbar.setNavigationOnClickListener {
                    eventBus.post(ClosePurchaseCmd())
                    eventBus.post(PurchaseLaterCmd())
                }
                getDrawableCompat(R.drawable.ic_close_white_24dp)
            }
            else -> {
                setSaveSettingsForNavigationClick()
                null
            }
        }
        toolbar.setNavigationIcon(drawable)
    }

    fun showPurchaseFragment(fromMain: Boolean) {
        loadFragmentWithAnimation(PurchaseFragment.newInstance(fromMain))
    }

    private fun loadFragmentWithAnimation(fragment: Fragment) {
        // Every screen opened from here replaces the container content with a fade and goes on the
        // back stack, so back returns to the previous screen and an empty stack means the main
        // screen.
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                        android.R.anim.fade_in,
                        android.R.anim.fade_out,
                        android.R.anim.fade_in,
                        android.R.anim.fade_out
                )
                .replace(R.id.fl_main, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss()
    }

    private fun isIntentAvailable(intent: Intent): Boolean {
        val list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        // True only when at least one activity resolves the intent with the default category.
        return list != null && list.size > 0
    }

    /**
     * shouldCrop true means share, false means save; the progress message differs accordingly.
     * Cancelling the dialog unsubscribes the export, and the result handler then checks
     * isUnsubscribed so a late result does nothing.
     */
    private fun exportImage(shouldCrop: Boolean, progressMsg: String) {
        val subscriptions = CompositeSubscription()

        val progressDialog = ProgressDialog(this).apply {
            setTitle("")
            setMessage(progressMsg)
            setOnCancelListener {
                if (!subscriptions.isUnsubscribed) {
                    subscriptions.unsubscribe()
                }
            }
            show()
        }

        bitmapService.saveCurrentWallpaper(this, shouldCrop).run {
            subscriptions.add(
                    subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doAfterTerminate{ progressDialog.dismiss() }
                            .subscribe({ pair ->
                                if (!subscriptions.isUnsubscribed) {
                                    // Sharing sends the pair's first element as the stream of a
                                    // chooser intent; saving passes both elements to a
                                    // notification instead.
                                    if (shouldCrop) {
                                        progressDialog.dismiss()

                                        val shareIntent = Intent().apply {
                                            action = Intent.ACTION_SEND
                                            type = "image/*"
                                            putExtra(Intent.EXTRA_TEXT, "#exampleapp exampleapp.example")
                                            putExtra(Intent.EXTRA_STREAM, pair.first)
                                        }

                                        startActivity(Intent.createChooser(shareIntent, "Share via"))
                                        val source = sourceService.current().id
                                        AnalyticsService.event()
                                                .category(Analytics.CAT_APP)
                                                .action(Analytics.ACT_IMAGE_SHARED)
                                                .label(source)
                                                .screenName(Analytics.SCR_MAIN)
                                                .track()
                                    } else {
                                        notificationService.showNotification(pair.second, pair.first)
                                    }
                                }
                            }, {
                                // A failed export is reported through the info text by posting
                                // InfoTextChangedCmd, which is handled on the main thread.
                                e ->
                                val s = getString(R.string.error_generate_failed)
                                eventBus.post(InfoTextChangedCmd(s))
                                Timber.e(e)
                            })
            )
        }
    }

    private fun checkStoragePermission(): Boolean {
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        // When the permission is missing, both branches request it and return false; the rationale
        // branch also shows an explanation toast first. The caller then sets a flag so the export
        // can resume from onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                Toast.makeText(this, R.string.storage_permission_rationale, Toast.LENGTH_LONG).show()
                ActivityCompat.requestPermissions(this, arrayOf(permission), RC_WRITE_STORAGE)
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(permission), RC_WRITE_STORAGE)
            }

            return false
        } else {
            return true
        }
    }

    private fun isWallpaperSet(): Boolean {
        val wm = WallpaperManager.getInstance(this)
        val info = wm.wallpaperInfo
        // Only a live wallpaper from this app counts; a static wallpaper has no WallpaperInfo and
        // gives false.
        return info != null && info.packageName == packageName
    }

    private fun setInfoView(art: Art) {
        // setInfoText clears the click listener, so the link listener has to be set after it. The
        // link opens only while the text is fully shown (alpha 1).
        setInfoText(getArtInfo(art))
        infoText.setOnClickListener { view ->
            if (view.alpha == 1f) {
                startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(art.imageUrl)))
            }
        }
    }

    fun setInfoText(text: CharSequence) {
        infoText.text = text
        // Fades in over 256 ms and fades out again 2000 ms later, so the text is readable for
        // about two seconds.
        infoText.animate().alpha(1f).setDuration(256).start()
        infoText.postDelayed({ infoText.animate().alpha(0f).setDuration(256).start() }, 2000)
        infoText.setOnClickListener {}
    }

    private fun handleError(throwable: Throwable) {
        Timber.e(throwable)
        // Billing errors get a message only for known response codes; any other throwable gets the
        // general purchase error.
        if (throwable is BillingException) {
            handleIabError(throwable.response)
        } else {
            alert(getString(R.string.purchase_error_general))
        }
    }

    private fun handleIabError(response: Int) {
        val msg: String? = when (response) {
            // Only already-owned and billing-unavailable have messages; other billing codes are
            // only logged by handleError and show no alert.
            org.solovyev.android.checkout.ResponseCodes.ITEM_ALREADY_OWNED -> getString(R.string.purchase_error_already_owned)
            org.solovyev.android.checkout.ResponseCodes.BILLING_UNAVAILABLE -> getString(R.string.purchase_error_billing_unavailable)
            else -> null
        }
        if (msg != null) alert(msg)
    }

    private fun alert(message: String) {
        val builder = AlertDialog.Builder(this)
        with(builder) {
            setMessage(message)
            // Not cancelable, so the dialog only closes through its OK button, which does nothing
            // else.
            setCancelable(false)
            setNeutralButton("OK", { _, _ -> })
            create().show()
        }
    }

    private fun getArtInfo(art: Art): CharSequence {
        // Builds a bold uppercase artist line and, when the title is not blank, a second line at
        // 0.8 size: artist "Monet" and title "Water Lilies" give "MONET\nWATER LILIES".
        return with(Truss()) {
            pushSpan(StyleSpan(Typeface.BOLD))
            append(art.artist.toUpperCase())
            popSpan()
            if(!art.title.isBlank()){
                pushSpan(RelativeSizeSpan(.8f))
                append('\n')
                append(art.title.toUpperCase())
            }
            build()
        }
    }

    private fun share() {
        // Exports at once when storage access is granted; otherwise the permission request is
        // pending and the flag marks share as the action to resume.
        if(checkStoragePermission()){
            exportImage(true, getString(R.string.sharing))
        }else {
            shareStarted = true
        }
    }

    private fun save() {
        if(checkStoragePermission()){
            exportImage(false, getString(R.string.saving))
        } else {
            saveStarted = true
        }
    }

    private fun setSaveSettingsForNavigationClick() {
        toolbar.setNavigationOnClickListener {
            eventBus.post(SaveSettingsCmd())
        }
    }

    /**
     * Forwards each art result from the background-tap lookup to setInfoView.
     */
    private val artObserver: (Art) -> Unit = { setInfoView(it) }
}
