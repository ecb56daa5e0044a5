package s9

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** Whether the device is online; the screens ask before loading ads or web content. */
object NetworkUtils {
    fun isOnline(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or no capabilities for it, reads as offline.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /**
     * Other names for isOnline; all three always give the same answer.
     */
    fun isNetworkAvailable(context: Context) = isOnline(context)

    fun isConnected(context: Context) = isOnline(context)
}

typealias NetworkChecker = NetworkUtils
