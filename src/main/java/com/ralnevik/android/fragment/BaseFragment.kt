/*
 * Base for fragments hosted by MainActivity: it captures the host in onCreate and forwards
 * navigation-icon and purchase-screen calls to it. It also tracks whether this fragment opened the
 * purchase screen.
 */
package com.ralnevik.android.fragment

import android.app.Activity
import android.os.Bundle

import com.ralnevik.android.activity.MainActivity
import com.trello.rxlifecycle.components.support.RxFragment

abstract class BaseFragment : RxFragment() {

    protected lateinit var hostActivity: Activity
    /**
     * Set to true by showPurchaseFragment and cleared at the next onResume.
     */
    protected var purchaseOnTop = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hostActivity = requireActivity()
    }

    /**
     * The cast throws ClassCastException if the host is not a MainActivity.
     */
    protected fun setNavigationIconState(navigationState: Int) {
        (hostActivity as MainActivity).setNavigationIconState(navigationState)
    }

    protected fun showPurchaseFragment(fromMain: Boolean) {
        purchaseOnTop = true
        (hostActivity as MainActivity).showPurchaseFragment(fromMain)
    }

    override fun onResume() {
        super.onResume()
        purchaseOnTop = false
    }
}
