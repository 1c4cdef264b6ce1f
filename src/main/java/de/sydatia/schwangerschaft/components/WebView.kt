/*
 * Wraps an Android WebView in a FrameLayout with a centered progress spinner that shows while a
 * page loads and hides when it finishes. Links followed inside the page go through the inner
 * client. URLs on a fixed host list, or every URL when openLinksInBrowser is set, open in an
 * external app through an ACTION_VIEW intent. Otherwise, while overrideUrlParamsEnabled is true,
 * the navigation is cancelled and reissued through loadUrlWithParams with overrideUrlParams
 * appended. The back key walks page history before leaving the view.
 */
package de.sydatia.schwangerschaft.components

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import de.sydatia.schwangerschaft.util.Utils
import de.sydatia.schwangerschaft.util.WebViewUtil
import pelrerex.manager.PelrerexManagerFactory
import pelrerex.util.PelrerexUtil

class WebView : FrameLayout {
    lateinit var progressBar: ProgressBar

    lateinit var webView: android.webkit.WebView

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        // In the layout editor nothing is built, so webView and progressBar stay uninitialized and
        // any member that touches them would throw.
        if (!isInEditMode) {
            webView = android.webkit.WebView(context)
            addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            webView.clearCache(true)
            webView.settings.setAppCacheEnabled(true)
            webView.settings.javaScriptEnabled = true
            webView.settings.useWideViewPort = true
            webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
            webView.settings.loadWithOverviewMode = true
            webView.settings.allowFileAccess = true
            webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY

            // The cleanup lambda is empty, so the invoke in onPageFinished does nothing for this
            // view.
            webView.webViewClient = CustomClient(context, { })

            progressBar = ProgressBar(context)
            progressBar.visibility = GONE

            val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.CENTER
            addView(progressBar, params)
        }
    }

    fun appendSydatiaUserAgentString() {
        WebViewUtil.addUserAgentString(webView)
    }

    fun loadUrl(url: String) {
        // Every load, including the fallback in loadUrlWithParams, passes through
        // PelrerexUtil.appendTrackingParamToString with the manager's userHasAllowedTracking
        // result.
        webView.loadUrl(PelrerexUtil.appendTrackingParamToString(url,
                PelrerexManagerFactory.getPelrerexManager().userHasAllowedTracking()))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Taking focus on attach lets dispatchKeyEventPreIme receive the back key.
        requestFocus()
    }

    override fun dispatchKeyEventPreIme(event: KeyEvent?): Boolean {
        // Only the release of BACK is consumed, and only when history exists. With no history the
        // key falls through to default handling.
        if (event != null
                && event.action == KeyEvent.ACTION_UP
                && event.keyCode == KeyEvent.KEYCODE_BACK &&
                webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return super.dispatchKeyEventPreIme(event)
    }

    private fun showProgress(show: Boolean) {
        if (show) {
            progressBar.visibility = VISIBLE
        } else {
            progressBar.visibility = GONE
        }
    }

    /**
     * Read by shouldOverrideUrlLoading on every in-page navigation.
     */
    var overrideUrlParamsEnabled: Boolean = true
    val overrideUrlParams: HashMap<String, String> = HashMap()
    /**
     * Non-null only between a reissued load and its onPageFinished. It holds the flag value to
     * restore.
     */
    private var overrideUrlParamsEnabledAfterLoad: Boolean? = null

    fun loadUrlWithParams(url: String) {
        // The flag is cleared while the parameterised URL loads so that a redirect fired by this
        // load is not re-intercepted by shouldOverrideUrlLoading, and onPageFinished restores it
        // to the caller's setting once the load has ended.
        val cached = overrideUrlParamsEnabledAfterLoad ?: overrideUrlParamsEnabled
        overrideUrlParamsEnabled = false
        try {
            val uriBuilder = Uri.parse(url).buildUpon()
            // Existing keys are not replaced: appendQueryParameter adds another copy, in the
            // HashMap's iteration order.
            for (key in overrideUrlParams.keys) {
                uriBuilder.appendQueryParameter(key, overrideUrlParams[key])
            }
            loadUrl(uriBuilder.toString())
            Log.d("Machallo", uriBuilder.toString())
        } catch (ex: Exception) {
            Log.e(javaClass.name, "loadUrlWithParams failed", ex)
            // If parsing or building fails, the original URL loads unchanged.
            loadUrl(url)
        }
        overrideUrlParamsEnabledAfterLoad = cached
    }

    /**
     * When true, every in-page link leaves the app, and parameter overriding is skipped.
     */
    var openLinksInBrowser = false

    inner class CustomClient(val context: Context, val cleanup: () -> Unit) : WebViewClient() {
        private fun isUrlExternal(url: String) =
                url.contains("vfdeprod.amobee.com")
                        || url.contains("vfdemed.amobee.com")
                        || url.contains("vfdemedprod.amobee.com")

        private fun openUrlInBrowser(url: String) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            context.startActivity(intent)
        }

        override fun shouldOverrideUrlLoading(view: android.webkit.WebView, url: String): Boolean {
            // The external check comes first, so these URLs never get the override parameters.
            if (isUrlExternal(url) || openLinksInBrowser) {
                openUrlInBrowser(url)
                return true
            } else if (overrideUrlParamsEnabled) {
                // Posting runs the reissue after this callback has returned true and cancelled the
                // original navigation.
                view.post {
                    loadUrlWithParams(url)
                }
                return true
            }
            return false
        }

        override fun onPageStarted(view: android.webkit.WebView?, url: String?, favicon: Bitmap?) {
            val path = Uri.parse(url).path
            Utils.sendScreenEvent(context as Activity, String.format("%s", path))
            super.onPageStarted(view, url, favicon)
            showProgress(true)
        }

        override fun onPageFinished(view: android.webkit.WebView, url: String) {
            // Restores the flag saved by loadUrlWithParams and clears it, so later pages leave the
            // flag alone.
            overrideUrlParamsEnabledAfterLoad?.let { overrideUrlParamsEnabled = it }
            overrideUrlParamsEnabledAfterLoad = null
            cleanup.invoke()
            showProgress(false)
        }
    }
}
