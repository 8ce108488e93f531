/*
 * Turns each connectivity broadcast into a NetworkState update. The ConnectivityManager is fetched
 * once from the constructor's context; on every broadcast onReceive asks onWifi and onMobile
 * whether a connected network of that type exists and publishes Wifi, Mobile or Disconnected.
 */
package com.ralnevik.android.broadcast

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

import com.belvelor.utils.gtLollipop
import com.ralnevik.event.NetworkState

import timber.log.Timber

class ConnectivityReceiver(context: Context) : BroadcastReceiver() {

    private val manager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    override fun onReceive(context: Context, intent: Intent) {
        val onWifi = onWifi()
        val onMobile = onMobile()
        val isConnected = onWifi || onMobile
        Timber.d("onReceive | wifi=$onWifi, mobile=$onMobile, connected=$isConnected")
        // Wi-Fi is checked first, so with both links up the state is Wifi.
        when {
            onWifi -> NetworkState.update(NetworkState.Wifi)
            onMobile -> NetworkState.update(NetworkState.Mobile)
            else -> NetworkState.update(NetworkState.Disconnected)
        }
    }

    @SuppressLint("NewApi")
    private fun onWifi(): Boolean {
        // When gtLollipop() is true only the first network of the Wi-Fi type is checked; a missing
        // entry yields false through the == true comparison.
        if (gtLollipop()) {
            return manager.allNetworks
                    .map { manager.getNetworkInfo(it) }
                    .firstOrNull { it != null && it.type == ConnectivityManager.TYPE_WIFI }
                    ?.isConnected == true
        } else {
            return manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.isConnected == true
        }
    }

    @SuppressLint("NewApi")
    private fun onMobile(): Boolean {
        // Same lookup as onWifi, for the mobile type.
        if (gtLollipop()) {
            return manager.allNetworks
                    .map { manager.getNetworkInfo(it) }
                    .firstOrNull { it != null && it.type == ConnectivityManager.TYPE_MOBILE }
                    ?.isConnected == true
        } else {
            return manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)?.isConnected == true
        }
    }
}
