/*
 * Tells whether the device is online, and posts InternetStateChanged on RxBus when a network with
 * internet capability comes or goes. Both callbacks post the same event, so a listener learns the
 * new state by calling isOnline.
 */
package com.fennotra.news.mixin

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.fennotra.news.AppController
import com.fennotra.news.model.InternetStateChanged

object NetworkHelper {
    @Suppress("DEPRECATION")
    fun isOnline(): Boolean =
        AppController.get().getSystemService(ConnectivityManager::class.java).activeNetworkInfo?.isConnected == true

    /** Posts [InternetStateChanged] on the bus whenever the device goes on or off line. */
    fun register(context: Context) {
        // Only networks that offer internet capability reach the callback below.
        val request = NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
        context.getSystemService(ConnectivityManager::class.java)
            .registerNetworkCallback(request, object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) = RxBus.post(InternetStateChanged())
                override fun onLost(network: Network) = RxBus.post(InternetStateChanged())
            })
    }
}
