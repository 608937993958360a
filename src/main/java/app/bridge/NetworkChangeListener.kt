package app.bridge

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/** Pauses the running downloads when the network is lost or turns cellular */
class NetworkChangeListener : ConnectivityManager.NetworkCallback() {
    override fun onLost(network: Network) {
        DownloadManager.pauseOnNetworkLoss()
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        DownloadManager.pauseOnNetworkLoss()
    }
}
