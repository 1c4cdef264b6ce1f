/*
 * Loads images with Picasso in two tries: first only from cache through NetworkPolicy.OFFLINE,
 * and, if that fails, again with the default policy, which may use the network. loadImage puts the
 * result into an ImageView, while fetchImage loads without a target so the image is cached for
 * later. The inject hook can adjust each request before it runs, and its Boolean tells it which
 * try it is shaping. Every outcome is only logged under the PICASSO tag.
 */
package de.sydatia.schwangerschaft.extensions

import android.content.Context
import android.net.Uri
import android.util.Log
import android.widget.ImageView

import com.squareup.picasso.Callback
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator

/**
 * Lets a caller change a request inside a builder chain, and forOffline passes through unchanged
 * so the hook can tell the cache-only try from the fallback.
 */
fun RequestCreator.inject(injection: (RequestCreator, Boolean) -> RequestCreator, forOffline: Boolean): RequestCreator {
    return injection(this, forOffline)
}

/**
 * The default hook returns the request unchanged.
 */
fun loadImage(context: Context, uri: Uri, image: ImageView, inject: (RequestCreator, Boolean) -> RequestCreator = { i, forOffline -> i }) {
    Picasso
            .with(context)
            .load(uri)
            .networkPolicy(NetworkPolicy.OFFLINE)
            .inject(inject, true)
            .into(image, object : Callback {
                override fun onSuccess() {
                    Log.d("PICASSO", "offline load success: ${uri.toString()}")
                }

                override fun onError() {
                    Log.d("PICASSO", "offline load failed: ${uri.toString()}")
                    // The fallback drops the offline policy and calls the hook with false, and if
                    // it also fails the image view is left as it is.
                    Picasso.with(context)
                            .load(uri)
                            .inject(inject, false)
                            .into(image, object : Callback {
                                override fun onSuccess() {
                                    Log.d("PICASSO", "online load success: ${uri.toString()}")
                                }

                                override fun onError() {
                                    Log.d("PICASSO", "online load failed: ${uri.toString()}")
                                }
                            })
                }
            })
}

fun fetchImage(context: Context, uri: Uri, invalidate: Boolean = false) {
    // Drops Picasso's cached entry for the uri before the two fetch tries below.
    if (invalidate) {
        Picasso.with(context).invalidate(uri)
    }
    Picasso.with(context)
            .load(uri)
            .networkPolicy(NetworkPolicy.OFFLINE)
            .fetch(object : Callback {
                override fun onSuccess() {
                    Log.d("PICASSO", "fetchImage ${uri.path} success offline")
                }

                override fun onError() {
                    Picasso.with(context)
                            .load(uri)
                            .fetch(object : Callback {
                                override fun onSuccess() {
                                    Log.d("PICASSO", "fetchImage ${uri.path} success online")
                                }

                                override fun onError() {
                                    Log.d("PICASSO", "fetchImage ${uri.path} failed")
                                }
                            })
                }
            })
}
