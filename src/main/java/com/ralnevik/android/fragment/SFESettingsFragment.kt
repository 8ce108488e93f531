/*
 * Shows a settings screen with three tabs for shape, filter and effect, where each service keeps a
 * committed selected value and a working preview value. onCreate injects the services, copies the
 * selected values into the shape, filter and effect fields and registers for event-bus commands.
 * The cancel, save, purchase-later and purchased handlers use runtimeConfig.isPro to choose
 * between committing or reverting previews, closing the screen and showing the purchase screen.
 * The copied values are compared with the previews to find what was changed, both for analytics
 * and for the non-pro cancel check. onDestroy puts non-pro selections back to the random values
 * and unregisters from the bus.
 */
package com.ralnevik.android.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.gms.analytics.ecommerce.Product
import com.google.android.gms.analytics.ecommerce.ProductAction
import com.ralnevik.R
import com.ralnevik.analytics.Analytics
import com.ralnevik.analytics.AnalyticsService
import com.ralnevik.android.activity.MainActivity
import com.ralnevik.android.widget.FixedTabStrip
import com.ralnevik.di.RalnevikComponentInjector
import com.ralnevik.event.CancelCmd
import com.ralnevik.event.PurchaseLaterCmd
import com.ralnevik.event.PurchasedEvent
import com.ralnevik.event.SaveSettingsCmd
import com.ralnevik.model.Effect
import com.ralnevik.model.Filter
import com.ralnevik.model.Shape
import com.ralnevik.service.EffectService
import com.ralnevik.service.FilterService
import com.ralnevik.service.RuntimeConfig
import com.ralnevik.service.ShapeService

