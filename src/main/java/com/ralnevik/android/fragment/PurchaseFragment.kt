/*
 * Shows the in-app purchase items from ProService as tappable price rows, most expensive first,
 * and posts a PurchaseCmd for the tapped one. onCreate injects dependencies and reads the fromMain
 * argument. onCreateView binds views, starts loading the rows and registers on the EventBus, and
 * onDestroyView unregisters again. fromMain decides the source of DimCmd posts: when true the
 * fragment's own onResume/onPause post them, otherwise it relays MainResumedEvent and
 * MainPausedEvent. Tapping a row or receiving ClosePurchaseCmd pops the back stack.
 */
package com.ralnevik.android.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import butterknife.BindView
import butterknife.ButterKnife

import com.belvelor.utils.getDrawableCompat
import com.belvelor.utils.gtKitKat
import com.ralnevik.R
import com.ralnevik.analytics.Analytics
import com.ralnevik.analytics.AnalyticsService
import com.ralnevik.android.activity.MainActivity
import com.ralnevik.di.RalnevikComponentInjector
import com.ralnevik.event.ClosePurchaseCmd
import com.ralnevik.event.DimCmd
import com.ralnevik.event.MainPausedEvent
import com.ralnevik.event.MainResumedEvent
import com.ralnevik.event.PurchaseCmd
import com.ralnevik.service.ProService

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.UI
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.support.v4.withArguments
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.solovyev.android.checkout.Sku

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func2

import timber.log.Timber

class PurchaseFragment : BaseFragment() {

    @Inject
    lateinit var proService: ProService

    @Inject
    lateinit var eventBus: EventBus

    /**
     * Stays false until onCreate reads the argument.
     */
    private var fromMain = false

    private val cantSeeEmoji = String(Character.toChars(0x1F648))
    private val sunglasssesEmoji = String(Character.toChars(0x1F60E))
    private val handsUpEmoji = String(Character.toChars(0x1F64C));

    @BindView(R.id.pricesLayout)
    lateinit var pricesLayout: LinearLayout

    companion object {

        /**
         * The flag goes into the arguments bundle rather than a field, so it is still there when
         * the fragment is recreated and onCreate reads it back.
         */
        fun newInstance(fromMain:Boolean): PurchaseFragment {
            val fragment = PurchaseFragment().withArguments(
                    "fromMain" to fromMain
            )
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RalnevikComponentInjector.instance.inject(this)
        // A fragment created without arguments behaves as not opened from main.
        fromMain = if (arguments != null) arguments!!.getBoolean("fromMain") else false
        AnalyticsService.screen().screenName(Analytics.SCR_PURCHASE).track()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_purchase, container, false)

        setNavigationIconState(MainActivity.navigationCancel)

        // Must run before initPurchaseItems, because the subscriber adds rows to pricesLayout.
        ButterKnife.bind(this, view)
        initPurchaseItems()
        // Registered with each new view, as onDestroyView unregisters.
        eventBus.register(this)
        return view
    }

    override fun onResume() {
        super.onResume()
        // On resume this posts DimCmd(false). onPause posts DimCmd(true) before calling super.
        if (fromMain)
            eventBus.post(DimCmd(false))
    }

    override fun onPause() {
        if (fromMain)
            eventBus.post(DimCmd(true))
        super.onPause()
    }

    override fun onDestroyView() {
        // Pairs with the register in onCreateView. This keeps the subscription count at one per
        // view, since EventBus rejects registering the same subscriber twice.
        eventBus.unregister(this)
        super.onDestroyView()
    }

    @Subscribe
    fun onEvent(event: MainResumedEvent) {
        // Only the not-fromMain case relays these events, so the fromMain lifecycle path and this
        // path never both post.
        if (!this.fromMain) {
            eventBus.post(DimCmd(false))
        }
    }

    @Subscribe
    fun onEvent(event: MainPausedEvent) {
        if (!this.fromMain)
            eventBus.post(DimCmd(true))
    }

    private fun initPurchaseItems() {
        // Negating compareTo sorts by detailedPrice.amount in descending order. For example,
        // amounts 1, 5 and 3 become 5, 3 and 1, at indexes 0, 1 and 2. toList delivers one list,
        // so all rows are added in a single pass. bindToLifecycle ties the subscription to the
        // fragment's lifecycle.
        proService.inAppItems()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                // most expensive item first
                .sorted(Func2<Sku, Sku, Int> { sku1, sku2 -> (-1) * (sku1.detailedPrice.amount.compareTo(sku2.detailedPrice.amount)) })
                .toList()
                .compose(bindToLifecycle<List<Sku>>())
                .subscribe(
                        Action1<List<Sku>> {
                            // The index picks the emoji: 0 for the highest price, 1 for the
                            // second, and the third emoji for every later row.
                            it.forEachIndexed { i, sku ->
                                pricesLayout.addView(createPurchaseItemView(sku, i))
                            }
                        },
                        Action1<Throwable> {
                            // Errors are only logged, and pricesLayout is left without rows.
                            Timber.e(it)
                        })
    }

    private fun createPurchaseItemView(sku: Sku, index: Int): View {
        // Each row is 40dp high with a 16dp top margin. activity!! throws if the fragment is
        // detached.
        val itemLayoutParams = LinearLayout.LayoutParams(matchParent, activity!!.dip(40))
        itemLayoutParams.topMargin = activity!!.dip(16)
        return requireContext().UI {
            frameLayout {
                layoutParams = itemLayoutParams
                backgroundDrawable = context.getDrawableCompat(R.drawable.bg_rounded)
                textView {
                    gravity = Gravity.CENTER
                    textColor = Color.BLACK
                    textSize = 14f
                    // When gtKitKat() is false, the text is the price followed by a trailing space
                    // and no emoji.
                    text = "${sku.price} ${if (gtKitKat()) when (index) {
                        0 -> cantSeeEmoji
                        1 -> sunglasssesEmoji
                        else -> handsUpEmoji
                    } else ""}"
                }

                onClick {
                    // The command is posted while the fragment is still attached. The pop then
                    // runs synchronously.
                    eventBus.post(PurchaseCmd(sku))
                    requireFragmentManager().popBackStackImmediate()
                }
            }
        }.view
    }

    @Subscribe
    fun onEvent(cmd: ClosePurchaseCmd) {
        // Pops the current top of the back stack immediately, whichever fragment that is.
        requireFragmentManager().popBackStackImmediate()
    }
}
