/*
 * Appends two tokens to a WebView's user-agent string, skipping any token already present so
 * repeated calls do not duplicate it.
 */
package de.sydatia.schwangerschaft.util

import android.webkit.WebView

open class WebViewUtil {
    companion object {
        fun addUserAgentString(webView: WebView) {
            appendUserAgentString("app_no_header", webView)

            appendUserAgentString("schwangerschaftapp_android_1.4.2", webView)
        }

        private fun appendUserAgentString(value: String, webView: WebView) {
            // Matching ignores case, so an existing upper-case copy of the token also counts as
            // present.
            if (!webView.settings.userAgentString.contains(value, true)) {
                webView.settings.userAgentString = "${webView.settings.userAgentString} $value";
            }
        }
    }
}
