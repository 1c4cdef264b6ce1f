/*
 * Shows the legal imprint in a WebView with JavaScript enabled. It prefers HTML cached by the
 * Pelrerex manager. With no cached copy and no connection, it uses the offline HTML instead.
 * Otherwise it loads the imprint URL live, with a tracking parameter added according to the user's
 * consent.
 */
package de.sydatia.schwangerschaft.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.sydatia.schwangerschaft.R;
import de.sydatia.schwangerschaft.util.Utils;
import de.sydatia.schwangerschaft.util.WebViewUtil;

import pelrerex.manager.PelrerexManagerFactory;
import pelrerex.manager.PelrerexManagerInterface;
import pelrerex.util.PelrerexUtil;

public class ImpressumFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_impressum, container, false);
        WebView webView = (WebView) rootView.findViewById(R.id.webview_impressum);
        WebViewUtil.Companion.addUserAgentString(webView);
        webView.getSettings().setJavaScriptEnabled(true);

        rootView.findViewById(R.id.imageView2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.viewAdd(getActivity());
            }
        });
        Utils.sendScreenEvent(getActivity(), "Menu | Impressum");

        PelrerexManagerInterface pelrerexManager = PelrerexManagerFactory.getPelrerexManager();
        String impressumHtml = pelrerexManager.getCachedImprintHtml();
        // The same address is the base URL for both HTML branches, so relative links in that HTML
        // resolve against the imprint site.
        String baseUrlString = PelrerexUtil.appendTrackingParamToString(getString(R.string.url_imprint), pelrerexManager.userHasAllowedTracking());

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }
        });

        if (impressumHtml != null && !impressumHtml.isEmpty()) {
            webView.loadDataWithBaseURL(baseUrlString, impressumHtml, "text/html", null, null);
        } else if (!PelrerexUtil.isInternetConnectionAvailable(getContext())) {
            impressumHtml = pelrerexManager.getImprintOfflineHtml(getContext());
            if (impressumHtml != null && !impressumHtml.isEmpty()) {
                webView.getSettings().setJavaScriptEnabled(true);
                webView.loadDataWithBaseURL(baseUrlString, impressumHtml, "text/html", null, null);
            }
        } else {
            webView.loadUrl(baseUrlString);
        }
        return rootView;
    }

}