import java.util.UUID

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SFESettingsFragment : BaseFragment() {

    @Inject
    lateinit var eventBus: EventBus

    @Inject
    lateinit var shapeService: ShapeService

    @Inject
    lateinit var filterService: FilterService

    @Inject
    lateinit var effectService: EffectService

    @Inject
    lateinit var runtimeConfig: RuntimeConfig

    /**
     * The next three fields hold the selections as they were when this fragment was created;
     * changes made on this visit are found by comparing them with each service's preview.
     */
    private lateinit var root: View
    private lateinit var shape: Shape
    private lateinit var filter: Filter
    private lateinit var effect: Effect

    /**
     * For pro users, cancel throws away edits by copying selected back into preview before
     * closing.
     */
    @Subscribe fun onEvent(cmd: CancelCmd) {
        if (runtimeConfig.isPro) {
            shapeService.preview = shapeService.selected
            filterService.preview = filterService.selected
            effectService.preview = effectService.selected
            requireFragmentManager().popBackStack()
            trackSettings()
        } else {
            // Non-pro users may only leave without the purchase prompt if nothing was changed
            if (shapeService.preview != shape
                    || filterService.preview != filter
                    || effectService.preview != effect) {
                showPurchaseFragment(true)
                trackPurchase(false)
            } else {
                requireFragmentManager().popBackStack()
            }
        }
    }

    /**
     * Save commits every preview to selected for pro users; non-pro users are sent to the purchase
     * screen instead, recorded as a click.
     */
    @Subscribe fun onEvent(cmd: SaveSettingsCmd) {
        if (runtimeConfig.isPro) {
            shapeService.selected = shapeService.preview
            filterService.selected = filterService.preview
            effectService.selected = effectService.preview
            requireFragmentManager().popBackStack()
            trackSettings()
        } else {
            showPurchaseFragment(true)
            trackPurchase(false)
        }
    }

    /**
     * Only closes the screen; the previews stay as they are, and onDestroy later resets non-pro
     * selections.
     */
    @Subscribe fun onEvent(cmd: PurchaseLaterCmd) {
        requireFragmentManager().popBackStack()
    }

    /**
     * Closes the screen and records a purchase of the changed items.
     */
    @Subscribe fun onEvent(event: PurchasedEvent) {
        requireFragmentManager().popBackStack()
        trackPurchase(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the services are read on the next lines.
        RalnevikComponentInjector.instance.inject(this)
        shape = shapeService.selected
        filter = filterService.selected
        effect = effectService.selected
        AnalyticsService.screen()
                .screenName(Analytics.SCR_IMAGE_SETTINGS)
                .track()
        // Registration lasts from onCreate to onDestroy, so commands are handled for the whole
        // life of the fragment, not just while its view exists.
        eventBus.register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        root = inflater.inflate(R.layout.fragment_sfe_settings, container, false)
        setNavigationIconState(MainActivity.navigationOk)
        val shapeTab = FixedTabStrip.Tab("shapes", ShapeFragment::class.java)
        val filterTab = FixedTabStrip.Tab("filters ", FilterFragment::class.java)
        val effectTab = FixedTabStrip.Tab("effects ", EffectFragment::class.java)
        // List order sets tab order: shapes, then filters, then effects.
        val tabs = ArrayList<FixedTabStrip.Tab>(3)
        tabs.add(shapeTab)
        tabs.add(filterTab)
        tabs.add(effectTab)
        val fts = root.findViewById(R.id.fts_settings) as FixedTabStrip
        // Child fragments are placed in fl_settings through this fragment's child fragment manager.
        fts.create(tabs, R.id.fl_settings, childFragmentManager)
        return root
    }

    override fun onDestroy() {
        // Non-pro users get the random defaults back when leaving
        if (!runtimeConfig.isPro) {
            shapeService.selected = Shape.Random
            filterService.selected = Filter.random
            effectService.selected = Effect.random
        }
        super.onDestroy()
        eventBus.unregister(this)
    }

    /**
     * Sends one analytics event for each category whose preview differs from the copied value,
     * labelled with the preview's name; for example, if only the filter changed, one
     * filter-selected event is sent.
     */
    private fun trackSettings() {
        if (shape != shapeService.preview) {
            AnalyticsService.event()
                    .category(Analytics.CAT_IMAGE)
                    .action(Analytics.ACT_SHAPE_SELECTED)
                    .label(shapeService.preview.name)
                    .screenName(Analytics.SCR_IMAGE_SETTINGS)
                    .track()
        }
        if (filter != filterService.preview) {
            AnalyticsService.event()
                    .category(Analytics.CAT_IMAGE)
                    .action(Analytics.ACT_FILTER_SELECTED)
                    .label(filterService.preview.name)
                    .screenName(Analytics.SCR_IMAGE_SETTINGS)
                    .track()
        }
        if (effect != effectService.preview) {
            AnalyticsService.event()
                    .category(Analytics.CAT_IMAGE)
                    .action(Analytics.ACT_EFFECT_SELECTED)
                    .label(effectService.preview.name)
                    .screenName(Analytics.SCR_IMAGE_SETTINGS)
                    .track()
        }
    }

    /**
     * Adds one Product for each changed item, then tags the hit as a purchase or a click. For
     * example, if the shape and effect changed and purchase is false, the hit carries two products
     * and a click action.
     */
    private fun trackPurchase(purchase: Boolean) {
        val screen = AnalyticsService.screen().screenName(Analytics.SCR_IMAGE_SETTINGS)
        val currentShape = shapeService.preview
        val currentFilter = filterService.preview
        val currentEffect = effectService.preview
        if (shape != shapeService.preview)
            screen
                    .addProduct(Product()
                            .setCategory(Analytics.CAT_IMAGE)
                            .setId(currentShape.name)
                            .setName(currentShape.name))
        if (filter != currentFilter)
            screen
                    .addProduct(Product()
                            .setCategory(Analytics.CAT_IMAGE)
                            .setId(currentFilter.name)
                            .setName(currentFilter.name))
        if (effect != currentEffect)
            screen
                    .addProduct(Product()
                            .setCategory(Analytics.CAT_IMAGE)
                            .setId(currentEffect.name)
                            .setName(currentEffect.name))
        val action = ProductAction(if (purchase) ProductAction.ACTION_PURCHASE else ProductAction.ACTION_CLICK)
        if (purchase) {
            // A new random UUID each call, so two purchases never share a transaction id.
            action.setTransactionId(UUID.randomUUID().toString())
        }
        screen.productAction(action)
        screen.track()
    }
}
