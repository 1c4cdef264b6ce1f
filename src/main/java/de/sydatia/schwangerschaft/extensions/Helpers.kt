/*
 * Runs work on a background thread and hands the result back on the main thread, and reports
 * whether the device has a connected active network.
 */
package de.sydatia.schwangerschaft.extensions

import android.content.Context
import android.net.ConnectivityManager
import android.os.AsyncTask

fun <T> task(background: () -> T, complete: (T) -> Unit) {
    val task = object: AsyncTask<Void, Void, T>() {
        override fun doInBackground(vararg params: Void?): T {
            return background()
        }

        // AsyncTask calls this on the main thread after doInBackground returns, so complete can
        // touch views.
        override fun onPostExecute(item: T) {
            complete(item)
        }
    }
    task.execute()
}

fun Context.hasNetworkConnectivity(): Boolean {
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networkInfo = cm.activeNetworkInfo
    return networkInfo != null && networkInfo.isConnected
}
